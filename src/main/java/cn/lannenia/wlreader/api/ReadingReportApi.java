/*
 * Fetches a scene's recommendations in the older shelf bean shape, and sends show and click
 * reports through RecommendedNetUnit.
 */
package cn.lannenia.wlreader.api;

import android.content.Context;

import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.constant.UrlConstant;
import cn.lannenia.wlreader.netunit.RecommendedNetUnit;
import cn.lannenia.wlreader.netunit.bean.ShelfRecommentBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Recommendations of a scene in the older list shape, and their show/click reports.
 */
public class ReadingReportApi {

    /** Same request as {@link RecommendedNetUnit#getRecomments}, parsed as {@link ShelfRecommentBean}. */
    public static void getRecommend(Context context, String locate, String bookId, String itemKind,
                                    final BaseNetUnit.StateRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("locate", locate);
        // A null book id or item kind is sent as an empty string, while locate is passed as given.
        map.put("book_id", bookId == null ? "" : bookId);
        map.put("item_kind", itemKind == null ? "" : itemKind);
        ApiRequests.get(context, UrlConstant.GET_RECOMMENT_PERSONAL, map, ShelfRecommentBean.class, listener);
    }

    public static void reportRecAction(Context context, String json) {
        // The JSON is handed on unchanged, with no listener, so the caller gets no result.
        RecommendedNetUnit.commitViewEvent(context, json);
    }
}
