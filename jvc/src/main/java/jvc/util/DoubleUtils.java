/*
 * Numeric helpers that pass parsing on to StringUtils and format with a grouped two-decimal
 * pattern.
 */
package jvc.util;

import java.text.DecimalFormat;

public class DoubleUtils {

	public static double strToDouble(String s, double def) {
		return StringUtils.toDouble(s, def);
	}

	/**
	 * 千分位，保留两位小数，如 1234567.8 得 "1,234,567.80"
	 */
	public static String thousands(double d) {
		// DecimalFormat rounds half-even by default, so 0.125 gives "0.12".
		return new DecimalFormat("#,##0.00").format(d);
	}
}
