/*
 * Validators that return false for null input: an identifier character class, date and timestamp
 * shapes checked by regex and then by DateUtils parsing, and the absence of control characters.
 */
package jvc.util;

public class CheckUtils {

	/**
	 * 只含字母、数字、下划线、点、减号和@，用来防非法字符
	 */
	public static boolean isUserId(String s) {
		return s != null && s.matches("[\\p{L}\\p{N}_.@-]+");
	}

	public static boolean isDate(String s) {
		// The regex alone admits impossible dates such as 2019-02-30, and the strict DateUtils
		// parse rejects them, so both checks are needed.
		return s != null && s.trim().matches("\\d{4}-\\d{1,2}-\\d{1,2}") && DateUtils.toDate(s) != null;
	}

	public static boolean isTimestamp(String s) {
		return s != null && s.trim().matches("\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{1,2}(:\\d{1,2}(\\.\\d+)?)?")
				&& DateUtils.toDate(s) != null;
	}

	/**
	 * 不含控制字符(如\0、换行)
	 */
	public static boolean isVisibleString(String s) {
		if (s == null)
			return false;
		for (int i = 0; i < s.length(); i++)
			if (Character.isISOControl(s.charAt(i)))
				return false;
		return true;
	}
}
