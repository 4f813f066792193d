/*
 * Requests reward video ads from the openadsdk SDK and passes the three load outcomes on to the
 * app's own RewardVideoAdListener. One process-wide instance builds its TTAdNative once, through
 * AdManager, from the application context of whichever context first calls getInstance. Contexts
 * passed to later getInstance calls are ignored. Each loadAd call builds a new AdSlot and a new
 * SDK callback, so overlapping loads each report to their own listener.
 */
package cn.lannenia.wlreader.module.ad;

import android.content.Context;

import cn.lannenia.wlreader.module.ad.listener.RewardVideoAdListener;
import cn.lannenia.wlreader.module.advert.manager.AdManager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/** Loads Pangle reward videos for one code id and hands them to a {@link RewardVideoAdListener}. */
public class RewardVideoAdManager {
    private static RewardVideoAdManager instance;
    /**
     * Created once in the constructor and reused for every load, so all requests share the first
     * caller's application context.
     */
    private final TTAdNative adNative;

    private RewardVideoAdManager(Context context) {
        adNative = AdManager.getInstance().createAdNative(context.getApplicationContext());
    }

    public static synchronized RewardVideoAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new RewardVideoAdManager(context);
        }
        return instance;
    }

    /** Loads {@code count} reward videos of the code id {@code adId}. */
    public void loadAd(String adId, int count, final RewardVideoAdListener listener) {
        // Deep links are always allowed, and count goes straight to setAdCount without any check.
        AdSlot slot = new AdSlot.Builder().setCodeId(adId).setSupportDeepLink(true).setAdCount(count).build();
        adNative.loadRewardVideoAd(slot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // The SDK's error code and message are dropped here; the app listener only learns
                // that the load failed.
                listener.onError();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                listener.onRewardVideoAdLoad(ad);
            }

            @Override
            public void onRewardVideoCached() {
                listener.onRewardVideoCached();
            }
        });
    }

    /** Same as {@link #loadAd}. */
    public void loadRewardVideoAd(String adId, int count, RewardVideoAdListener listener) {
        loadAd(adId, count, listener);
    }
}
