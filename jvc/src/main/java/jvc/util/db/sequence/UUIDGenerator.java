/*
 * Joins two values fixed for the whole JVM (the host address and a start time) with the current
 * time and a shared counter. Only the counter is locked, so ids made in the same millisecond
 * differ only by the counter.
 */
package jvc.util.db.sequence;

import java.net.InetAddress;

/**
 * 32位十六进制的唯一编号：本机IP(8)、JVM启动时间(8)、当前时间高位(4)、当前时间低位(8)、计数(4)。
 */
public class UUIDGenerator {
	private static final int IP;
	private static final int JVM = (int) (System.currentTimeMillis() >>> 8);
	private static short counter = 0;

	static {
		int ip;
		try {
			ip = BytesHelper.toInt(InetAddress.getLocalHost().getAddress());
		} catch (Exception e) {
			// If the local address cannot be read, the IP part of every id is 0.
			ip = 0;
		}
		IP = ip;
	}

	private static synchronized short getCount() {
		// A short wraps from 32767 to -32768. Resetting on a negative value makes the counter
		// cycle through 0 to 32767.
		if (counter < 0)
			counter = 0;
		return counter++;
	}

	private static String format(int value) {
		String s = Integer.toHexString(value);
		// Pads on the left to 8 hex digits, so 0xabc gives 00000abc. Negative values already have
		// 8 digits and get no padding.
		return "00000000".substring(s.length()) + s;
	}

	private static String format(short value) {
		String s = Integer.toHexString(value & 0xffff);
		return "0000".substring(s.length()) + s;
	}

	public String generate() {
		long time = System.currentTimeMillis();
		// The cast of time >>> 32 to short keeps bits 32 to 47 of the clock, and the int cast
		// keeps the low 32 bits.
		return format(IP) + format(JVM) + format((short) (time >>> 32)) + format((int) time) + format(getCount());
	}
}
