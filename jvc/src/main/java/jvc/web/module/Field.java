/*
 * Represents one typed name/value pair used to bind a statement parameter. A type code, given
 * directly or mapped from a short name by getType, decides in setWhere which MyDB setter receives
 * the value and how the stored string is converted first. Besides the main pair, an old name/value
 * pair and an operator string are kept, stored here and only returned by getters.
 */
package jvc.web.module;

import jvc.util.DateUtils;
import jvc.util.DoubleUtils;
import jvc.util.FileUtils;
import jvc.util.FormatUtils;
import jvc.util.StringUtils;
import jvc.util.db.MyDB;
import jvc.util.db.sequence.UUIDGenerator;

public class Field {

	// 数据字段类型
	public static final int FT_STRING = 0;
	public static final int FT_INT = 1;
	public static final int FT_DOUBLE = 2;
	public static final int FT_DATE = 3;
	public static final int FT_TIME = 4;
	public static final int FT_DATETIME = 5;
	public static final int FT_FILE = 6;
	public static final int FT_MD5 = 7;
	public static final int FT_DATETIME2 = 8;
	public static final int FT_AUTOID = 9;
	public static final int FT_STRINGLIKE = 10;
	public static final int FT_INT100 = 11;
	/**
	 * Unlike the other codes, which run from 0 to 15, this one is negative.
	 */
	public static final int FT_LONG = -5;
	public static final int FT_ARR = 13;
	public static final int FT_FLOAT = 14;
	public static final int FT_BOOLEAN = 15;

	private String FieldName = "";

	/**
	 * Constructors that take no type leave it at FT_STRING.
	 */
	private int FieldType = FT_STRING;

	private String FieldValue = "";

	private String OldName = null;

	private String OldValue = null;
	private String op=null;

	public Field() {

	}

	/**
	 * 构造函数
	 */
	public Field(int nFieldType, String sFieldName, String sFieldValue,
			String osName, String osValue) {
		// Only FT_INT values are normalized at construction, to the text of what StringUtils.toInt
		// returns; every other type keeps the raw string and is converted later, in setWhere.
		String sv = sFieldValue;
		// int转换
		if (nFieldType == Field.FT_INT) {
			sv = "" + (StringUtils.toInt(sFieldValue));
		}

		FieldName = sFieldName;
		FieldValue = sv;
		FieldType = nFieldType;
		OldName = osName;
		OldValue = osValue;
	}

	public Field(String name, String value) {
		this.FieldName = name;
		// A null value is stored as the empty string, so getters and setWhere work on a non-null
		// string.
		this.FieldValue = (value == null) ? "" : value;

	}

	public Field(String name) {

		// The name doubles as the value.
		this(name, name);

	}

	public Field(int nFieldType, String sFieldName, String sFieldValue) {
		this(nFieldType, sFieldName, sFieldValue, null, null);

	}
	public Field(int nFieldType, String sFieldName, String sFieldValue,String op) {
		this(nFieldType, sFieldName, sFieldValue, null, null);
		// Set after delegation because the five-argument constructor has no operator parameter.
		this.op=op;
	
	}

	public Field(String stype, String sFieldName, String sFieldValue) {
		this(stype, sFieldName, sFieldValue, null, null);

	}

	public Field(String stype, String sFieldName, String sFieldValue,
			String osName, String osValue) {
		this(getType(stype), sFieldName, sFieldValue, osName, osValue);
	}

	/**
	 * Matching ignores case, and any unrecognized name falls back to FT_STRING. No name maps to
	 * FT_TIME, so that type can only be set through its int code.
	 */
	public static int getType(String stype) {
		if (stype.equalsIgnoreCase("str")) {
			return Field.FT_STRING;
		} else if (stype.equalsIgnoreCase("like")) {
			return Field.FT_STRINGLIKE;
		} else if (stype.equalsIgnoreCase("int")) {
			return Field.FT_INT;
		} else if (stype.equalsIgnoreCase("boolean")) {
			return Field.FT_BOOLEAN;
		} else if (stype.equalsIgnoreCase("date")) {
			return Field.FT_DATE;
		} else if (stype.equalsIgnoreCase("datetime")) {
			return Field.FT_DATETIME;
		} else if (stype.equalsIgnoreCase("datetime2")) {
			return Field.FT_DATETIME2;
		} else if (stype.equalsIgnoreCase("double")) {
			return Field.FT_DOUBLE;
		} else if (stype.equalsIgnoreCase("file")) {
			return Field.FT_FILE;
		} else if (stype.equalsIgnoreCase("md5")) {
			return Field.FT_MD5;
		} else if (stype.equalsIgnoreCase("autoid")) {
			return Field.FT_AUTOID;
		} else if (stype.equalsIgnoreCase("int100")) {
			return Field.FT_INT100;
		} else if (stype.equalsIgnoreCase("long")) {
			return Field.FT_LONG;
		} else if (stype.equalsIgnoreCase("arr")) {
			return Field.FT_ARR;
		} else if (stype.equalsIgnoreCase("float")) {
			return Field.FT_FLOAT;
		} else {
			return Field.FT_STRING;

		}
	}

