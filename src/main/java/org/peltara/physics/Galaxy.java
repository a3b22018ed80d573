package org.peltara.physics;

import java.awt.Color;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.peltara.application.GalaxSee;
import org.peltara.geometry.Point3D;
import org.peltara.utility.Randomnyu;

/**
 * The galaxy's settings, its loaded stars (the initial conditions) and the softened gravity that
 * moves a list of stars on by one timestep.
 */
public class Galaxy {
	public static final String[] SHAPES = { "Spherical", "Disk", "Cube" };
	public static final String DEFAULT_SHAPE = SHAPES[0];
	public static final Color DEFAULT_STAR_COLOR = Color.white;
	public static final String[] METHODS = { "Leapfrog", "Euler" };

	/**
	 * Units of length, time and mass of each scale, in GalaxSee.SCALES order.
	 */
	private static final String[][] SCALE_UNITS = { { "ly", "Myr", "10^6 solar masses" },
			{ "AU", "yr", "solar masses" }, { "AU", "days", "Earth masses" }, { "km", "hours", "Moon masses" } };

	/**
	 * G, box edge, timestep and shield radius of each scale, in its units.
	 */
	private static final double[][] SCALE_VALUES = { { 1.5608e5, 100000, 5, 1000 }, { 39.478, 100, 0.01, 1 },
			{ 8.888e-10, 1, 2, 0.01 }, { 6.3505e10, 1000000, 0.25, 5000 } };

	private String[] units;
	private double g;
	private int boxEdge;
	private double timestep;
	private double shieldRadius;
	private String method = METHODS[0];
	private int numStars = 500;
	private String shape = DEFAULT_SHAPE;
	private Vector<Star> stars = new Vector<Star>();
	private double elapsedTime;
	private long steps;
	private Set<Color> hiddenColors = new HashSet<Color>();
	private Randomnyu random = new Randomnyu();

	public Galaxy() {
		setScale(GalaxSee.SCALES[0]);
	}

	/**
	 * Sets the units, G, box edge, timestep and shield radius of one of GalaxSee.SCALES.
	 */
	public void setScale(String scale) {
		int i = Arrays.asList(GalaxSee.SCALES).indexOf(scale);
		units = SCALE_UNITS[i];
		g = SCALE_VALUES[i][0];
		boxEdge = (int) SCALE_VALUES[i][1];
		timestep = SCALE_VALUES[i][2];
		shieldRadius = SCALE_VALUES[i][3];
	}

	/**
	 * New stars of mass 1 and random colours, spread uniformly in a ball, a thin disk turning
	 * round the z axis at circular speed, or a cube, each as wide as the box.
	 */
	public Vector<Star> newGalaxy(String shape) {
		this.shape = shape;
		Vector<Star> retValue = new Vector<Star>();
		double radius = boxEdge / 2.0;
		for (int i = 0; i < numStars; i++) {
			double[] p = new double[3];
			double inPlane;
			double distance;
			do {
				for (int k = 0; k < 3; k++) {
					p[k] = (2 * random.nextDouble() - 1) * radius;
				}
				if (shape.equals(SHAPES[1])) {
					p[2] /= 20;
				}
				inPlane = p[0] * p[0] + p[1] * p[1];
				distance = shape.equals(SHAPES[0]) ? inPlane + p[2] * p[2] : inPlane;
			} while (!shape.equals(SHAPES[2]) && distance > radius * radius);

			// Angular speed of the circular orbit, M(r) = total mass * (r / R)^2
			double r = Math.sqrt(inPlane);
			double w = shape.equals(SHAPES[1]) && r > 0 ? Math.sqrt(g * numStars * r) / radius / r : 0;
			retValue.add(new Star(1, p[0], p[1], p[2], -w * p[1], w * p[0], 0,
					Star.indexToColor(random.randint(Star.STAR_COLORS.length))));
		}
		return retValue;
	}

	/**
	 * Moves the stars on by one timestep of the integration method.
	 */
	public void step(List<Star> stars) {
		if (method.equals(METHODS[1])) {
			double[][] a = accelerations(stars);
			move(stars, timestep);
			kick(stars, a);
		} else {
			move(stars, timestep / 2);
			kick(stars, accelerations(stars));
			move(stars, timestep / 2);
		}
		elapsedTime += timestep;
		steps++;
	}

	private void move(List<Star> stars, double dt) {
		for (Star star : stars) {
			star.setX(star.getX() + star.getVx() * dt);
			star.setY(star.getY() + star.getVy() * dt);
			star.setZ(star.getZ() + star.getVz() * dt);
		}
	}

	private void kick(List<Star> stars, double[][] a) {
		for (int i = 0; i < stars.size(); i++) {
			Star star = stars.get(i);
			star.setVx(star.getVx() + a[i][0] * timestep);
			star.setVy(star.getVy() + a[i][1] * timestep);
			star.setVz(star.getVz() + a[i][2] * timestep);
		}
	}

