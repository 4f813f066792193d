/*
 * Thin wrappers over android.util.Log: the forms without a tag use WLReader, and log and debug
 * only forward to d.
 */
package cn.ralvitor.logger;

import android.util.Log;

/**
 * 日志输出
 */
public class Logger {
    private static final String TAG = "WLReader";

    /**
     * String.valueOf turns a null message into the text null.
     */
    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void log(String msg) {
        d(msg);
    }

    public static void debug(String msg) {
        d(msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }
}
