/*
 * Passes the two keys to EntryValueComparator.compareText in swapped order, which gives descending
 * order with the same numeric-or-text rule.
 */
package jvc.util.comparator;

import java.util.Comparator;
import java.util.Map;

/**
 * Map.Entry按键倒序
 */
public class EntryKeyComparator implements Comparator<Object> {
	public int compare(Object o1, Object o2) {
		return EntryValueComparator.compareText(((Map.Entry) o2).getKey(), ((Map.Entry) o1).getKey());
	}
}
