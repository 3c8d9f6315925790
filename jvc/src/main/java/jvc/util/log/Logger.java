/*
 * Adds the logger's name in brackets to the front of each message and passes the message, with its
 * priority, to LogUtils.log. getLogger builds a new instance on every call and caches nothing.
 */
package jvc.util.log;

import jvc.util.LogUtils;

/**
 * 带名字的日志，写到LogUtils。每个方法直接调用LogUtils.log，日志里的调用位置才是调用者。
 */
public class Logger {
	private String name;

	private Logger(String name) {
		this.name = name;
	}

	public static Logger getLogger(String name) {
		return new Logger(name);
	}

	public void debug(String msg) {
		LogUtils.log(Priority.DEBUG, "[" + name + "] " + msg, null);
	}

	public void info(String msg) {
		LogUtils.log(Priority.INFO, "[" + name + "] " + msg, null);
	}

	public void error(String msg) {
		LogUtils.log(Priority.ERROR, "[" + name + "] " + msg, null);
	}

	public void error(Throwable t) {
		// The throwable's toString is used as the message text, and the throwable itself is passed
		// on so its stack trace is printed.
		LogUtils.log(Priority.ERROR, "[" + name + "] " + t, t);
	}

	public void fatal(String msg, Throwable t) {
		LogUtils.log(Priority.FATAL, "[" + name + "] " + msg, t);
	}
}
