package org.peltara.geometry.dynamic;

import org.peltara.geometry.PointGroup3D;

/**
 * Moves a point group on by one step.
 */
public interface PointGroupEvolver3D {
	public void step(PointGroup3D pointGroup);
}
