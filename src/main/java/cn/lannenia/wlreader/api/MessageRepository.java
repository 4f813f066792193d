/*
 * Fetches the week's reading time to share, through the shared request helper.
 */
package cn.lannenia.wlreader.api;

import android.content.Context;

import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit.StateRequestListener;
import cn.lannenia.wlreader.common.constant.UrlConstant;
import cn.lannenia.wlreader.netunit.bean.ReadtimeShareBean;

/**
 * The week's reading time to share.
 */
public class MessageRepository {

    /** onSuccess gets a ReadtimeShareBean. */
    public static void requestReadtimeShare(Context context, StateRequestListener listener) {
        // No query parameters are passed; the map is null.
        ApiRequests.get(context, UrlConstant.GET_SHARE_READTIME, null, ReadtimeShareBean.class, listener);
    }
}
