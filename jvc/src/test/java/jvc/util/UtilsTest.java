/*
 * Checks the static helpers of StringUtils, FormatUtils, DoubleUtils, DateUtils and CheckUtils
 * against fixed inputs. Each test is a list of independent assertions with no shared state.
 * Conversions are expected to truncate or fall back to a default instead of throwing, and formats
 * are picked by a keyword or a pattern string. The DES result is verified by decrypting it here
 * with the JDK cipher.
 */
package jvc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.junit.Test;

public class UtilsTest {

	@Test
	public void conversionsFallBackToDefaults() {
		assertEquals(12, StringUtils.toInt(" 12 "));
		// A decimal string is truncated, not rounded, so 3.7 gives 3. Text that fails to parse
		// gives 0, or the given default as with the empty string below.
		assertEquals(3, StringUtils.toInt("3.7"));
		assertEquals(0, StringUtils.toInt("abc"));
		assertEquals(5, StringUtils.toInt("", 5));
		assertEquals(9999999999L, StringUtils.toLong("9999999999"));
		// Grouping commas are accepted, so 1,234.5 parses to 1234.5.
		assertEquals(1234.5, StringUtils.toDouble("1,234.5"), 0);
		// toInt100 scales by 100, so 12.34 becomes 1234.
		assertEquals(1234, StringUtils.toInt100("12.34"));
		// "TRUE" in upper case and "1" both count as true, and null gives false without an
		// exception.
		assertTrue(StringUtils.toBoolean("TRUE") && StringUtils.toBoolean("1"));
		assertFalse(StringUtils.toBoolean(null));
		assertTrue(StringUtils.isBlank(" \t") && StringUtils.isBlank(null));
		assertEquals("", StringUtils.nulltoBlank(null));
		assertNull(StringUtils.toDate("not a date"));
		// toDate drops the time of day.
		assertEquals("2019-01-05", String.valueOf(StringUtils.toDate("2019-01-05 10:11:12")));
		// A bare date becomes the last second of that day, while the full timestamp below keeps
		// its own time.
		assertEquals("2019-01-05 23:59:59.0", String.valueOf(StringUtils.toTimestamp2("2019-01-05")));
		assertEquals("2019-01-05 08:00:00.0", String.valueOf(StringUtils.toTimestamp2("2019-01-05 08:00:00")));
	}

	@Test
	public void tripScriptAndReplace() {
		// Script elements are removed with their content, matched regardless of case, and the
		// unclosed opening tag at the end goes too.
		assertEquals("ab", StringUtils.tripScript("a<script>alert(1)</script>b<SCRIPT src='x.js'>"));
		// The match ignores case, but the replacement is inserted exactly as given.
		assertEquals("upsert into t", StringUtils.ignoreCaseReplace("INSERT Into t", "insert into", "upsert into"));
		// The surrogate pair of the emoji is removed and the text around it is kept.
		assertEquals("ab", StringUtils.replaceEmoji("a\uD83D\uDE00b"));
	}

	@Test
	public void formatTypes() throws Exception {
		// thousands groups with commas and keeps two decimals, whether it is given a numeric
		// string or a double.
		assertEquals("1,234.50", StringUtils.format("1234.5", "thousands"));
		assertEquals("1,234.50", StringUtils.format(1234.5, "thousands"));
		// A pattern of digits pads with zeros, so 12 under 0000 gives 0012.
		assertEquals("0012", StringUtils.format(12, "0000"));
		assertEquals("12.50", StringUtils.format("12.5", "0.00"));
		assertEquals("2019/01/05", StringUtils.format("2019-01-05 10:11:12", "yyyy/MM/dd"));
		// byte6 cuts by byte length rather than by character count.
		assertEquals("ab中", StringUtils.format("ab中文", "byte6"));
		assertEquals("测试", StringUtils.format(StringUtils.format("测试", "encode"), "decode"));
		// The + in the input decodes to a space.
		assertEquals("中 文", StringUtils.format("%D6%D0+%CE%C4", "urldecodegbk"));
		// formatLen pads on the left with the fill string up to the length.
		assertEquals("007", StringUtils.formatLen("7", 3, "0"));
		assertEquals("", FormatUtils.formatLen(0, 0));
		assertEquals("1,234,567.80", DoubleUtils.thousands(1234567.8));
	}

	@Test
	public void encodings() throws Exception {
		// The GBK bytes read as ISO-8859-1 give one char per byte, the form text takes when
		// decoded with the wrong charset. getEncoding and toGBK turn it back.
		String raw = new String("中文".getBytes("GBK"), "ISO-8859-1");
		assertEquals("中文", StringUtils.getEncoding(raw, "GBK"));
		assertEquals("中文", StringUtils.toGBK(raw));
		// A null charset returns the input unchanged.
		assertEquals(raw, StringUtils.getEncoding(raw, null));
		// Spaces become + and & becomes %26, as in form encoding.
		assertEquals("a+b%26c", StringUtils.urlEncode("a b&c"));
		String enc = StringUtils.des64("{\"code\":1}", "12345678", "abcdefgh");
		// des64 is checked by decrypting its Base64 output with the same key and IV under
		// DES/CBC/PKCS5Padding, then reading the bytes as UTF-8.
		Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
		c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("12345678".getBytes())),
				new IvParameterSpec("abcdefgh".getBytes()));
		assertEquals("{\"code\":1}", new String(c.doFinal(Base64.getDecoder().decode(enc)), "UTF-8"));
	}

	@Test
	public void dateArithmetic() {
		// January 31 plus one month clamps to the last day of February, and the date-only layout
		// of the input is kept.
		assertEquals("2019-02-28", DateUtils.addMonth("2019-01-31", 1));
		// A negative count goes back into the previous year and keeps the time part.
		assertEquals("2018-12-15 10:00:00", DateUtils.addMonth("2019-03-15 10:00:00", -3));
		// 2020 is a leap year, so February has 29 days.
		assertEquals(29, DateUtils.getDaysOfMonth("2020-02-01"));
		assertEquals(2018, DateUtils.year("2018-12-15 10:00:00"));
		assertEquals(12, DateUtils.month("2018-12-15"));
		// The trailing .0 of a JDBC timestamp string is dropped. Text that is not a date comes
		// back unchanged.
		assertEquals("2019-01-01 10:00:00", DateUtils.formatDate("2019-01-01 10:00:00.0", "yyyy-MM-dd HH:mm:ss"));
		assertEquals("kept", DateUtils.formatDate("kept", "yyyy"));
		// A time without seconds is completed with :00.
		assertEquals("10:20:00", String.valueOf(DateUtils.toTime("10:20")));
		// date() is expected to match the first ten characters of now().
		assertEquals(DateUtils.date(), DateUtils.now().substring(0, 10));
		// isDate accepts a single-digit month and day but rejects a day past the end of the month.
		// isTimestamp requires the time part.
		assertTrue(CheckUtils.isDate("2019-1-5") && !CheckUtils.isDate("2019-02-30"));
		assertTrue(CheckUtils.isTimestamp("2019-01-05 10:11:12") && !CheckUtils.isTimestamp("2019-01-05"));
	}
}