	/**
	 * Softened gravity: the shield radius keeps the force finite when stars meet.
	 */
	private double[][] accelerations(List<Star> stars) {
		double[][] data = numericalData(stars);
		double[][] retValue = new double[data.length][3];
		for (int i = 0; i < data.length; i++) {
			double[] a = data[i];
			for (int j = i + 1; j < data.length; j++) {
				double[] b = data[j];
				double r2 = softenedDistance2(a, b);
				double f = g / (r2 * Math.sqrt(r2));
				for (int k = 1; k <= 3; k++) {
					retValue[i][k - 1] += f * b[0] * (b[k] - a[k]);
					retValue[j][k - 1] -= f * a[0] * (b[k] - a[k]);
				}
			}
		}
		return retValue;
	}

	/**
	 * @return the squared distance of two stars' numerical data, plus the squared shield radius
	 */
	private double softenedDistance2(double[] a, double[] b) {
		double retValue = shieldRadius * shieldRadius;
		for (int k = 1; k <= 3; k++) {
			retValue += (b[k] - a[k]) * (b[k] - a[k]);
		}
		return retValue;
	}

	/**
	 * @return kinetic energy less the softened potential energy of every pair
	 */
	public double getEnergy(List<Star> stars) {
		double[][] data = numericalData(stars);
		double retValue = 0;
		for (int i = 0; i < data.length; i++) {
			double[] a = data[i];
			retValue += a[0] * (a[4] * a[4] + a[5] * a[5] + a[6] * a[6]) / 2;
			for (int j = i + 1; j < data.length; j++) {
				double[] b = data[j];
				double r2 = softenedDistance2(a, b);
				retValue -= g * a[0] * b[0] / Math.sqrt(r2);
			}
		}
		return retValue;
	}

	/**
	 * @return each star's mass, position and velocity
	 */
	private static double[][] numericalData(List<Star> stars) {
		double[][] retValue = new double[stars.size()][];
		for (int i = 0; i < retValue.length; i++) {
			retValue[i] = stars.get(i).getNumericalData();
		}
		return retValue;
	}

	public double[] getCenterOfMass(List<Star> stars) {
		double[] retValue = weightedSum(stars, 1);
		double mass = 0;
		for (Star star : stars) {
			mass += star.getMass();
		}
		for (int k = 0; k < 3; k++) {
			retValue[k] = mass > 0 ? retValue[k] / mass : 0;
		}
		return retValue;
	}

	public double[] getMomentum(List<Star> stars) {
		return weightedSum(stars, 4);
	}

	/**
	 * @param first index in Star.getNumericalData of the x of what is summed: 1 position, 4 velocity
	 */
	private double[] weightedSum(List<Star> stars, int first) {
		double[] retValue = new double[3];
		for (Star star : stars) {
			double[] data = star.getNumericalData();
			for (int k = 0; k < 3; k++) {
				retValue[k] += data[0] * data[first + k];
			}
		}
		return retValue;
	}

	/**
	 * @return the stars among the points
	 */
	public static Vector<Star> toStars(Iterable<Point3D> points) {
		Vector<Star> retValue = new Vector<Star>();
		for (Point3D point : points) {
			retValue.add((Star) point);
		}
		return retValue;
	}

	/**
	 * Makes the stars the galaxy's initial conditions, at elapsed time 0.
	 */
	public void load(Vector<Star> stars) {
		this.stars = stars;
		elapsedTime = 0;
	}

	public Vector<Star> getStars() {
		return stars;
	}

	public boolean isColorVisible(Color color) {
		return !hiddenColors.contains(color);
	}

	public void setColorVisible(Color color, boolean visible) {
		if (visible) {
			hiddenColors.remove(color);
		} else {
			hiddenColors.add(color);
		}
	}

	/**
	 * @return the units of length, time and mass
	 */
	public String[] getUnits() {
		return units;
	}

	public int getBoxEdge() {
		return boxEdge;
	}

	public void setBoxEdge(int boxEdge) {
		this.boxEdge = boxEdge;
	}

	public int getNumStars() {
		return numStars;
	}

	public void setNumStars(int numStars) {
		this.numStars = numStars;
	}

	public double getTimestep() {
		return timestep;
	}

	public void setTimestep(double timestep) {
		this.timestep = timestep;
	}

	public double getShieldRadius() {
		return shieldRadius;
	}

	public void setShieldRadius(double shieldRadius) {
		this.shieldRadius = shieldRadius;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getShape() {
		return shape;
	}

	public double getElapsedTime() {
		return elapsedTime;
	}

	public long getSteps() {
		return steps;
	}

	public Randomnyu getRandom() {
		return random;
	}
}
