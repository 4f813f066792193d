package com.lannenia.baselib.utils;

import java.text.DecimalFormat;

/**
 * 字符串工具
 */
public class StringUtil {

    /** null, "" and "null" count as empty. */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0 || "null".equalsIgnoreCase(str.toString());
    }

    /** Blank text counts as null too. */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static String avoidEmpty(String str) {
        return isEmpty(str) ? "" : str;
    }

    /** At most one decimal place, none when it is zero: 1.25 gives "1.2", 3.0 gives "3". */
    public static String formatDouble(double value) {
        return new DecimalFormat("0.#").format(value);
    }
}
