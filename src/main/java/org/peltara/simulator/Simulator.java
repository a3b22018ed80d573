/*
 * Lets callers start, pause and cap the frame rate of a simulation.
 */
package org.peltara.simulator;

public interface Simulator {
	public void setMaxFramesPerSecond(int maxFramesPerSecond);
	public void run();
	public void pause();
}
