/*
 * A colour of four float components that the viewer passes to OpenGL, with no setters, and
 * conversions to and from java.awt.Color.
 */
package org.peltara.graphics;

import java.awt.Color;

/**
 * A colour as four float components from 0 to 1, as OpenGL takes it.
 */
public class RGBA {
	public static final RGBA BLACK = new RGBA(0f, 0f, 0f, 1f);
	public static final RGBA WHITE = new RGBA(1f, 1f, 1f, 1f);

	private float red;
	private float green;
	private float blue;
	private float alpha;

	public RGBA(float red, float green, float blue, float alpha) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}

	public float getRed() {
		return red;
	}

	public float getGreen() {
		return green;
	}

	public float getBlue() {
		return blue;
	}

	public float getAlpha() {
		return alpha;
	}

	public static Color RGBAtoColor(RGBA rgba) {
		// Color's float constructor throws IllegalArgumentException for a component outside 0 to
		// 1.
		return new Color(rgba.red, rgba.green, rgba.blue, rgba.alpha);
	}

	public static RGBA colorToRGBA(Color color) {
		// Scaled to 0 to 1, so Color(255, 0, 0) gives 1, 0, 0, 1.
		float[] components = color.getRGBComponents(null);
		return new RGBA(components[0], components[1], components[2], components[3]);
	}
}
