/*
 * Keeps a static, thread-safe map with no expiry and no size limit. ConcurrentHashMap rejects null
 * keys and values, so putObject with either one throws.
 */
package jvc.util.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 各语言的翻译文件缓存
 */
public class TranslateCachePool {
	private static Map<String, Object> pool = new ConcurrentHashMap<String, Object>();

	public static Object getObject(String key) {
		return pool.get(key);
	}

	public static void putObject(String key, Object value) {
		pool.put(key, value);
	}
}
