/*
 * Keeps a static least-recently-used cache whose map is only touched inside synchronized methods,
 * so every thread shares one access order.
 */
package jvc.util.cache;

import java.util.LinkedHashMap;
import java.util.Map;

import jvc.util.AppUtils;

/**
 * 常用对象(如解析过的Page)的缓存。配置ObjectPoolSize大于0时最多保留这么多个，超出时去掉最久没用的。
 */
public class ObjectPool {
	/**
	 * The true flag orders the map by access, so get counts as use. The limit is read on each put,
	 * and removeEldestEntry drops at most one entry per put, so a lowered limit takes effect
	 * gradually.
	 */
	private static Map<String, Object> pool = new LinkedHashMap<String, Object>(16, 0.75f, true) {
		private static final long serialVersionUID = 1L;

		protected boolean removeEldestEntry(Map.Entry<String, Object> eldest) {
			return AppUtils.ObjectPoolSize > 0 && size() > AppUtils.ObjectPoolSize;
		}
	};

	public static synchronized Object get(String key) {
		return pool.get(key);
	}

	public static synchronized void put(String key, Object value) {
		pool.put(key, value);
	}

	public static synchronized void clear() {
		pool.clear();
	}
}
