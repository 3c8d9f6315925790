/*
 * Returns StringUtils.md5 converted to upper case.
 */
package jvc.util.security;

import jvc.util.StringUtils;

public class MD5 {

	/**
	 * 字符串(UTF-8)的MD5，32位大写十六进制
	 */
	public String getMD5ofStr(String s) {
		return StringUtils.md5(s).toUpperCase();
	}
}