	/**
	 * Binds FieldValue as parameter seq of m, converted according to FieldType. Parse failures,
	 * such as a NumberFormatException from Double.parseDouble, propagate to the caller.
	 */
	public void setWhere(MyDB m, int seq) throws Exception {
		switch (FieldType) {
		case FT_LONG:
			m.setLong(seq, StringUtils.toLong(FieldValue));
			break;
		case FT_STRING:
			m.setString(seq, FieldValue);
			break;
		case FT_STRINGLIKE:
			// Wraps the value for a substring match, e.g. "abc" becomes "%abc%".
			m.setString(seq, "%" + FieldValue + "%");
			break;
		case FT_ARR:
			// Splits on "|". Each entry above zero adds the radix-2 parse of "1" followed by
			// FormatUtils.formatLen(0, n-1) to idx; entries that are zero or below are skipped.
			// The sum is bound as text.
			String[] sss = FieldValue.split("[|]");
			int idx = 0;
			for (int j = 0; j < sss.length; j++) {
				if (StringUtils.toInt(sss[j]) > 0)
					idx += Integer.valueOf(
							"1"
									+ FormatUtils.formatLen(
											0,
											StringUtils.toInt(sss[j]) - 1), 2);
			}

			m.setString(seq, String.valueOf(idx));
			break;
		case FT_DATE:
			m.setDate(seq, StringUtils.toDate(FieldValue));

			break;
		case FT_MD5:
			m.setString(seq, StringUtils.md5(FieldValue));
			break;
		case FT_AUTOID:
			// Binds a freshly generated id and ignores FieldValue entirely.
			m.setString(seq, String.valueOf(new UUIDGenerator().generate()));
			break;
		case FT_DATETIME:
			m.setTimestamp(seq, StringUtils.toTimestamp(FieldValue));
			break;
		case FT_BOOLEAN:
			// Only the exact string "1" is true; "true" or "yes" bind false.
			m.setBoolean(seq, FieldValue.equals("1"));
			break;
		case FT_DATETIME2:
			m.setTimestamp(seq, StringUtils.toTimestamp2(FieldValue));

			break;
		case FT_DOUBLE:
			m.setDouble(seq, Double.parseDouble(FieldValue));
			break;
		case FT_FLOAT:
			m.setFloat(seq, Float.parseFloat(FieldValue));
			break;
		case FT_INT:
			m.setInt(seq, StringUtils.toInt(FieldValue));
			break;
		case FT_INT100:
			m.setInt(seq, StringUtils.toInt100(FieldValue));
			break;

		case FT_TIME:
			m.setTime(seq, DateUtils.toTime(FieldValue));
			break;
		case FT_FILE:
			// Binds what FileUtils.getFileName returns for the stored value, not the value itself.
			m.setString(seq, FileUtils.getFileName(FieldValue));
			break;
		// Every constant above has its own case, so this only runs for codes set through
		// setFieldType that match none of them.
		default:
			m.setString(seq, FieldValue);
		}

	}

	public String getFieldName() {
		return FieldName;
	}

	public void setFieldName(String sFieldName) {
		FieldName = sFieldName;
	}

	public int getFieldType() {
		return FieldType;
	}

	public void setFieldType(int nFieldType) {
		FieldType = nFieldType;
	}

	public String getFieldValue() {
		return FieldValue;
	}

	/**
	 * The two bounds of a between value, "a|b" or "a-b"; a value that splits into neither is both
	 * bounds.
	 */
	public String[] getBetweenValues() {
		// Tries "|" first, then "-". Traces: "1|5" gives [1, 5]; "10-20" gives [10, 20]; "7" gives
		// [7, 7]; "1-2-3" gives three parts, so the whole string is used for both bounds. Input
		// "a|b|c" returns all three parts. Trailing empty parts are dropped by split, so "5|"
		// becomes [5|, 5|].
		String[] values = FieldValue.split("[|]");
		if (values.length < 2) {
			String[] parts = FieldValue.split("-");
			values = parts.length == 2 ? parts : new String[] { FieldValue, FieldValue };
		}
		return values;
	}

	public int getInt() {

		return StringUtils.toInt(FieldValue, 0);
	}

	public double getDouble() {
		return DoubleUtils.strToDouble(FieldValue, 0.0);

	}

	public void setFieldValue(String sFieldValue) {
		// Unlike the constructors, this neither replaces null nor normalizes FT_INT values.
		FieldValue = sFieldValue;
	}

	public String getOldName() {
		return OldName;
	}

	public String getOldValue() {
		return OldValue;
	}

	public String toString() {
		// Returns the value only, not the name.
		return this.FieldValue;
	}

	public static void main(String[] args) {

	}

	public String getOp() {
		return op;
	}

	public void setOp(String op) {
		this.op = op;
	}

}
