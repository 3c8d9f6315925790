/*
 * Resolves an action name to a BaseAction by reflection. It tries the name first as a full class
 * name and then relative to this package. With caching on, the first instance built for a name is
 * reused; failures are logged and yield null.
 */
package jvc.web.action;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jvc.util.LogUtils;

/**
 * 按名称生成动作。名称为类的全名，或 jvc.web.action 之下的名称(如 QueryAction、ztree.ShowAction)。
 * 有的动作在字段里保存每次执行的状态，所以默认每次生成新的实例。
 */
public class ActionFactory {

	private static Map<String, BaseAction> cache = new ConcurrentHashMap<String, BaseAction>();

	public static BaseAction getInstance(String name) {
		return getInstance(name, false);
	}

	/**
	 * @param cached
	 *            true 时同一名称共用一个实例
	 * @return 找不到或不能生成时为 null
	 */
	public static BaseAction getInstance(String name, boolean cached) {
		if (name == null)
			return null;
		// Only cached lookups consult the map, so uncached calls always create a new instance.
		BaseAction action = cached ? cache.get(name) : null;
		if (action != null)
			return action;
		try {
			Class<?> c;
			try {
				c = Class.forName(name);
			} catch (ClassNotFoundException e) {
				// Fallback, for example "ztree.ShowAction" becomes
				// jvc.web.action.ztree.ShowAction.
				c = Class.forName(ActionFactory.class.getPackage().getName() + "." + name);
			}
			action = (BaseAction) c.newInstance();
		} catch (Exception e) {
			LogUtils.error("[ActionFactory]" + name + ":" + e);
			return null;
		}
		if (cached)
			cache.put(name, action);
		return action;
	}
}
