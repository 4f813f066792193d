// Stand-in for the GDT ad SDK (not served by any registry here): a reward video slot; no ad network is reachable here, so a load reports no ad.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

/** Loads and shows one reward video for a position id. */
public class RewardVideoAD {
    /** Error code of a load that found no ad. */
    public static final int NO_AD = 5004;

    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /** Reports {@link #NO_AD} on the main thread. */
    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(new AdError(NO_AD, "no ad for " + posId)));
    }

    /** Shows the loaded video; no video is ever loaded here, so there is nothing to show. */
    public void showAD() {
    }
}
