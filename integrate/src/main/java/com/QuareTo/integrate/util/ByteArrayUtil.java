package com.QuareTo.integrate.util;

/**
 * Byte array conversions.
 */
public class ByteArrayUtil {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * Two lower-case hex digits a byte, e.g. {0x0f, (byte) 0xa0} is "0fa0".
     */
    public static String byteArray2HexString(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask drops the sign bits that the shift copies in, so (byte) 0xa0 indexes 10
            // ('a') and not a negative slot.
            chars[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0x0f];
            chars[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0f];
        }
        return new String(chars);
    }
}
