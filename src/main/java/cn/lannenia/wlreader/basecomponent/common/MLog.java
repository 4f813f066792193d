/*
 * Thin wrappers over android.util.Log that use a fixed default tag when none is given. Every
 * single-message method passes its message through String.valueOf, so a null message is logged as
 * "null".
 */
package cn.lannenia.wlreader.basecomponent.common;

import android.util.Log;

/**
 * 日志
 */
public class MLog {
    private static final String TAG = "WLReader";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /** Logs the values side by side, e.g. i(null, true, false) gives "null true false". */
    public static void i(Object... msgs) {
        // StringBuilder.append(Object) writes a null value as "null".
        StringBuilder sb = new StringBuilder();
        for (Object msg : msgs) {
            // The space is added only once the builder already has text, so leading empty strings
            // add no separator: i("", "a") logs "a".
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(msg);
        }
        Log.i(TAG, sb.toString());
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
