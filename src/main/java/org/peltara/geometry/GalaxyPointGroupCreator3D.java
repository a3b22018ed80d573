package org.peltara.geometry;

import org.peltara.application.GalaxSee;
import org.peltara.physics.Star;

/**
 * Builds a point group of copies of the galaxy's loaded stars, so evolving it leaves them as loaded.
 */
public class GalaxyPointGroupCreator3D implements PointGroupCreator3D {
	public PointGroup3D create() {
		PointGroup3D retValue = new PointGroup3D();
		for (Star star : GalaxSee.getGalaxy().getStars()) {
			Star copy = new Star(0, 0, 0, 0, 0, 0, 0, star.getColor());
			copy.setNumericalData(star.getNumericalData());
			retValue.add(copy);
		}
		return retValue;
	}
}
