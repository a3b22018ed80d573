package org.peltara.pointviewer;

import com.jogamp.opengl.GL;

import org.peltara.geometry.Point3D;
import org.peltara.graphics.RGBA;

/**
 * Draws one point of a group as a shape.
 */
public interface JoglShapeRenderer3D {
	public void render(GL gl, Point3D point, RGBA rgba);
	public void setSize(String size);
}
