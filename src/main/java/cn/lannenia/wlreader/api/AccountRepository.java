package cn.lannenia.wlreader.api;

import android.content.Context;

import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit.StateRequestListener;
import cn.lannenia.wlreader.common.constant.UrlConstant;

import java.util.HashMap;

/**
 * Account requests that have no twin in LoginNetUnit.
 */
public class AccountRepository {

    /** Claims the reward for sharing the reading-time poster; onSuccess gets a ShareRewardResult. */
    public static void requestShareReward(Context context, StateRequestListener listener) {
        ApiRequests.post(context, UrlConstant.POST_SHARE_VOUCHER, new HashMap<String, String>(), ShareRewardResult.class, listener);
    }
}
