package cn.lannenia.wlreader.api;

import android.content.Context;
import android.text.TextUtils;

import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit.StateRequestListener;
import cn.lannenia.wlreader.common.constant.UrlConstant;
import cn.lannenia.wlreader.common.mvp.BaseData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Free books picked at cold start.
 */
public class BookApi {

    /** Receives the chosen free books (item ids) onto the user's shelf. */
    public static void receiveFreeBooks(Context context, List<String> itemIds, StateRequestListener listener) {
        Map<String, String> body = new HashMap<>();
        body.put("item_ids", itemIds == null ? "" : TextUtils.join(",", itemIds));
        ApiRequests.post(context, UrlConstant.POST_RECEIVE_FREE_BOOK, body, BaseData.class, listener);
    }
}
