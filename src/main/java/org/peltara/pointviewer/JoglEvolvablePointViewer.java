package org.peltara.pointviewer;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.nio.IntBuffer;

import com.jogamp.opengl.GL;
import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLAnimatorControl;
import com.jogamp.opengl.GLAutoDrawable;
import com.jogamp.opengl.GLEventListener;
import com.jogamp.opengl.GLRunnable;
import com.jogamp.opengl.awt.GLCanvas;
import com.jogamp.opengl.util.awt.AWTGLReadBufferUtil;

import org.peltara.application.GalaxSee;
import org.peltara.geometry.Point3D;
import org.peltara.graphics.RGBA;
import org.peltara.utility.ImageManipulator;

/**
 * An orthographic view down -z of a point group, which it evolves before drawing while its
 * animator is animating. It can show the galaxy's box and the trace of the stars' paths.
 */
public class JoglEvolvablePointViewer extends GLCanvas implements GLEventListener {
	private static final long serialVersionUID = 1L;

	private RGBA background;
	private JoglEvolvablePointGroup3D pointGroup;
	private double centerX;
	private double centerY;
	private double halfHeight = 1;
	private boolean boxShown;
	private boolean traceShown;
	private Image trace;

	public JoglEvolvablePointViewer(RGBA background) {
		this.background = background;
		addGLEventListener(this);
	}

	public void init(GLAutoDrawable drawable) {
	}

	public void reshape(GLAutoDrawable drawable, int x, int y, int width, int height) {
	}

	public void dispose(GLAutoDrawable drawable) {
	}

	public void display(GLAutoDrawable drawable) {
		GL2 gl = drawable.getGL().getGL2();
		GLAnimatorControl animator = drawable.getAnimator();
		if (animator != null && animator.isAnimating()) {
			pointGroup.evolvePointGroup();
		}
		int width = drawable.getSurfaceWidth();
		int height = drawable.getSurfaceHeight();
		double halfBox = GalaxSee.getGalaxy().getBoxEdge() / 2.0;
		// The depth range reaches the farthest star, so none is clipped
		double depth = halfBox;
		for (Point3D point : pointGroup.getPointGroup()) {
			depth = Math.max(depth, Math.abs(point.getZ()));
		}
		double halfWidth = halfHeight * width / height;

		gl.glClearColor(background.getRed(), background.getGreen(), background.getBlue(), 1f);
		gl.glClear(GL.GL_COLOR_BUFFER_BIT);
		gl.glMatrixMode(GL2.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrtho(centerX - halfWidth, centerX + halfWidth, centerY - halfHeight, centerY + halfHeight,
				-2 * depth, 2 * depth);
		gl.glMatrixMode(GL2.GL_MODELVIEW);
		gl.glLoadIdentity();
		if (boxShown) {
			drawBox(gl, halfBox);
		}
		pointGroup.render(gl);
		if (traceShown) {
			drawTrace(gl, width, height);
		}
	}

	/**
	 * A grey wire cube at the origin: each corner joined to the corners one coordinate away.
	 */
	private void drawBox(GL2 gl, double h) {
		gl.glColor3f(0.5f, 0.5f, 0.5f);
		gl.glBegin(GL.GL_LINES);
		for (int corner = 0; corner < 8; corner++) {
			for (int bit = 1; bit < 8; bit <<= 1) {
				if ((corner & bit) == 0) {
					gl.glVertex3d((corner & 1) == 0 ? -h : h, (corner & 2) == 0 ? -h : h, (corner & 4) == 0 ? -h : h);
					int end = corner | bit;
					gl.glVertex3d((end & 1) == 0 ? -h : h, (end & 2) == 0 ? -h : h, (end & 4) == 0 ? -h : h);
				}
			}
		}
		gl.glEnd();
	}

	/**
	 * ORs the frame into the trace image and draws that over the frame. Rows are kept bottom-up,
	 * as GL reads and draws them.
	 */
	private void drawTrace(GL2 gl, int width, int height) {
		int[] pixels = new int[width * height];
		gl.glReadPixels(0, 0, width, height, GL.GL_BGRA, GL2.GL_UNSIGNED_INT_8_8_8_8_REV, IntBuffer.wrap(pixels));
		Image frame = ImageManipulator.createImage(pixels, width, height);
		Image combined = ImageManipulator.combineImages(trace, frame, this);
		trace = (combined == null) ? frame : combined;
		try {
			new PixelGrabber(trace, 0, 0, width, height, pixels, 0, width).grabPixels();
		} catch (InterruptedException e) {
			return;
		}
		gl.glWindowPos2i(0, 0);
		gl.glDrawPixels(width, height, GL.GL_BGRA, GL2.GL_UNSIGNED_INT_8_8_8_8_REV, IntBuffer.wrap(pixels));
	}

	/**
	 * Centres the view on the stars and fits them in it.
	 */
	public void resetView() {
		double sumX = 0;
		double sumY = 0;
		int n = pointGroup.getPointGroup().size();
		for (Point3D point : pointGroup.getPointGroup()) {
			sumX += point.getX();
			sumY += point.getY();
		}
		centerX = n > 0 ? sumX / n : 0;
		centerY = n > 0 ? sumY / n : 0;
		double farthest = 0;
		for (Point3D point : pointGroup.getPointGroup()) {
			farthest = Math.max(farthest, Math.max(Math.abs(point.getX() - centerX), Math.abs(point.getY() - centerY)));
		}
		halfHeight = farthest > 0 ? 1.1 * farthest : GalaxSee.getGalaxy().getBoxEdge() / 2.0;
		repaint();
	}

	/**
	 * Restarts the trace from a black image of the view's size.
	 */
	public void resetTraceWindow() {
		trace = ImageManipulator.createBlackImage(getSurfaceWidth(), getSurfaceHeight());
	}

	/**
	 * Multiplies the visible width by the factor about the same centre.
	 */
	public void zoom(double factor) {
		halfHeight *= factor;
		repaint();
	}

	/**
	 * @return the image of the view as it is shown
	 */
	public BufferedImage getImage() {
		final BufferedImage[] retValue = new BufferedImage[1];
		invoke(true, new GLRunnable() {
			public boolean run(GLAutoDrawable drawable) {
				retValue[0] = new AWTGLReadBufferUtil(drawable.getGLProfile(), false).readPixelsToBufferedImage(
						drawable.getGL(), true);
				return true;
			}
		});
		return retValue[0];
	}

	public void setBackgroundRGBA(RGBA background) {
		this.background = background;
		repaint();
	}

	public void toggleBox() {
		boxShown = !boxShown;
		repaint();
	}

	public boolean isBoxShown() {
		return boxShown;
	}

	public void toggleTrace() {
		traceShown = !traceShown;
		repaint();
	}

	public boolean isTraceShown() {
		return traceShown;
	}

	public double getHalfHeight() {
		return halfHeight;
	}

	public JoglEvolvablePointGroup3D getPointGroup() {
		return pointGroup;
	}

	public void setPointGroup(JoglEvolvablePointGroup3D pointGroup) {
		this.pointGroup = pointGroup;
	}
}
