/*
 * Holds one star's mass, position, velocity and display colour, and turns that state into arrays
 * and rounded text. The mass is stored as its absolute value on every path that sets it. Colours
 * come either directly as a Color or from a text that is either a six-character hex code or a
 * 1-based index into STAR_COLORS. getNumericalData and the array form of setNumericalData share
 * the order mass, x, y, z, vx, vy, vz.
 */
package org.peltara.physics;

import java.awt.Color;

import org.peltara.geometry.Point3D;
import org.peltara.graphics.Colors;
import org.peltara.utility.StrLib;

public class Star implements Point3D {
	/**
	 * Same order as STAR_COLORS, so both arrays must change together. It stands above STAR_COLORS
	 * because Colors.S_COLORS reads it while STAR_COLORS loads Colors.
	 */
	public final static String[] STAR_COLOR_TEXTS = { "Red", "Green", "Blue", "Yellow", "Purple", "Cyan", "White",
			"Magenta" };

	public final static Color[] STAR_COLORS = { Color.red, Colors.forrestGreen, Color.blue, Color.yellow, Colors.purple,
			Color.cyan, Color.white, Color.magenta };

	public final static int SIGFIGS = 6;
	
	public final static int DEFAULTCOLORINDEX = 0;

	/**
	 * Red, the colour at index 0 of STAR_COLORS.
	 */
	public final static Color DEFAULTCOLOR = STAR_COLORS[DEFAULTCOLORINDEX]; 
	
	private double m;
	private double x;
	private double y;
	private double z;
	private double vx;
	private double vy;
	private double vz;
	private Color starColor;
	
	// constructor does not allow for star to take on a negative mass
	public Star(double _m, double _x, double _y, double _z, double _vx, double _vy, double _vz,
			final String colorRepresentation) {
		this.m = Math.abs(_m);
		this.x = _x;
		this.y = _y;
		this.z = _z;
		this.vx = _vx;
		this.vy = _vy;
		this.vz = _vz;
		this.starColor = STAR_COLORS[DEFAULTCOLORINDEX];
		// A text of exactly six characters is read as hex, and any other length as a 1-based
		// index. For example "3" gives index 2, which is Color.blue, while "0" or "9" fall outside
		// the table. A null text throws on length(), and a non-numeric text of another length
		// throws NumberFormatException from Integer.parseInt.
		if(colorRepresentation.length() != 6) {
			starColor = indexToColor(Integer.parseInt(colorRepresentation) - 1);
		} else {
			starColor = Colors.getColorFromHex(colorRepresentation);
		}
	}
	
	public Star(double _m, double _x, double _y, double _z, double _vx, double _vy, double _vz,
			Color starColor) {
		this.m = Math.abs(_m);
		this.x = _x;
		this.y = _y;
		this.z = _z;
		this.vx = _vx;
		this.vy = _vy;
		this.vz = _vz;
		this.starColor = starColor;
	}
	
	/**
	 * An index outside 0..STAR_COLORS.length-1 returns Galaxy.DEFAULT_STAR_COLOR instead of
	 * throwing.
	 */
	public static Color indexToColor(final int idx) {
		if(idx >= 0 && idx < STAR_COLORS.length) {
			return(STAR_COLORS[idx]);
		} else {
			return(Galaxy.DEFAULT_STAR_COLOR);
		}
	}
	
	public void setColor(final Color c) {
		starColor = c;
	}
	
	public Color getColor() {
		return(starColor);
	}
	
	/**
	 * The colour is written through Colors.colorToHex, not as a table index.
	 */
	public String getColorText() {
		return(Colors.colorToHex(getColor()));
	}
	
	public double getMass() {
		return (m);
	}

	public double getX() {
		return (x);
	}

	public double getY() {
		return (y);
	}

	public double getZ() {
		return (z);
	}

	public double getVx() {
		return (vx);
	}

	public double getVy() {
		return (vy);
	}

	public double getVz() {
		return (vz);
	}

	/**
	 * Returns a new array on each call, so changing it does not change the star.
	 */
	public double[] getNumericalData() {
		double[] retValue = new double[7];
		retValue[0] = this.m;
		retValue[1] = this.x;
		retValue[2] = this.y;
		retValue[3] = this.z;
		retValue[4] = this.vx;
		retValue[5] = this.vy;
		retValue[6] = this.vz;
		return (retValue);
	}

	// if update accepts a negative number it will set the m to the absolute
	// value of the negative
	public void setMass(double _m) {
		this.m = Math.abs(_m);
	}

	public void setX(double _x) {
		this.x = _x;
	}

	public void setY(double _y) {
		this.y = _y;
	}

	public void setZ(double _z) {
		this.z = _z;
	}

	public void setVx(double _vx) {
		this.vx = _vx;
	}

	public void setVy(double _vy) {
		this.vy = _vy;
	}

	public void setVz(double _vz) {
		this.vz = _vz;
	}

	public void setNumericalData(double _m, double _x, double _y, double _z, double _vx, double _vy, double _vz) {
		this.m = Math.abs(_m);
		this.x = _x;
		this.y = _y;
		this.z = _z;
		this.vx = _vx;
		this.vy = _vy;
		this.vz = _vz;
	}

	public void setNumericalData(double[] _X) {
		// A 7-element array sets the mass and all six motion values.
		if (_X.length == 7) {
			this.m = Math.abs(_X[0]);
			this.x = _X[1];
			this.y = _X[2];
			this.z = _X[3];
			this.vx = _X[4];
			this.vy = _X[5];
			this.vz = _X[6];
		}
		// A 6-element array sets position and velocity and keeps the current mass. Arrays of any
		// other length are ignored without an error.
		if (_X.length == 6) {
			this.x = _X[0];
			this.y = _X[1];
			this.z = _X[2];
			this.vx = _X[3];
			this.vy = _X[4];
			this.vz = _X[5];
		}
	}

	@Override
	public String toString() {
		// Tab-separated, with numbers rounded to SIGFIGS digits and the colour as hex.
		return (round(this.m) + "\t" + round(this.x) + "\t" + round(this.y) + "\t" + round(this.z) + "\t"
				+ round(this.vx) + "\t" + round(this.vy) + "\t" + round(this.vz) + "\t" + getColorText());
	}
	
	/**
	 * Same fields and order as toString, but separated by ", ".
	 */
	public String toDescription() {
		return(round(this.m) + ", " + round(this.x) + ", " + round(this.y) + ", " + 
				round(this.z) + ", " + round(this.vx) + ", " + round(this.vy) + ", " + 
				round(this.vz) + ", " + getColorText());
	}
	
	public static String round(final double num) {
		return(round(num, SIGFIGS));
	}

	/**
	 * Delegates to StrLib.round with the given digit count.
	 */
	public static String round(final double num, final int digits) {
		return(StrLib.round(num, digits));
	}
}
