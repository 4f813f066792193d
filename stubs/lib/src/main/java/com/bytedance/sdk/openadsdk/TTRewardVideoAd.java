// Stand-in for the Pangle ad SDK (not served by any registry here): a loaded reward video (none is ever loaded here).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/** A reward video ready to show. */
public interface TTRewardVideoAd {

    /** Told what happens while the video shows. */
    interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }

    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    void showRewardVideoAd(Activity activity);
}
