/*
 * Static helpers shared by the other classes: blank checks, lenient parsing of numbers, dates and
 * booleans, hashing, charset re-decoding, script stripping, fixed-width padding, a format
 * dispatcher keyed by a type string, and DES encryption. Date parsing goes through
 * DateUtils.toDate, and thousands formatting through DoubleUtils.
 */
package jvc.util;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.util.Base64;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 字符串转换工具。转换失败时返回0、默认值或null，不抛出异常。
 */
public class StringUtils {

	/**
	 * Removes a whole script element with its body. DOTALL lets the body span lines, and the lazy
	 * .*? stops at the first closing tag.
	 */
	private static final Pattern SCRIPT_BLOCK = Pattern.compile("<script[^>]*>.*?</script\\s*>",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	/**
	 * Catches leftover script tags that have no partner, including one cut off before its '>'.
	 */
	private static final Pattern SCRIPT_TAG = Pattern.compile("</?script[^>]*>?", Pattern.CASE_INSENSITIVE);

	public static boolean isBlank(String s) {
		// Whitespace-only text counts as blank, since trim removes every char up to U+0020.
		return s == null || s.trim().length() == 0;
	}

	public static boolean isNotBlank(String s) {
		return !isBlank(s);
	}

	public static String nulltoBlank(Object o) {
		return o == null ? "" : o.toString();
	}

	/**
	 * "true"(不分大小写)或"1"为真
	 */
	public static boolean toBoolean(String s) {
		if (s == null)
			return false;
		s = s.trim();
		return s.equalsIgnoreCase("true") || s.equals("1");
	}

	public static int toInt(String s, int def) {
		if (isBlank(s))
			return def;
		s = s.trim();
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			try {
				// Falls back to parsing a double and truncating toward zero, so "12.9" gives 12
				// and "-1.5" gives -1. Values outside int range clamp to Integer.MAX_VALUE or
				// MIN_VALUE.
				return (int) Double.parseDouble(s);
			} catch (NumberFormatException e2) {
				return def;
			}
		}
	}

	public static int toInt(Object o) {
		// Numbers convert directly, so a Double 3.7 gives 3, and a Long outside int range wraps.
		if (o instanceof Number)
			return ((Number) o).intValue();
		return toInt(o == null ? null : o.toString(), 0);
	}

	public static long toLong(Object o) {
		if (o instanceof Number)
			return ((Number) o).longValue();
		if (o == null || isBlank(o.toString()))
			return 0;
		String s = o.toString().trim();
		try {
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			return (long) toDouble(s, 0);
		}
	}

