package org.peltara.geometry;

/**
 * Builds a point group from its initial conditions.
 */
public interface PointGroupCreator3D {
	public PointGroup3D create();
}
