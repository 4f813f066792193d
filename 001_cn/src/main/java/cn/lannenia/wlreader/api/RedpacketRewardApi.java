package cn.lannenia.wlreader.api;

import android.content.Context;

import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit.StateRequestListener;
import cn.lannenia.wlreader.netunit.bean.VideoAdsRewardBean;

import java.util.HashMap;
import java.util.Map;

/**
 * The reward for watching a video ad (e.g. doubling a red packet); onSuccess gets a VideoAdsRewardBean.
 */
public class RedpacketRewardApi {

    public static void getVideoReward(Context context, String type, StateRequestListener listener) {
        Map<String, String> body = new HashMap<>();
        body.put("type", type);
        ImRequests.post(context, ImRequests.url("/auth/video_ads/reward"), body, VideoAdsRewardBean.class, listener);
    }

    /** Same as {@link #getVideoReward}. */
    public static void requestVideoAdsReward(Context context, String type, StateRequestListener listener) {
        getVideoReward(context, type, listener);
    }

    /** Same as {@link #getVideoReward}; the type is the payment's reward_location. */
    public static void requestReward(Context context, String type, StateRequestListener listener) {
        getVideoReward(context, type, listener);
    }
}
