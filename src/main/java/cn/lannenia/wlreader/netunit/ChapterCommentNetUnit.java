/*
 * Sends the chapter-end comment requests (idea lists, reply lists, share data, chapter info,
 * comment detail, likes, replies, reports and new comments) and reports each result through a
 * BaseNetUnit.StateRequestListener. Every method works the same way: it returns at once if the
 * listener is null, calls onStart(null), then hands a request to ApiManager and returns before the
 * response arrives. GET methods send their arguments as a String map. POST methods send a JSON
 * object string as the body. A status of 1000 leads to onSuccess and any other status to onFail
 * with the parsed bean. The methods share no state, so they can be called in any order.
 */
package cn.lannenia.wlreader.netunit;

import android.content.Context;

import cn.ralvitor.eloader.VolleyError;
import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.constant.UrlConstant;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.netunit.bean.ChapterCommentReplyBean;
import cn.lannenia.wlreader.netunit.bean.ChapterCommentShareBean;
import cn.lannenia.wlreader.netunit.bean.ChapterInfoBean;
import cn.lannenia.wlreader.netunit.bean.CommentDetailBean;
import cn.lannenia.wlreader.netunit.bean.CharpterCommentBean;
import cn.lannenia.wlreader.netunit.bean.CommentSuccessBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so it is never instantiated. Each method's outcome
 * reaches the caller only through the listener passed in.
 */
public class ChapterCommentNetUnit {

