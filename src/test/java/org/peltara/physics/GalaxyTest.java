package org.peltara.physics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.util.Vector;

import org.junit.Test;

/**
 * The gravity of the simulation, at the Solar System scale (G = 39.478 AU^3 / yr^2 a solar mass).
 */
public class GalaxyTest {
	private static Galaxy galaxy(String method, double shieldRadius) {
		Galaxy retValue = new Galaxy();
		retValue.setScale("Solar System");
		retValue.setMethod(method);
		retValue.setShieldRadius(shieldRadius);
		return retValue;
	}

	/**
	 * @return the relative change of energy of two suns 1 AU apart on a circular orbit over ten years
	 */
	private static double energyDrift(String method) {
		Galaxy galaxy = galaxy(method, 0);
		double v = Math.sqrt(39.478 / 2);
		Vector<Star> stars = new Vector<Star>();
		stars.add(new Star(1, 0.5, 0, 0, 0, v, 0, Color.red));
		stars.add(new Star(1, -0.5, 0, 0, 0, -v, 0, Color.red));
		double start = galaxy.getEnergy(stars);
		assertEquals(-39.478 / 2, start, 1e-9);
		for (int i = 0; i < 1000; i++) {
			galaxy.step(stars);
		}
		assertEquals(10, galaxy.getElapsedTime(), 1e-9);
		return Math.abs((galaxy.getEnergy(stars) - start) / start);
	}

	@Test
	public void leapfrogKeepsTheOrbitsEnergyWhereEulerDrifts() {
		assertTrue(energyDrift("Leapfrog") < 1e-3);
		assertTrue(energyDrift("Euler") > 0.1);
	}

	@Test
	public void shieldRadiusBoundsTheForce() {
		// |a| = G m r / (r^2 + e^2)^(3/2) is at most G m 2 / (3 sqrt(3) e^2)
		double bound = 39.478 * 2 / (3 * Math.sqrt(3)) * 0.01;
		for (double separation : new double[] { 0, 1e-9, 0.7 }) {
			Galaxy galaxy = galaxy("Euler", 1);
			Vector<Star> stars = new Vector<Star>();
			stars.add(new Star(1, 0, 0, 0, 0, 0, 0, Color.red));
			stars.add(new Star(1, separation, 0, 0, 0, 0, 0, Color.red));
			galaxy.step(stars);
			assertTrue(Math.abs(stars.get(0).getVx()) <= bound);
			assertEquals(-stars.get(0).getVx(), stars.get(1).getVx(), 0);
		}
	}
}
