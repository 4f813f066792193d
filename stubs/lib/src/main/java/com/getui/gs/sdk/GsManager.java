// Stand-in for the Getui GS active-user statistics SDK (not served by any registry here): starts once and logs the device as active; no statistics server is reachable here.
package com.getui.gs.sdk;

import android.content.Context;
import android.util.Log;

import com.getui.gs.ias.core.GsConfig;

/** The SDK entry. */
public class GsManager {
    private static final GsManager INSTANCE = new GsManager();
    private Context context;

    public static GsManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (this.context != null) return;
        this.context = context.getApplicationContext();
        Log.d("GsManager", "active device, channel " + GsConfig.getInstallChannel());
    }
}
