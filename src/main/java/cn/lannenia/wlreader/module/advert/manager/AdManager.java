/*
 * Thin pass-through to TTAdSdk.getAdManager(). Each method forwards its context to the matching
 * SDK call and returns the result unchanged, so nothing is cached here. A single eagerly created
 * instance is shared through getInstance.
 */
package cn.lannenia.wlreader.module.advert.manager;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTGlobalAppDownloadController;

/** The app's way to the Pangle ad SDK (whose stand-in answers with no ad). */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public TTAdNative createAdNative(Context context) {
        return TTAdSdk.getAdManager().createAdNative(context);
    }

    public void requestPermissionIfNecessary(Context context) {
        TTAdSdk.getAdManager().requestPermissionIfNecessary(context);
    }

    public TTGlobalAppDownloadController getGlobalAppDownloadController(Context context) {
        return TTAdSdk.getAdManager().getGlobalAppDownloadController(context);
    }
}
