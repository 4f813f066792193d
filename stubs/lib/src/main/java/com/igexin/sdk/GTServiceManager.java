package com.igexin.sdk;

import android.content.Context;

/** Stand-in for the Getui SDK's service manager: holds the context that the SDK was started with. */
public class GTServiceManager {
    public static Context context;
}
