/*
 * Defines five fixed level constants. The private constructor makes these the only instances, so
 * levels can be compared with ==, as DefaultLogWriter does.
 */
package jvc.util.log;

/**
 * 日志级别：DEBUG、INFO、WARN、ERROR、FATAL
 */
public class Priority {
	public static final Priority DEBUG = new Priority("DEBUG");
	public static final Priority INFO = new Priority("INFO");
	public static final Priority WARN = new Priority("WARN");
	public static final Priority ERROR = new Priority("ERROR");
	public static final Priority FATAL = new Priority("FATAL");

	private String levelString;

	private Priority(String levelString) {
		this.levelString = levelString;
	}

	public String getLevelString() {
		return levelString;
	}
}
