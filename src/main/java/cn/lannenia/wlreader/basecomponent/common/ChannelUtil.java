/*
 * Caches the manifest's UMENG_CHANNEL meta-data in a static field, so later calls skip the
 * PackageManager lookup.
 */
package cn.lannenia.wlreader.basecomponent.common;

import android.content.Context;
import android.text.TextUtils;

/**
 * 渠道号: the manifest's UMENG_CHANNEL meta-data, read once.
 */
public class ChannelUtil {
    private static String sChannel;

    public static String getChannel(Context context) {
        // An empty result is not cached, so every call repeats the lookup until a non-empty
        // channel is found.
        if (TextUtils.isEmpty(sChannel)) {
            sChannel = PackageHelper.getMetaData(context, "UMENG_CHANNEL");
        }
        return sChannel;
    }
}
