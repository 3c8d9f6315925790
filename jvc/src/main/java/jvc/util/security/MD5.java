package jvc.util.security;

import java.security.MessageDigest;

public class MD5 {

	/**
	 * 字符串(UTF-8)的MD5，32位大写十六进制
	 */
	public String getMD5ofStr(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")))
				sb.append(String.format("%02X", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
