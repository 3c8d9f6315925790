/*
 * toMap returns a new, empty Hashtable for any Vector passed in, including null.
 */
package jvc.util;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

public class VectorUtils {
	/**
	 * 将Vector类型转化为Map类型（目前只返回空Map）
	 * @param vector
	 * @return
	 */
	public static Map<?, ?> toMap(Vector<?> vector) {
	    return new Hashtable();
	}
}
