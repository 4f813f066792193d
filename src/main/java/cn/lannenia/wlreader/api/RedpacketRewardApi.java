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
        ApiRequests.post(context, ApiRequests.url("/auth/video_ads/reward"), body, VideoAdsRewardBean.class, listener);
    }

    /** Same as {@link #getVideoReward}. */
    public static void requestVideoAdsReward(Context context, String type, StateRequestListener listener) {
        getVideoReward(context, type, listener);
    }

    /** Same as {@link #getVideoReward}; the type is the payment's reward_location. */
    public static void requestReward(Context context, String type, StateRequestListener listener) {
        getVideoReward(context, type, listener);
    }

    /** The goods that vouchers buy and the user's voucher count; onSuccess gets an AdVoucherBeans. */
    public static void getVoucherGoods(Context context, StateRequestListener listener) {
        ApiRequests.get(context, cn.lannenia.wlreader.common.constant.UrlConstant.GET_EXCHANGE_MEMBER_LIST, null,
                cn.lannenia.wlreader.netunit.bean.AdVoucherBeans.class, listener);
    }

    /** Spends vouchers on the goods {@code goodsId}. */
    public static void exchangeVoucher(Context context, int goodsId, StateRequestListener listener) {
        Map<String, String> body = new HashMap<>();
        body.put("goods_id", String.valueOf(goodsId));
        ApiRequests.post(context, cn.lannenia.wlreader.common.constant.UrlConstant.POST_EXCHANGE_MEMBER, body,
                cn.lannenia.wlreader.common.mvp.BaseData.class, listener);
    }
}
