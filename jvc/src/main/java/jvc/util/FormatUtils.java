package jvc.util;

public class FormatUtils {

	/**
	 * 数字左补0到len位，如 formatLen(5, 3) 得 "005"，formatLen(0, 0) 得 ""
	 */
	public static String formatLen(int value, int len) {
		// Pads with "0", with the width rule of StringUtils.formatLen.
		return StringUtils.formatLen(String.valueOf(value), len, "0");
	}
}
