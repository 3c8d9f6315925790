/*
 * Reads from two sources: instance methods read the Properties given to the constructor, and
 * static methods delegate to AppUtils.
 */
package jvc.util;

import java.util.Properties;

/**
 * 配置读取。静态方法读系统配置(config/sys.properties)，实例读构造时给的配置。
 */
public class ConfigUtils {
	private Properties config;

	public ConfigUtils(Properties config) {
		// A null Properties becomes an empty one, so getBoolean then returns false for any key
		// instead of throwing.
		this.config = config == null ? new Properties() : config;
	}

	public boolean getBoolean(String key) {
		return StringUtils.toBoolean(config.getProperty(key));
	}

	public static String getString(String key) {
		return AppUtils.getProperty(key);
	}

	public static int getInt(String key) {
		return AppUtils.getPropertyInt(key);
	}
}
