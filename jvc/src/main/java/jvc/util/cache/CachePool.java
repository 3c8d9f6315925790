/*
 * Keeps one static map from key to CacheObject, shared by every thread in the JVM. Expiry is only
 * checked when an entry is read, so an expired entry stays in memory until its key is requested
 * again.
 */
package jvc.util.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 带超时的对象缓存，取到超时的对象时删掉它并返回null
 */
public class CachePool {
	private static Map<String, CacheObject> pool = new ConcurrentHashMap<String, CacheObject>();

	public static CacheObject get(String key) {
		CacheObject co = pool.get(key);
		// The expired entry is removed before null is returned, so a second lookup of the same key
		// goes straight to null.
		if (co != null && co.isTimeOut()) {
			pool.remove(key);
			return null;
		}
		return co;
	}

	public static void put(String key, CacheObject co) {
		pool.put(key, co);
	}

	public static Object getObject(String key) {
		CacheObject co = get(key);
		return co == null ? null : co.getObjectValue();
	}

	/**
	 * timeout为毫秒，0为不超时；null值不缓存
	 */
	public static void putObject(String key, Object value, long timeout) {
		if (value == null)
			return;
		CacheObject co = new CacheObject(value);
		co.setTimeOut(timeout);
		put(key, co);
	}
}
