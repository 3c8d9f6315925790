/*
 * Random numbers and letter-and-digit strings drawn from one shared java.util.Random.
 */
package jvc.util;

import java.util.Random;

public class RandomUtils {
	private static final Random random = new Random();
	private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

	/**
	 * 0 到 n-1 的随机数
	 */
	public static int getNextRandomInt(int n) {
		// Random.nextInt throws for n <= 0, so that case returns 0 instead.
		return n <= 0 ? 0 : random.nextInt(n);
	}

	public static String getNextRandomString(int len) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < len; i++)
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		return sb.toString();
	}
}
