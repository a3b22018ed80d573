package org.peltara.geometry;

/**
 * A point in space.
 */
public interface Point3D {
	public double getX();
	public double getY();
	public double getZ();
}