	public static double toDouble(String s, double def) {
		if (isBlank(s))
			return def;
		try {
			// Commas are removed first, so "1,234.56" parses as 1234.56.
			return Double.parseDouble(s.trim().replace(",", ""));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public static double toDouble(Object o) {
		if (o instanceof Number)
			return ((Number) o).doubleValue();
		return toDouble(o == null ? null : o.toString(), 0);
	}

	/**
	 * 金额转为分，如 "12.34" 得 1234
	 */
	public static int toInt100(String s) {
		// Rounding after the multiply absorbs floating error: 0.29*100 is 28.999..., which rounds
		// to 29 rather than truncating to 28.
		return (int) Math.round(toDouble(s, 0) * 100);
	}

	public static java.sql.Date toDate(Object o) {
		if (o instanceof java.util.Date)
			return new java.sql.Date(((java.util.Date) o).getTime());
		java.util.Date d = DateUtils.toDate(o == null ? null : o.toString());
		return d == null ? null : new java.sql.Date(d.getTime());
	}

	public static Timestamp toTimestamp(Object o) {
		if (o instanceof Timestamp)
			return (Timestamp) o;
		if (o instanceof java.util.Date)
			return new Timestamp(((java.util.Date) o).getTime());
		java.util.Date d = DateUtils.toDate(o == null ? null : o.toString());
		return d == null ? null : new Timestamp(d.getTime());
	}

	/**
	 * 用作结束时间：只有日期时取当天的 23:59:59
	 */
	public static Timestamp toTimestamp2(String s) {
		// Only a date with no time (10 characters or fewer after trim) gets the end-of-day time:
		// "2019-03-05" becomes "2019-03-05 23:59:59".
		if (s != null && s.trim().length() <= 10 && DateUtils.toDate(s) != null)
			s = s.trim() + " 23:59:59";
		return toTimestamp(s);
	}

	public static String getGUID() {
		return UUID.randomUUID().toString();
	}

	public static String md5(String s) {
		if (s == null)
			return null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			StringBuilder sb = new StringBuilder();
			for (byte b : md.digest(s.getBytes("UTF-8")))
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}

	public static String ignoreCaseReplace(String s, String target, String replacement) {
		if (s == null || target == null || target.length() == 0)
			return s;
		// Pattern.quote and quoteReplacement make both target and replacement literal, so
		// characters like "." or "$" are not read as regex syntax.
		return Pattern.compile(Pattern.quote(target), Pattern.CASE_INSENSITIVE).matcher(s)
				.replaceAll(Matcher.quoteReplacement(replacement));
	}

	/**
	 * 去掉脚本，如 "a<script>x()</script>b" 得 "ab"
	 */
	public static String tripScript(String s) {
		if (s == null)
			return null;
		String prev;
		// Repeats until nothing changes, so markup that forms a new tag after a removal, such as
		// "<scr<script></script>ipt>", still ends up empty.
		do {
			prev = s;
			s = SCRIPT_BLOCK.matcher(s).replaceAll("");
			s = SCRIPT_TAG.matcher(s).replaceAll("");
		} while (!s.equals(prev));
		return s;
	}

	/**
	 * 按类型格式化字符串：encode/decode(GBK文件名与ISO-8859-1互转)、urldecodegbk、byteN(截取N个字节)、
	 * thousands(千分位)，其余类型为数字格式(如0.00)或日期格式(如yyyy-MM-dd)。
	 */
	public static String format(String value, String type) {
		if (value == null || type == null)
			return value;
		try {
			if (type.equals("encode"))
				return new String(value.getBytes("GBK"), "ISO-8859-1");
			if (type.equals("decode")) {
				for (int i = 0; i < value.length(); i++)
					if (value.charAt(i) > 0xff)
						return value;
				return new String(value.getBytes("ISO-8859-1"), "GBK");
			}
			if (type.equals("urldecodegbk"))
				return URLDecoder.decode(value, "GBK");
			if (type.startsWith("byte") && type.length() > 4) {
				int max = toInt(type.substring(4), 0);
				int len = 0;
				for (int i = 0; i < value.length(); i++) {
					// Counts UTF-8 bytes char by char and cuts before the first char that would
					// pass the limit. With byte4, "ab中c" gives "ab", because 中 takes three bytes
					// and would bring the total to 5.
					len += String.valueOf(value.charAt(i)).getBytes("UTF-8").length;
					if (len > max)
						return value.substring(0, i);
				}
				return value;
			}
			if (type.equals("thousands"))
				return DoubleUtils.thousands(toDouble(value, 0));
			if (isBlank(value))
				return value;
			try {
				// Numeric text goes to the number formatter. Only text that is not a number is
				// tried as a date, and if neither applies the value comes back unchanged.
				return format(Double.parseDouble(value.trim()), type);
			} catch (NumberFormatException e) {
				java.util.Date d = DateUtils.toDate(value);
				if (d != null)
					return DateUtils.formatDate(d, type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 数字格式化，如 format(12, "0000") 得 "0012"，format(1234.5, "thousands") 得 "1,234.50"
	 */
	public static String format(double value, String type) {
		if (type != null && type.equals("thousands"))
			return DoubleUtils.thousands(value);
		if (isBlank(type))
			return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
		// Any other type is a DecimalFormat pattern. An invalid pattern throws
		// IllegalArgumentException, which the String overload catches before returning the input.
		return new DecimalFormat(type).format(value);
	}

	/**
	 * 按字节重新解码：把容器按ISO-8859-1读入的字符串转为指定编码，编码为空时不转换
	 */
	public static String getEncoding(String s, String encoding) {
		if (s == null || isBlank(encoding))
			return s;
		try {
			// ISO-8859-1 maps chars 0-255 one to one onto bytes, so the original bytes are
			// recovered and decoded again with the target encoding.
			return new String(s.getBytes("ISO-8859-1"), encoding.trim());
		} catch (Exception e) {
			// An unsupported encoding name returns the input unchanged.
			return s;
		}
	}

	public static String toGBK(String s, String encoding) {
		return getEncoding(s, isBlank(encoding) ? "GBK" : encoding);
	}

	public static String toGBK(String s) {
		return getEncoding(s, "GBK");
	}

	public static String urlEncode(String s) {
		if (s == null)
			return "";
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/**
	 * 去掉四字节字符(emoji)，MySQL的utf8字段存不下
	 */
	public static String replaceEmoji(String s) {
		if (s == null)
			return null;
		// Matches supplementary code points, which Java stores as surrogate pairs and UTF-8
		// encodes in four bytes.
		return s.replaceAll("[\\x{10000}-\\x{10FFFF}]", "");
	}

	/**
	 * 定长：左边补pad，过长时保留右边len位，如 formatLen("7", 3, "0") 得 "007"
	 */
	public static String formatLen(String s, int len, String pad) {
		if (s == null)
			s = "";
		if (len <= 0)
			return "";
		StringBuilder sb = new StringBuilder(s);
		// A pad longer than one char can overshoot, and then the left part is cut: formatLen("7",
		// 4, "ab") builds "abab7" and returns "bab7". A null or empty pad leaves s unpadded.
		while (sb.length() < len && pad != null && pad.length() > 0)
			sb.insert(0, pad);
		return sb.length() > len ? sb.substring(sb.length() - len) : sb.toString();
	}

	/**
	 * DES/CBC加密后Base64编码
	 */
	public static String des64(String s, String key, String iv) {
		try {
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE,
					SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))),
					new IvParameterSpec(iv.getBytes("UTF-8"), 0, 8));
			// Uses the standard Base64 alphabet with padding and no line breaks.
			return Base64.getEncoder().encodeToString(cipher.doFinal(s.getBytes("UTF-8")));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
