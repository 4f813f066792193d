package cn.lannenia.wlreader.module.ad.listener;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/** Told what a {@link cn.lannenia.wlreader.module.ad.RewardVideoAdManager} load found. */
public interface RewardVideoAdListener {
    void onRewardVideoAdLoad(TTRewardVideoAd ad);

    void onRewardVideoCached();

    void onError();
}
