// Stand-in for the Pangle ad SDK (not served by any registry here): the SDK entry; its loaders answer with no ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Gives the ad manager. */
public class TTAdSdk {
    /** Error code of a load that found no ad. */
    public static final int NO_AD = 20001;
    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    /** Creates ad loaders and holds the download controller. */
    public static class TTAdManager {
        private final Handler main = new Handler(Looper.getMainLooper());

        /** A loader whose loads report {@link #NO_AD} on the main thread. */
        public TTAdNative createAdNative(Context context) {
            return new TTAdNative() {
                @Override
                public void loadNativeAd(AdSlot slot, NativeAdListener listener) {
                    main.post(() -> listener.onError(NO_AD, "no ad for " + slot.getCodeId()));
                }

                @Override
                public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
                    main.post(() -> listener.onError(NO_AD, "no ad for " + slot.getCodeId()));
                }
            };
        }

        /** Asks for the phone-state and location permissions ads use; the app asks for them itself. */
        public void requestPermissionIfNecessary(Context context) {
        }

        /** No ad is ever shown, so there is no download to pause, resume or remove. */
        public TTGlobalAppDownloadController getGlobalAppDownloadController(Context context) {
            return new TTGlobalAppDownloadController() {
                @Override
                public void changeDownloadStatus(int status, long id) {
                }

                @Override
                public void removeDownloadTask(long id) {
                }
            };
        }
    }
}
