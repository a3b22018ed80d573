/*
 * Keeps a group of 3D points that a creator builds and an evolver advances, and draws them through
 * a shape renderer. Both full constructors call the creator at once, so a group exists before the
 * first render. render picks each point's colour: the single universal colour if one is set,
 * otherwise the per-point array cycled by position. A point is drawn only if GalaxSee's galaxy
 * reports its colour as visible.
 */
package org.peltara.pointviewer;

import com.jogamp.opengl.GL;

import org.peltara.application.GalaxSee;
import org.peltara.geometry.Point3D;
import org.peltara.geometry.PointGroup3D;
import org.peltara.geometry.PointGroupCreator3D;
import org.peltara.geometry.dynamic.PointGroupEvolver3D;
import org.peltara.graphics.Colors;
import org.peltara.graphics.RGBA;

public class JoglEvolvablePointGroup3D {
	private RGBA[] rgba = null;
	private RGBA universalColor = null;
	
	private JoglShapeRenderer3D shapeRenderer;
	private PointGroup3D pointGroup;
	private PointGroupCreator3D pointGroupCreator;
	private PointGroupEvolver3D pointGroupEvolver;

	/**
	 * Leaves the renderer, creator, evolver, group and colours null, so the setters must run
	 * before render, createPointGroup or evolvePointGroup.
	 */
	public JoglEvolvablePointGroup3D() {
		
	}
	
	public JoglEvolvablePointGroup3D(final RGBA rgba, final JoglShapeRenderer3D shapeRenderer,
			final PointGroupCreator3D pointGroupCreator, final PointGroupEvolver3D pointGroupEvolver) {
		setShapeRenderer(shapeRenderer);
		setPointGroupCreator(pointGroupCreator);
		setPointGroup(pointGroupCreator.create());
		setPointGroupEvolver(pointGroupEvolver);
		// Only the universal colour is set here and the array stays null. render never reads the
		// array while the universal colour is non-null.
		setRGBA(rgba);
	}

	public JoglEvolvablePointGroup3D(final RGBA[] rgba, final JoglShapeRenderer3D shapeRenderer,
			final PointGroupCreator3D pointGroupCreator, final PointGroupEvolver3D pointGroupEvolver) {
		setShapeRenderer(shapeRenderer);
		setPointGroupCreator(pointGroupCreator);
		setPointGroup(pointGroupCreator.create());
		setPointGroupEvolver(pointGroupEvolver);
		setRGBA(rgba);
	}

	public void render(final GL gl) {
		int i = 0;
		for (final Point3D point : getPointGroup()) {
			RGBA renderRGBA;
			if(universalColor != null) {
				renderRGBA = universalColor;
			} else {
				// Colours repeat by position. With three colours, the point at i=4 uses rgba[1].
				// An empty array makes i % 0 throw ArithmeticException.
				renderRGBA = rgba[i % rgba.length];
			}
			if(GalaxSee.getGalaxy().isColorVisible(Colors.looksLike(RGBA.RGBAtoColor(renderRGBA)))) {
				shapeRenderer.render(gl, point, renderRGBA);
			}
			// The counter advances for hidden points too, so each point keeps the same colour
			// whatever is visible.
			i++;
		}
	}
	
	public void setSize(final String size) {
		shapeRenderer.setSize(size);
	}

	public void createPointGroup() {
		// Replaces the current group with a fresh one from the creator, which discards any
		// evolution so far.
		pointGroup = pointGroupCreator.create();
	}

	public void evolvePointGroup() {
		pointGroupEvolver.step(pointGroup);
	}

	public RGBA[] getRgba() {
		return rgba;
	}

	public void setRGBA(final RGBA universalColor) {
		// The array is left untouched, so passing null here makes render fall back to it.
		this.universalColor = universalColor;
	}
	
	public void setRGBA(final RGBA[] pointColors) {
		// Clearing the universal colour is needed because render checks it first.
		this.universalColor = null;
		this.rgba = pointColors;
	}

	public JoglShapeRenderer3D getShapeRenderer() {
		return shapeRenderer;
	}

	public void setShapeRenderer(final JoglShapeRenderer3D shapeRenderer) {
		this.shapeRenderer = shapeRenderer;
	}

	public void setPointGroup(final PointGroup3D pointGroup) {
		this.pointGroup = pointGroup;
	}

	public PointGroup3D getPointGroup() {
		return pointGroup;
	}

	public PointGroupCreator3D getPointGroupCreator() {
		return pointGroupCreator;
	}

	public void setPointGroupCreator(final PointGroupCreator3D pointGroupCreator) {
		this.pointGroupCreator = pointGroupCreator;
	}

	public PointGroupEvolver3D getPointGroupEvolver() {
		return pointGroupEvolver;
	}

	public void setPointGroupEvolver(final PointGroupEvolver3D pointGroupEvolver) {
		this.pointGroupEvolver = pointGroupEvolver;
	}
}
