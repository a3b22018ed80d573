package org.peltara.geometry;

import java.util.ArrayList;

/**
 * The points that a view draws together.
 */
public class PointGroup3D extends ArrayList<Point3D> {
	private static final long serialVersionUID = 1L;
}
