/*
 * Writes one message and an optional stack trace to System.out.
 */
package jvc.util.log;

import jvc.util.ConfigUtils;

/**
 * 把日志写到标准输出(即容器的catalina.out，SysUtils.getLogs从那里读)。DEBUG级只在配置Debug=true时写。
 */
public class DefaultLogWriter {
	private ConfigUtils config;

	public DefaultLogWriter(ConfigUtils config) {
		this.config = config;
	}

	public void write(Priority p, String msg, Throwable t) {
		// The Debug setting is read on every call, so changing it takes effect at run time.
		if (p == Priority.DEBUG && !config.getBoolean("Debug"))
			return;
		// Locking System.out keeps a message and its stack trace together when several threads log
		// at once.
		synchronized (System.out) {
			System.out.println(msg);
			if (t != null)
				t.printStackTrace(System.out);
		}
	}
}
