package cn.lannenia.wlreader.api;

import android.content.Context;

import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit.StateRequestListener;
import cn.lannenia.wlreader.common.constant.UrlConstant;
import cn.lannenia.wlreader.netunit.bean.CircleListBean;
import cn.lannenia.wlreader.netunit.bean.JoinCircleBean;

import java.util.HashMap;
import java.util.Map;

/**
 * The book circles (a group per book) of the group square.
 */
public class CircleApi {

    /** onSuccess gets a CircleListBean. */
    public static void getCircleList(Context context, StateRequestListener listener) {
        ApiRequests.get(context, UrlConstant.GET_CIRCLE_LIST, null, CircleListBean.class, listener);
    }

    /** Enters the circle of a book; onSuccess gets a JoinCircleBean with the IM team id. */
    public static void joinCircle(Context context, String itemId, String itemType, StateRequestListener listener) {
        Map<String, String> body = new HashMap<>();
        body.put("item_id", itemId);
        body.put("item_type", itemType);
        ApiRequests.post(context, UrlConstant.POST_JOIN_CIRCLE, body, JoinCircleBean.class, listener);
    }
}
