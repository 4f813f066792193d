package cn.lannenia.wlreader.api;

import android.content.Context;
import android.text.TextUtils;

import cn.lannenia.wlreader.basecomponent.common.ApiError;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit.StateRequestListener;
import cn.lannenia.wlreader.common.constant.UrlConstant;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.netunit.bean.InvitationDetailBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Free books picked at cold start.
 * Likes on a book's posts.
 */
public class BookApi {

    /** Receives the chosen free books (item ids) onto the user's shelf. */
    public static void receiveFreeBooks(Context context, List<String> itemIds, StateRequestListener listener) {
        Map<String, String> body = new HashMap<>();
        body.put("item_ids", itemIds == null ? "" : TextUtils.join(",", itemIds));
        ApiRequests.post(context, UrlConstant.POST_RECEIVE_FREE_BOOK, body, BaseData.class, listener);
    }

    /** Likes (star "1") or unlikes (star "0") a post, or one of its comments when commentId isn't "0". */
    public static void starPost(Context context, String commentId, String star, String itemId, String itemType, String postId,
                                StateRequestListener listener) {
        Map<String, String> body = new HashMap<>();
        body.put("comment_id", commentId);
        body.put("star", star);
        body.put("item_id", itemId);
        body.put("item_type", itemType);
        body.put("post_id", postId);
        ApiRequests.post(context, UrlConstant.POST_INVITATION_LIKE, body, ApiError.class, listener);
    }

    /** Publishes a post with the given tag on an item's circle, as PublishCommentPresenter does (empty title). */
    public static void sendPost(Context context, String content, String itemId, String itemType, String tagId, String voice,
                                StateRequestListener listener) {
        Map<String, String> body = new HashMap<>();
        body.put("tag_id", tagId);
        body.put("content", content);
        body.put("item_id", itemId);
        body.put("item_type", itemType);
        body.put("title", "");
        body.put("voice", voice);
        ApiRequests.post(context, UrlConstant.POST_COMMIT_INVITATION, body, ApiError.class, listener);
    }

    /** One page of a post's detail: its book, the post and its comments; onSuccess gets an InvitationDetailBean. */
    public static void getInvitationDetail(Context context, String postId, String page, StateRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("post_id", postId);
        params.put("page", page);
        ApiRequests.get(context, UrlConstant.GET_INVITATION_DETAIL, params, InvitationDetailBean.class, listener);
    }

    /** Comments on a post. */
    public static void postInvitationComment(Context context, String content, String postId, StateRequestListener listener) {
        Map<String, String> body = new HashMap<>();
        body.put("post_id", postId);
        body.put("content", content);
        ApiRequests.post(context, UrlConstant.POST_INVITATION_COMMENT, body, ApiError.class, listener);
    }
}
