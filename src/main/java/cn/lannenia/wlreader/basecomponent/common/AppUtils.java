package cn.lannenia.wlreader.basecomponent.common;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import cn.lannenia.wlreader.netunit.NetManager;

/**
 * Network helpers of the older message screen.
 */
public class AppUtils {

    public static boolean isNetworkAvailable(Context context) {
        return NetManager.isNetworkAvailable(context);
    }

    /**
     * Opens the system network settings; the context may be the application context.
     */
    public static void openNetworkSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
