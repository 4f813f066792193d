/*
 * Matches the whole string, so null and any surrounding text fail.
 */
package com.lannenia.baselib.utils;

public class RegularUtil {
    /** Eleven digits starting with 1. */
    public static boolean isMobileSimple(String text) {
        return text != null && text.matches("1\\d{10}");
    }
}
