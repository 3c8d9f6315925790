/*
 * Date parsing and formatting built on SimpleDateFormat, with a new formatter made on each call.
 * toDate tries a fixed list of patterns strictly. The Calendar-based helpers (addMonth,
 * getDaysOfMonth, year, month) parse through it and return the input unchanged, or 0, when parsing
 * fails.
 */
package jvc.util;

import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具。日期文本为 yyyy-MM-dd，日期时间文本为 yyyy-MM-dd HH:mm:ss。
 */
public class DateUtils {

	/**
	 * Order matters. Longer patterns come first, and parse accepts a pattern only if it consumes
	 * the whole text, so "2019-03-05 10:20" fails both seconds patterns and matches yyyy-MM-dd
	 * HH:mm.
	 */
	private static final String[] PATTERNS = { "yyyy-MM-dd HH:mm:ss.S", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm",
			"yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd", "yyyyMMddHHmmss", "yyyyMMdd", "yyyy-MM" };

	public static String formatDate(Date date, String pattern) {
		if (date == null)
			return "";
		// SimpleDateFormat is not thread-safe, so each call makes its own instance instead of
		// sharing one.
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * 文本不能识别为日期时原样返回
	 */
	public static String formatDate(String date, String pattern) {
		Date d = toDate(date);
		return d == null ? date : formatDate(d, pattern);
	}

	public static String toString(Date date) {
		return formatDate(date, "yyyy-MM-dd HH:mm:ss");
	}

	public static String now() {
		return toString(new Date());
	}

	public static String date() {
		return formatDate(new Date(), "yyyy-MM-dd");
	}

	public static String year() {
		return formatDate(new Date(), "yyyy");
	}

	public static String month() {
		return formatDate(new Date(), "MM");
	}

	/**
	 * 识别常见的日期、日期时间格式，不能识别时返回null
	 */
	public static Date toDate(String s) {
		return s == null ? null : parse(s.trim(), PATTERNS);
	}

	/**
	 * 识别 HH:mm:ss 或 HH:mm，也接受带日期的文本
	 */
	public static Time toTime(String s) {
		if (s == null)
			return null;
		Date d = parse(s.trim(), new String[] { "HH:mm:ss", "HH:mm" });
		if (d == null)
			d = toDate(s);
		return d == null ? null : new Time(d.getTime());
	}

	/**
	 * 按第一个能完整识别s的格式(不宽松)解析，都不能时返回null
	 */
	private static Date parse(String s, String[] patterns) {
		for (String p : patterns) {
			SimpleDateFormat f = new SimpleDateFormat(p);
			// Non-lenient parsing rejects out-of-range fields such as month 13 or 2019-02-30
			// instead of rolling them over.
			f.setLenient(false);
			ParsePosition pos = new ParsePosition(0);
			Date d = f.parse(s, pos);
			// With a ParsePosition, parse returns null instead of throwing. Requiring the index to
			// reach the end rejects trailing text such as "2019-03-05x".
			if (d != null && pos.getIndex() == s.length())
				return d;
		}
		return null;
	}

	public static Timestamp toTimestamp(long time) {
		return new Timestamp(time);
	}

	private static Calendar toCalendar(String s) {
		Date d = toDate(s);
		if (d == null)
			return null;
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		return c;
	}

	/**
	 * 加减月份，月末按目标月的天数截取，如 addMonth("2019-01-31", 1) 得 "2019-02-28"。
	 * 输入带时间时结果也带时间。
	 */
	public static String addMonth(String date, int months) {
		Calendar c = toCalendar(date);
		if (c == null)
			return date;
		c.add(Calendar.MONTH, months);
		// The output shape follows the input length. More than 10 characters (a time part) gives
		// yyyy-MM-dd HH:mm:ss, otherwise yyyy-MM-dd. So addMonth("2019-01", 1) parses as January 1
		// and returns "2019-02-01".
		return date.trim().length() > 10 ? toString(c.getTime()) : formatDate(c.getTime(), "yyyy-MM-dd");
	}

	public static int getDaysOfMonth(String date) {
		Calendar c = toCalendar(date);
		return c == null ? 0 : c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	public static int year(String date) {
		Calendar c = toCalendar(date);
		return c == null ? 0 : c.get(Calendar.YEAR);
	}

	public static int month(String date) {
		Calendar c = toCalendar(date);
		// Calendar months count from 0, hence the +1.
		return c == null ? 0 : c.get(Calendar.MONTH) + 1;
	}
}
