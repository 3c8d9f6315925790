package com.QuareTo.integrate.util;

/**
 * 判空工具
 */
public class EmptyUtils {

    /**
     * True for null and for "".
     */
    public static boolean isEmpty(String s) {
        // Whitespace counts as content, so " " is not empty.
        return s == null || s.length() == 0;
    }
}
