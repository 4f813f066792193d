// Stand-in for the NIM UIKit (not served by any registry here): UIKit logging.
package com.netease.nim.uikit.common.util.log.sdk.wrapper;

import android.util.Log;

/** Writes to the Android log. */
public class AbsNimLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
