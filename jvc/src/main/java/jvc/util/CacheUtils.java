/*
 * A process-wide map from key to int shared by all callers. ConcurrentHashMap allows reads and
 * puts from many threads.
 */
package jvc.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 进程内的数值缓存
 */
public class CacheUtils {
	private static Map<String, Integer> cache = new ConcurrentHashMap<String, Integer>();

	/**
	 * 没有缓存时返回0
	 */
	public static int getInt(String key) {
		// ConcurrentHashMap rejects null keys, so a null key throws here and in put.
		Integer v = cache.get(key);
		return v == null ? 0 : v;
	}

	public static void put(String key, int value) {
		cache.put(key, value);
	}
}
