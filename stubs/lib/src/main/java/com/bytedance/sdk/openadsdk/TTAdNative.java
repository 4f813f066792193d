// Stand-in for the Pangle ad SDK (not served by any registry here): loads ads; no ad network is reachable here, so every load reports no fill.
package com.bytedance.sdk.openadsdk;

import java.util.List;

/** Ad loading for one context. */
public interface TTAdNative {

    /** Told the native ads that were loaded, or why none were. */
    interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<TTNativeAd> ads);
    }

    /** Told the reward video that was loaded, or why none was. */
    interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    void loadNativeAd(AdSlot slot, NativeAdListener listener);

    void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener);
}
