/*
 * Extends the simulator contract with a time step that callers can set and read back.
 */
package org.peltara.simulator;

public interface FixedTimeStepSimulator extends Simulator {
	public void setTimeStep(double newTimeStep);
	public double getTimeStep();
}
