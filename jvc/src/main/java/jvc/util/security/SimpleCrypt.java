/*
 * XOR with the same position-based mask restores each byte, so mix undoes itself. Encoding and
 * decoding therefore share it and differ only in the direction of the Base64 step.
 */
package jvc.util.security;

import java.util.Base64;

/**
 * 简单的可逆加密：每个字节按位置异或一个变化的值，再用Base64转成文本
 */
public class SimpleCrypt {

	private static byte[] mix(byte[] b) {
		byte[] r = new byte[b.length];
		// The mask for byte i is 0x5A + 7i, cut to its low 8 bits, so byte 2 uses 0x68.
		for (int i = 0; i < b.length; i++)
			r[i] = (byte) (b[i] ^ (0x5A + i * 7));
		return r;
	}

	/**
	 * 返回的字节都是ASCII字符
	 */
	public static byte[] encodeByte(byte[] b) {
		return Base64.getEncoder().encode(mix(b));
	}

	/**
	 * encodeByte的逆运算，每个字节按ISO-8859-1转成一个字符(取回字节用getBytes("ISO-8859-1"))；不是encodeByte的结果时返回空串
	 */
	public static String decodeString(String s) {
		if (s == null)
			return null;
		try {
			return new String(mix(Base64.getDecoder().decode(s.trim())), "ISO-8859-1");
		} catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
			return "";
		}
	}
}
