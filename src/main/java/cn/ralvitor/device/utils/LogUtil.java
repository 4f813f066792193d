/*
 * Debug-gated wrapper over android.util.Log: each method logs under the tag "deviceFingerprint"
 * only while the static isDebug flag, set through setIsDebug, is true.
 */
package cn.ralvitor.device.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "deviceFingerprint";

    /**
     * Defaults to false, so nothing is logged, errors included, until
     * WlDevice.setIsDebugMode(true) is called.
     */
    private static boolean isDebug = false;

    public static void setIsDebug(boolean isDebug) {
        LogUtil.isDebug = isDebug;
    }

    public static void d(String msg) {
        if (LogUtil.isDebug) {
            Log.d(TAG, msg);
        }
    }

    public static void v(String msg) {
        if (LogUtil.isDebug) {
            Log.v(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (LogUtil.isDebug) {
            Log.i(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (LogUtil.isDebug) {
            Log.w(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (LogUtil.isDebug) {
            Log.e(TAG, msg);
        }
    }
}
