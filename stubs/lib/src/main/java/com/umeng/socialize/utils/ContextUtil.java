// Stand-in for Umeng share (not served by any registry here): the context the share SDK holds.
package com.umeng.socialize.utils;

import android.content.Context;

/** Holds one context for the share SDK. */
public class ContextUtil {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context c) {
        context = c;
    }
}
