/*
 * Emptiness tests that accept null; a string of only spaces counts as not empty.
 */
package com.solbelor.bannerad.util;

public class StringUtil {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }
}
