/*
 * Treats comma-separated text as a list of trimmed items for membership tests, and reads id,name
 * pairs separated by |.
 */
package jvc.util;

import java.util.Arrays;

/**
 * 逗号分隔的字符串当作数组处理
 */
public class ArrayUtils {

	public static String[] toArrayString(String s) {
		if (StringUtils.isBlank(s))
			return new String[0];
		// A blank string already returned an empty array, so "" never becomes the list [""]. split
		// drops trailing empty items, so "a,," gives just "a".
		String[] arr = s.split(",");
		for (int i = 0; i < arr.length; i++)
			arr[i] = arr[i].trim();
		return arr;
	}

	public static boolean isIn(String value, String list) {
		if (value == null)
			return false;
		for (String s : toArrayString(list))
			if (s.equals(value))
				return true;
		return false;
	}

	public static boolean isInIgnoreCase(String value, String list) {
		if (value == null)
			return false;
		for (String s : toArrayString(list))
			if (s.equalsIgnoreCase(value))
				return true;
		return false;
	}

	public static boolean stringArrayEquals(String[] a, String[] b) {
		return Arrays.equals(a, b);
	}

	/**
	 * 在 "id,name|id,name" 中取id对应的name，找不到时返回空串
	 */
	public static String getName(String id, String items) {
		if (id == null || items == null)
			return "";
		for (String item : items.split("[|]")) {
			String[] its = item.split(",");
			if (its[0].trim().equals(id))
				return its.length > 1 ? its[1] : its[0];
		}
		return "";
	}
}