    /**
     * 获取章末想法列表
     */
    public static void getCharpterCommentList(final Context context, final String item_type, final String item_id, final String chapter_id, final String preview_reply, final int page, final BaseNetUnit.StateRequestListener stateRequestListener) {
        // A null listener means no request is sent and nothing is reported; the caller gets no
        // error either.
        if (stateRequestListener == null) return;
        // onStart always comes before onSuccess or onFail, so a caller can show a loading state
        // here and clear it in either result callback.
        stateRequestListener.onStart(null);
        Map<String, String> map = new HashMap<>();
        map.put("item_type", item_type);
        map.put("item_id", item_id);
        map.put("chapter_id", chapter_id);
        map.put("preview_reply", preview_reply);
        // The int page is sent as its decimal text, e.g. page 3 becomes "3".
        map.put("page", page + "");
        ApiManager.doPureNetWorkGetByGson(context, UrlConstant.GET_CHAPTER_END_IDEAS, map, CharpterCommentBean.class, new ApiManager.ResponseListener<CharpterCommentBean>() {
            @Override
            public void onResponse(CharpterCommentBean result) {
                // 1000 is the only status treated as success in this file. Any other value, e.g.
                // 1001, still passes the parsed bean to onFail, so the caller can read the
                // server's fields from it.
                if (result.status == 1000) {
                    stateRequestListener.onSuccess(result);
                } else {
                    stateRequestListener.onFail(result);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or parse error reports onFail(null), while a server rejection passes
                // the bean. Failure handlers must therefore accept null.
                stateRequestListener.onFail(null);
            }

            // Left empty, so results reach the listener only through onResponse and
            // onErrorResponse.
            @Override
            public void onAsyncResponse(CharpterCommentBean baseData) {

            }
        }, true);
    }

    /**
     * 获取回复列表
     */
    public static void getCharpterCommentReplyList(final Context context, final String item_type, final String item_id, final String chapter_id, final String comment_id, final String preview_skip, final int page, final BaseNetUnit.StateRequestListener stateRequestListener) {
        if (stateRequestListener == null) return;
        stateRequestListener.onStart(null);
        Map<String, String> map = new HashMap<>();
        map.put("item_type", item_type);
        map.put("item_id", item_id);
        map.put("chapter_id", chapter_id);
        // Same GET contract as getCharpterCommentList, with comment_id picking the comment whose
        // replies are listed and preview_skip added to the query.
        map.put("preview_skip", preview_skip);
        map.put("comment_id", comment_id);
        map.put("page", page + "");
        ApiManager.doPureNetWorkGetByGson(context, UrlConstant.GET_CHAPTER_COMMENT_REPLY, map, ChapterCommentReplyBean.class, new ApiManager.ResponseListener<ChapterCommentReplyBean>() {
            @Override
            public void onResponse(ChapterCommentReplyBean result) {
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
            public void onAsyncResponse(ChapterCommentReplyBean baseData) {

            }
        }, true);
    }

    /**
     * 获取章末想法分享
     */
    public static void getCharpterCommentShare(final Context context, final String item_type, final String item_id, final String chapter_id, final String comment_id, final String reply_id, final BaseNetUnit.StateRequestListener stateRequestListener) {
        if (stateRequestListener == null) return;
        stateRequestListener.onStart(null);
        Map<String, String> map = new HashMap<>();
        map.put("item_type", item_type);
        map.put("item_id", item_id);
        map.put("chapter_id", chapter_id);
        // Unlike the two list calls, this request has no page parameter; comment_id and reply_id
        // pick what is shared.
        map.put("comment_id", comment_id);
        map.put("reply_id", reply_id);
        ApiManager.doPureNetWorkGetByGson(context, UrlConstant.GET_CHAPTER_COMMENT_SHARE, map, ChapterCommentShareBean.class, new ApiManager.ResponseListener<ChapterCommentShareBean>() {
            @Override
            public void onResponse(ChapterCommentShareBean result) {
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
            public void onAsyncResponse(ChapterCommentShareBean baseData) {

            }
        }, true);
    }

    /**
     * 评论点赞
     */
    public static void likeChapterComment(final Context context, final String chapter_id, final String comment_id, final String is_like, final String item_id, final String item_type, final String reply_id, final BaseNetUnit.StateRequestListener listener) {
        if (listener == null) return;
        listener.onStart(null);
        // The body is built as a JSON object. With org.json, putting a null value removes that
        // key, so a null argument leaves its field out of the body.
        JSONObject object = new JSONObject();
        try {
            object.put("comment_id", comment_id);
            object.put("item_id", item_id);
            object.put("item_type", item_type);
            // The is_like argument is sent under the key "star".
            object.put("star", is_like);
            object.put("chapter_id", chapter_id);
            object.put("reply_id", reply_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String body = object.toString();
        // POSTs the JSON string as the request body and parses the reply as a plain BaseData,
        // since only its status is checked.
        ApiManager.doRestFulBodyNetWorkByGson(context, ApiManager.TYPE_POST, UrlConstant.POST_CHAPTER_COMMENT_LIKE, null, body, false, BaseData.class, new ApiManager.ResponseListener<BaseData>() {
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
                // Unlike the GET methods, the POST methods in this file report a network error as
                // onFail with a new, empty BaseData rather than null.
                BaseData data = new BaseData();
                listener.onFail(data);
            }

            @Override
            public void onAsyncResponse(BaseData baseData) {

            }
        });
    }

    /**
     * Posts a reply to a chapter-end comment. The body carries the same identifying keys as
     * likeChapterComment, with content in place of "star". Results use the same status-1000 check
     * and the empty-BaseData error path.
     */
    public static void replyChapterComment(final Context context, final String chapter_id, final String comment_id, final String content, final String item_id, final String item_type, final String reply_id, final BaseNetUnit.StateRequestListener listener) {
        if (listener == null) return;
        listener.onStart(null);
        JSONObject object = new JSONObject();
        try {
            object.put("comment_id", comment_id);
            object.put("item_id", item_id);
            object.put("item_type", item_type);
            object.put("content", content);
            object.put("chapter_id", chapter_id);
            object.put("reply_id", reply_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String body = object.toString();
        ApiManager.doRestFulBodyNetWorkByGson(context, ApiManager.TYPE_POST, UrlConstant.POST_COMMIT_CHAPTER_COMMENT_REPLY, null, body, false, BaseData.class, new ApiManager.ResponseListener<BaseData>() {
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
                BaseData data = new BaseData();
                listener.onFail(data);
            }

            @Override
            public void onAsyncResponse(BaseData baseData) {

            }
        });
    }

    /**
     * 章末想法举报
     *
     * @param context
     * @param content_type
     * @param content_id
     * @param defendant
     * @param report_reason
     * @param report_type
     * @param listener
     */
    public static void commitReport(final Context context, final String content_type, final String content_id, final String defendant, final String report_reason, final String report_type, final BaseNetUnit.StateRequestListener listener) {
        if (listener == null) return;
        listener.onStart(null);
        JSONObject object = new JSONObject();
        try {
            // The content_type argument is sent under the key "content".
            object.put("content", content_type);
            object.put("content_id", content_id);
            object.put("defendant", defendant);
            object.put("report_reason", report_reason);
            object.put("report_type", report_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String body = object.toString();
        ApiManager.doRestFulBodyNetWorkByGson(context, ApiManager.TYPE_POST, UrlConstant.POST_COMMIT_REPORT, null, body, false, BaseData.class, new ApiManager.ResponseListener<BaseData>() {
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
                BaseData data = new BaseData();
                listener.onFail(data);
            }

            @Override
            public void onAsyncResponse(BaseData baseData) {

            }
        });
    }

    /**
     * V2版本提交评论
     *
     * @param context
     * @param item_id
     * @param item_type
     * @param content
     * @param chapter_id
     * @param listener
     */
    public static void commitCommentV2(final Context context, final String item_id, final String item_type, final String content, final String chapter_id, final BaseNetUnit.StateRequestListener listener) {
        if (listener == null) return;
        listener.onStart(null);
        JSONObject object = new JSONObject();
        try {
            object.put("item_id", item_id);
            object.put("item_type", item_type);
            object.put("content", content);
            object.put("chapter_id", chapter_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String body = object.toString();
        // A successful reply is parsed as CommentSuccessBean, but a network error passes a plain
        // BaseData. A listener should not cast onFail's argument to CommentSuccessBean.
        ApiManager.doRestFulBodyNetWorkByGson(context, ApiManager.TYPE_POST, UrlConstant.POST_CHAPTER_COMMENT_V2, null, body, false, CommentSuccessBean.class, new ApiManager.ResponseListener<CommentSuccessBean>() {
            @Override
            public void onResponse(CommentSuccessBean result) {
                if (result.status == 1000) {
                    listener.onSuccess(result);
                } else {
                    listener.onFail(result);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                BaseData data = new BaseData();
                listener.onFail(data);
            }

            @Override
            public void onAsyncResponse(CommentSuccessBean baseData) {

            }
        });
    }

    /**
     * Fetches information for one chapter, identified by item_type, item_id and chapter_id, with
     * no paging. Errors report onFail(null) like the other GET methods.
     */
    public static void getCharpterInfo(final Context context, final String item_type, final String item_id, final String chapter_id, final BaseNetUnit.StateRequestListener stateRequestListener) {
        if (stateRequestListener == null) return;
        stateRequestListener.onStart(null);
        Map<String, String> map = new HashMap<>();
        map.put("item_type", item_type);
        map.put("item_id", item_id);
        map.put("chapter_id", chapter_id);
        ApiManager.doPureNetWorkGetByGson(context, UrlConstant.GET_CHAPTER_INFO, map, ChapterInfoBean.class, new ApiManager.ResponseListener<ChapterInfoBean>() {
            @Override
            public void onResponse(ChapterInfoBean result) {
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
            public void onAsyncResponse(ChapterInfoBean baseData) {

            }
        }, true);
    }

    /**
     * Fetches one comment with its book and a page of its replies; type "0" is a chapter comment,
     * "1" a paragraph comment. Same GET contract as {@link #getCharpterInfo}.
     */
    public static void getCommentDetail(final Context context, final String comment_id, final String type, final String page, final BaseNetUnit.StateRequestListener stateRequestListener) {
        if (stateRequestListener == null) return;
        stateRequestListener.onStart(null);
        Map<String, String> map = new HashMap<>();
        map.put("comment_id", comment_id);
        map.put("type", type);
        // page is already a String here and is sent exactly as passed, with no conversion.
        map.put("page", page);
        ApiManager.doPureNetWorkGetByGson(context, UrlConstant.GET_COMMENT_INFO, map, CommentDetailBean.class, new ApiManager.ResponseListener<CommentDetailBean>() {
            @Override
            public void onResponse(CommentDetailBean result) {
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
            public void onAsyncResponse(CommentDetailBean baseData) {

            }
        }, true);
    }

}
