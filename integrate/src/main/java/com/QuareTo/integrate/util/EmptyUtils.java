package com.QuareTo.integrate.util;

/**
 * Emptiness checks.
 */
public class EmptyUtils {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
