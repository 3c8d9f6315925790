/*
 * Reverses the order by swapping the arguments passed to compareText.
 */
package jvc.util.comparator;

import java.util.Comparator;
import java.util.Map;

/**
 * Map.Entry按值倒序；两个值都是数字时按数值比较
 */
public class EntryValueComparator implements Comparator<Object> {
	public int compare(Object o1, Object o2) {
		return compareText(((Map.Entry) o2).getValue(), ((Map.Entry) o1).getValue());
	}

	static int compareText(Object a, Object b) {
		// Both values go through String.valueOf, so a null value compares as the text "null".
		String s1 = String.valueOf(a), s2 = String.valueOf(b);
		try {
			// Both sides must parse as numbers. In descending order, "10" comes before "9", but
			// "10" against "9a" falls back to comparing them as text.
			return Double.compare(Double.parseDouble(s1), Double.parseDouble(s2));
		} catch (NumberFormatException e) {
			return s1.compareTo(s2);
		}
	}
}
