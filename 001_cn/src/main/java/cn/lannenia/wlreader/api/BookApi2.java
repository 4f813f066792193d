package cn.lannenia.wlreader.api;

import android.content.Context;

import cn.lannenia.wlreader.basecomponent.common.ApiError;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit.StateRequestListener;
import cn.lannenia.wlreader.common.constant.UrlConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * Likes on a book's posts.
 */
public class BookApi2 {

    /** Likes (star "1") or unlikes (star "0") a post, or one of its comments when commentId isn't "0". */
    public static void starPost(Context context, String commentId, String star, String itemId, String itemType, String postId,
                                StateRequestListener listener) {
        Map<String, String> body = new HashMap<>();
        body.put("comment_id", commentId);
        body.put("star", star);
        body.put("item_id", itemId);
        body.put("item_type", itemType);
        body.put("post_id", postId);
        ImRequests.post(context, UrlConstant.POST_INVITATION_LIKE, body, ApiError.class, listener);
    }
}
