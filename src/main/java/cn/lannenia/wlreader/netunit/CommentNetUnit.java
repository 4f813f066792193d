/*
 * Loads a book's comment list page by page and posts a new chapter comment built from a
 * CommentRequestBean. Both methods return at once for a null listener, treat status 1000 as
 * success and pass other statuses to onFail with the parsed bean. Network errors give
 * onFail(null). Only commitComment calls onStart before sending, so list callers see only the
 * final success or failure.
 */
package cn.lannenia.wlreader.netunit;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.eloader.VolleyError;
import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.constant.UrlConstant;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.netunit.bean.CommentListBean;
import cn.lannenia.wlreader.netunit.bean.CommentRequestBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentNetUnit {

    public static void getCommentList(final Context context, final String book_id, final String book_type, final int page, final BaseNetUnit.StateRequestListener stateRequestListener) {
        // No onStart call here: the listener receives only onSuccess or onFail for this request.
        if (stateRequestListener == null) return;
        Map<String, String> map = new HashMap<>();
        // Null or empty ids are sent as "" instead of null. The int page becomes its decimal text,
        // e.g. 2 becomes "2".
        map.put("book_id", TextUtils.isEmpty(book_id) ? "" : book_id);
        map.put("book_type", TextUtils.isEmpty(book_type) ? "" : book_type);
        map.put("page", page + "");
        ApiManager.doPureNetWorkGetByGson(context, UrlConstant.GET_COMMENT_LIST, map, CommentListBean.class, new ApiManager.ResponseListener<CommentListBean>() {
            @Override
            public void onResponse(CommentListBean result) {
                if (result.status == 1000) {
                    stateRequestListener.onSuccess(result);
                } else {
                    stateRequestListener.onFail(result);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                stateRequestListener.onFail(null);
            }

            @Override
            public void onAsyncResponse(CommentListBean baseData) {

            }
        }, true);
    }

    public static void commitComment(final Context context, CommentRequestBean commentRequestBean, final BaseNetUnit.StateRequestListener listener) {
        if (listener == null) return;
        listener.onStart(null);
        JSONObject object = new JSONObject();
        // Copies the bean's eight fields into the JSON body, including to_circle and to_group. If
        // a put throws, the stack trace is printed and the keys added so far are still sent.
        try {
            object.put("book_id", commentRequestBean.book_id);
            object.put("book_type", commentRequestBean.book_type);
            object.put("chapter_id", commentRequestBean.chapter_id);
            object.put("chapter_order", commentRequestBean.chapter_order);
            object.put("chapter_title", commentRequestBean.chapter_title);
            object.put("content", commentRequestBean.content);
            object.put("to_circle", commentRequestBean.to_circle);
            object.put("to_group", commentRequestBean.to_group);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String body = object.toString();
        ApiManager.doRestFulBodyNetWorkByGson(context, ApiManager.TYPE_POST, UrlConstant.POST_CHAPTER_COMMENT, null, body, false, BaseData.class, new ApiManager.ResponseListener<BaseData>() {
            @Override
            public void onResponse(BaseData result) {
                if (result.status == 1000) {
                    listener.onSuccess(result);
                } else {
                    listener.onFail(result);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike ChapterCommentNetUnit's POST calls, a network error here reports
                // onFail(null) rather than an empty BaseData.
                listener.onFail(null);
            }

            @Override
            public void onAsyncResponse(BaseData baseData) {

            }
        });

    }
}
