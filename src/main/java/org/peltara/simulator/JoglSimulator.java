package org.peltara.simulator;

import com.jogamp.opengl.util.FPSAnimator;

import com.jogamp.opengl.awt.GLCanvas;

/**
 * Drives a GLCanvas through an FPSAnimator whose frame rate is fixed when it is built.
 */
public class JoglSimulator implements Simulator {
	private int maxFramesPerSecond;
	
	private GLCanvas canvas;
	private FPSAnimator animator;
	
	public JoglSimulator(GLCanvas canvas, int maxFramesPerSecond) {
		this.canvas = canvas;
		this.maxFramesPerSecond = maxFramesPerSecond;
		this.animator = new FPSAnimator(canvas, maxFramesPerSecond);
	}
	
	public void setMaxFramesPerSecond(int maxFramesPerSecond) {
		this.maxFramesPerSecond = maxFramesPerSecond;
		
		// The rate can only be given at construction, so the animator is replaced, and a running
		// one is stopped first and restarted afterwards. A canvas has one animator at a time, so
		// it is taken off the old one before the new one is built.
		if(animator.isAnimating()) {
			pause();
			animator.remove(canvas);
			animator = new FPSAnimator(canvas, maxFramesPerSecond);
			run();
		} else {
			animator.remove(canvas);
			animator = new FPSAnimator(canvas, maxFramesPerSecond);
		}
	}
	public int getMaxFramesPerSecond() {
		return maxFramesPerSecond;
	}
	public void run() {
		// Guarded so that repeated run or pause calls do nothing.
		if(!animator.isAnimating()) {
			animator.start();
		}
	}
	public void pause() {
		if(animator.isAnimating()) {
			animator.stop();
		}
	}
	public void step() {
		
	}
}
