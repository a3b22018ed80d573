package org.peltara.graphics;

import java.awt.Color;

import org.peltara.physics.Star;

/**
 * The star palette's extra colours, its names, and conversions to and from hex text.
 */
public class Colors {
	public static final Color forrestGreen = new Color(34, 139, 34);
	public static final Color purple = new Color(128, 0, 128);

	/**
	 * The palette's names, in Star.STAR_COLORS order.
	 */
	public static final String[] S_COLORS = Star.STAR_COLOR_TEXTS;

	/**
	 * @param hex six hex digits, RRGGBB
	 */
	public static Color getColorFromHex(String hex) {
		return new Color(Integer.parseInt(hex, 16));
	}

	/**
	 * @return six hex digits, RRGGBB
	 */
	public static String colorToHex(Color color) {
		return String.format("%06X", Integer.valueOf(color.getRGB() & 0xffffff));
	}

	/**
	 * @return the colour of Star.STAR_COLORS nearest to the given one
	 */
	public static Color looksLike(Color color) {
		Color retValue = Star.STAR_COLORS[0];
		int nearest = Integer.MAX_VALUE;
		for (Color starColor : Star.STAR_COLORS) {
			int red = starColor.getRed() - color.getRed();
			int green = starColor.getGreen() - color.getGreen();
			int blue = starColor.getBlue() - color.getBlue();
			int distance = red * red + green * green + blue * blue;
			if (distance < nearest) {
				nearest = distance;
				retValue = starColor;
			}
		}
		return retValue;
	}
}
