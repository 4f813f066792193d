// Stand-in for the GDT ad SDK (not served by any registry here): reward video events.
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

/** Told how a reward video loads and plays. */
public interface RewardVideoADListener {
    void onADLoad();

    void onVideoCached();

    void onADShow();

    void onADExpose();

    void onReward();

    void onADClick();

    void onVideoComplete();

    void onADClose();

    void onError(AdError error);
}
