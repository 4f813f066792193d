package cn.lannenia.wlreader.api;

import android.content.Context;

import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit.StateRequestListener;
import cn.lannenia.wlreader.common.constant.UrlConstant;
import cn.lannenia.wlreader.netunit.bean.ShareUrlBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Recharge-page requests that have no twin in the netunit layer.
 */
public class WithdrawApi {

    /** The in-app share link of a paid order (url + share id); onSuccess gets a ShareUrlBean. */
    public static void requestShareUrl(Context context, String url, long shareId, StateRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("url", url);
        params.put("share_id", String.valueOf(shareId));
        ApiRequests.get(context, UrlConstant.GET_SHARE_URL, params, ShareUrlBean.class, listener);
    }
}
