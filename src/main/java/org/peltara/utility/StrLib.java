package org.peltara.utility;

import java.util.Locale;

/**
 * Text helpers.
 */
public class StrLib {
	/**
	 * @return the number rounded to that many significant digits, as text that
	 *         Double.parseDouble reads back
	 */
	public static String round(double num, int digits) {
		return Double.toString(Double.parseDouble(String.format(Locale.US, "%." + (digits - 1) + "e",
				Double.valueOf(num))));
	}
}
