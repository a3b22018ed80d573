package org.peltara.physics;

/**
 * Snapshot of one galaxy run's settings and summary values. No unit conversion happens here; each
 * quantity travels with its own unit string.
 */
public class GalaxyProperties {
	protected String galaxyType;
	protected int numStars;
	protected int box_edge;
	protected String box_units;
	protected double timestep;
	protected String timestep_units;
	protected double shield_radius;
	protected String shield_radius_units;
	protected double elapsed_time;
	protected String elapsed_time_units;
	protected double iterations_per_second;
	protected double energy;
	protected double[] centerOfMass;
	protected double[] momentum;
	/**
	 * Private, unlike the other fields, so subclasses must use getIntegration_method and
	 * setIntegration_method.
	 */
	private String integration_method;

	/**
	 * Argument order differs from field order: the integration method comes right after the
	 * timestep units, not at the end. Callers must follow this order because adjacent String
	 * parameters would swap silently.
	 */
	public GalaxyProperties(String _galaxyType, int _numStars, int _box_edge, String _box_units,
			double _timestep, String _timestep_units, String _integration_method, double _shield_radius, String _shield_radius_units,
			double _elapsed_time, String _elapsed_time_units, double _iterations_per_second, double _energy, double[] _centerOfMass,
			double[] _momentum) {
		this.galaxyType = _galaxyType;
		this.numStars = _numStars;
		this.box_edge = _box_edge;
		this.box_units = _box_units;
		this.timestep = _timestep;
		this.timestep_units = _timestep_units;
		this.integration_method = _integration_method;
		this.shield_radius = _shield_radius;
		this.shield_radius_units = _shield_radius_units;
		this.elapsed_time = _elapsed_time;
		this.elapsed_time_units = _elapsed_time_units;
		this.iterations_per_second = _iterations_per_second;
		this.energy = _energy;
		// The arrays are stored by reference, not copied. Later changes by the caller show up
		// here, and the getters hand out this same array.
		this.centerOfMass = _centerOfMass;
		this.momentum = _momentum;
	}

	/**
	 * @return Returns the box_edge.
	 */
	public int getBox_edge() {
		return box_edge;
	}

	/**
	 * @param box_edge The box_edge to set.
	 */
	public void setBox_edge(int box_edge) {
		this.box_edge = box_edge;
	}

	/**
	 * @return Returns the box_units.
	 */
	public String getBox_units() {
		return box_units;
	}

	/**
	 * @param box_units The box_units to set.
	 */
	public void setBox_units(String box_units) {
		this.box_units = box_units;
	}

	/**
	 * @return Returns the centerOfMass.
	 */
	public double[] getCenterOfMass() {
		// The caller gets the stored array itself, so writing into it changes this object.
		return centerOfMass;
	}

	/**
	 * @param centerOfMass The centerOfMass to set.
	 */
	public void setCenterOfMass(double[] centerOfMass) {
		this.centerOfMass = centerOfMass;
	}

	/**
	 * @return Returns the elapsed_time.
	 */
	public double getElapsed_time() {
		return elapsed_time;
	}

	/**
	 * @param elapsed_time The elapsed_time to set.
	 */
	public void setElapsed_time(double elapsed_time) {
		this.elapsed_time = elapsed_time;
	}

	/**
	 * @return Returns the energy.
	 */
	public double getEnergy() {
		return energy;
	}

	/**
	 * @param energy The energy to set.
	 */
	public void setEnergy(double energy) {
		this.energy = energy;
	}

	/**
	 * @return Returns the galaxyType.
	 */
	public String getGalaxyType() {
		return galaxyType;
	}

	/**
	 * @param galaxyType The galaxyType to set.
	 */
	public void setGalaxyType(String galaxyType) {
		this.galaxyType = galaxyType;
	}

	/**
	 * @return Returns the iterations_per_second.
	 */
	public double getIterations_per_second() {
		return iterations_per_second;
	}

	/**
	 * @param iterations_per_second The iterations_per_second to set.
	 */
	public void setIterations_per_second(double iterations_per_second) {
		this.iterations_per_second = iterations_per_second;
	}

	/**
	 * @return Returns the momentum.
	 */
	public double[] getMomentum() {
		// The caller gets the stored array itself, so writing into it changes this object.
		return momentum;
	}

	/**
	 * @param momentum The momentum to set.
	 */
	public void setMomentum(double[] momentum) {
		this.momentum = momentum;
	}

	/**
	 * @return Returns the numStars.
	 */
	public int getNumStars() {
		return numStars;
	}

	/**
	 * @param numStars The numStars to set.
	 */
	public void setNumStars(int numStars) {
		this.numStars = numStars;
	}

	/**
	 * @return Returns the shield_radius.
	 */
	public double getShield_radius() {
		return shield_radius;
	}

	/**
	 * @param shield_radius The shield_radius to set.
	 */
	public void setShield_radius(double shield_radius) {
		this.shield_radius = shield_radius;
	}

	/**
	 * @return Returns the shield_radius_units.
	 */
	public String getShield_radius_units() {
		return shield_radius_units;
	}

	/**
	 * @param shield_radius_units The shield_radius_units to set.
	 */
	public void setShield_radius_units(String shield_radius_units) {
		this.shield_radius_units = shield_radius_units;
	}

	/**
	 * @return Returns the timestep.
	 */
	public double getTimestep() {
		return timestep;
	}

	/**
	 * @param timestep The timestep to set.
	 */
	public void setTimestep(double timestep) {
		this.timestep = timestep;
	}

	/**
	 * @return Returns the timestep_units.
	 */
	public String getTimestep_units() {
		return timestep_units;
	}

	/**
	 * @param timestep_units The timestep_units to set.
	 */
	public void setTimestep_units(String timestep_units) {
		this.timestep_units = timestep_units;
	}

	/**
	 * @return Returns the elapsed_time_units.
	 */
	public String getElapsed_time_units() {
		return elapsed_time_units;
	}

	/**
	 * @param elapsed_time_units The elapsed_time_units to set.
	 */
	public void setElapsed_time_units(String elapsed_time_units) {
		this.elapsed_time_units = elapsed_time_units;
	}

	/**
	 * @return the integration_method
	 */
	public String getIntegration_method() {
		return integration_method;
	}

	/**
	 * @param integration_method the integration_method to set
	 */
	public void setIntegration_method(String integration_method) {
		this.integration_method = integration_method;
	}

}
