package cn.lannenia.wlreader.api;

import android.content.Context;

import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit.StateRequestListener;
import cn.lannenia.wlreader.common.constant.UrlConstant;
import cn.lannenia.wlreader.netunit.bean.FreeBooksV2Bean;

import java.util.HashMap;
import java.util.Map;

/**
 * The free books a new user may pick, by reading channel.
 */
public class ReceiveCheckApi {

    /** onSuccess gets a FreeBooksV2Bean. */
    public static void getFreeBooks(Context context, String channel, StateRequestListener listener) {
        Map<String, String> body = new HashMap<>();
        body.put("channel", channel);
        ApiRequests.post(context, UrlConstant.POST_SELECT_BOOK_LIST, body, FreeBooksV2Bean.class, listener);
    }
}
