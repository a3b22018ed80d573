package org.peltara.geometry.dynamic;

import org.peltara.application.GalaxSee;
import org.peltara.geometry.PointGroup3D;
import org.peltara.physics.Galaxy;

/**
 * Advances a group of stars one timestep under the galaxy's gravity.
 */
public class GalaxyPointGroupEvolver3D implements PointGroupEvolver3D {
	public void step(PointGroup3D pointGroup) {
		GalaxSee.getGalaxy().step(Galaxy.toStars(pointGroup));
	}
}
