package org.peltara.pointviewer;

import com.jogamp.opengl.GL;
import com.jogamp.opengl.GL2;

import org.peltara.application.GalaxSee;
import org.peltara.geometry.Point3D;
import org.peltara.graphics.RGBA;

/**
 * Draws a point as one GL point of a size in pixels, dimmed (depth cueing) or reddened (red shift)
 * by its depth in the galaxy's box when those are on.
 */
public class JoglPointRenderer3D implements JoglShapeRenderer3D {
	private float pointSize;
	private boolean redShift;
	private boolean depthCueing;

	public JoglPointRenderer3D(float pointSize) {
		this.pointSize = pointSize;
	}

	public void render(GL gl, Point3D point, RGBA rgba) {
		GL2 gl2 = gl.getGL2();
		float red = rgba.getRed();
		float green = rgba.getGreen();
		float blue = rgba.getBlue();
		// The view looks down -z: 0 at the front of the box, 1 at its back
		double box = GalaxSee.getGalaxy().getBoxEdge();
		float t = (float) Math.min(1, Math.max(0, (box / 2 - point.getZ()) / box));
		if (depthCueing) {
			red *= 1 - 0.75f * t;
			green *= 1 - 0.75f * t;
			blue *= 1 - 0.75f * t;
		}
		if (redShift) {
			red += (1 - red) * t;
			green *= 1 - t;
			blue *= 1 - t;
		}
		gl2.glPointSize(pointSize);
		gl2.glColor4f(red, green, blue, rgba.getAlpha());
		gl2.glBegin(GL.GL_POINTS);
		gl2.glVertex3d(point.getX(), point.getY(), point.getZ());
		gl2.glEnd();
	}

	/**
	 * @param size the size in pixels, as text
	 */
	public void setSize(String size) {
		pointSize = Float.parseFloat(size);
	}

	public float getPointSize() {
		return pointSize;
	}

	public void toggleRedShift() {
		redShift = !redShift;
	}

	public boolean isRedShift() {
		return redShift;
	}

	public void toggleDepthCueing() {
		depthCueing = !depthCueing;
	}

	public boolean isDepthCueing() {
		return depthCueing;
	}
}
