/*
 * Sends paragraph-comment requests: likes, share info, comment counts, paragraph lists, comment
 * and reply lists, and posting comments and replies. Each method returns at once if the listener
 * is null, otherwise calls onStart and builds a string map in which null arguments become empty
 * strings. It then hands the map to ApiManager, as GET parameters or as a Gson-made JSON POST
 * body. In the response callback, status 1000 goes to onSuccess with the parsed bean, any other
 * status goes to onFail with the same bean, and a VolleyError goes to onFail(null).
 */
package cn.lannenia.wlreader.netunit;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.eloader.VolleyError;
import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.constant.UrlConstant;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.netunit.bean.CommitParagraphResultBean;
import cn.lannenia.wlreader.netunit.bean.ParagraphCommentReplyBean;
import cn.lannenia.wlreader.netunit.bean.ParagraphCommitCountBean;
import cn.lannenia.wlreader.netunit.bean.ParagraphInfoBean;
import cn.lannenia.wlreader.netunit.bean.ParagraphListBean;
import cn.lannenia.wlreader.netunit.bean.ParagraphShareInfoBean;
import cn.lannenia.wlreader.netunit.bean.ParagraphsBean;

import com.google.gson.Gson;

import java.util.HashMap;

/**
 * Instances only hold a Context; every request method is static and takes its own Context per
 * call.
 */
public class ParagraphNetUnit {
    private Context mContext;

    public ParagraphNetUnit(Context context) {
        this.mContext = context;
    }

    //点赞
    public static void paragraphLike(Context context, String item_id, String chapter_id, String comment_id, String paragraph_id,
                                     String reply_id, String star, final BaseNetUnit.StateRequestListener listener) {
        // With a null listener the method is a no-op and no request is sent, because there would
        // be nowhere to deliver the result.
        if (listener == null) {
            return;
        }

        // onStart runs before the request is handed to ApiManager, so a caller sees it ahead of
        // any onSuccess or onFail for this call.
        listener.onStart(null);
        Gson gson = new Gson();
        HashMap<String, String> map = new HashMap();
        // Null ids become empty strings so each of the six keys carries a string value. For
        // example, chapter_id "c1" with everything else null gives a body with "c1" and five empty
        // strings.
        map.put("chapter_id", null == chapter_id ? "" : chapter_id);
        map.put("star", null == star ? "" : star);
        map.put("item_id", null == item_id ? "" : item_id);
        map.put("paragraph_id", null == paragraph_id ? "" : paragraph_id);
        map.put("comment_id", null == comment_id ? "" : comment_id);
        map.put("reply_id", null == reply_id ? "" : reply_id);
        // Gson writes the map as one flat JSON object of string values; key order follows HashMap
        // iteration, not the order of the puts above.
        String json = gson.toJson(map);

        // The JSON string is sent as a POST body, and the reply is parsed as BaseData, whose
        // status is the only field read here.
        ApiManager.doRestFulBodyNetWorkByGson(context, ApiManager.TYPE_POST, UrlConstant.POST_PARAGRAPH_LIKE, null, json, false, BaseData.class, new ApiManager.ResponseListener<BaseData>() {
            // Left empty; results reach the listener only through onResponse and onErrorResponse.
            @Override
            public void onAsyncResponse(BaseData data) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network-level failure passes null to onFail with no error detail, so onFail
                // implementations must accept a null argument.
                listener.onFail(null);
            }

            @Override
            public void onResponse(BaseData data) {
                // Only status 1000 counts as success; any other status still hands the parsed body
                // to onFail so the caller can inspect it.
                if (data.status == 1000) {
                    listener.onSuccess(data);
                } else {
                    listener.onFail(data);
                }
            }
        });
    }

    //单个段落的分享信息
    public static void getParagraphCommentShare(Context context, String item_id, String chapter_id, String paragraph_id,
                                                String comment_id, String reply_id,
                                                final BaseNetUnit.StateRequestListener ssingePageListRequestListener) {
        if (ssingePageListRequestListener == null) {
            return;
        }
        // Same start-then-request order as paragraphLike: onStart first, then the GET is sent.
        ssingePageListRequestListener.onStart(null);
        HashMap<String, String> params = new HashMap<String, String>();
        // TextUtils.isEmpty maps both null and "" to "", so the result is the same as the null
        // checks used in the other methods.
        params.put("item_id", TextUtils.isEmpty(item_id) ? "" : item_id);
        params.put("chapter_id", TextUtils.isEmpty(chapter_id) ? "" : chapter_id);
        params.put("paragraph_id", TextUtils.isEmpty(paragraph_id) ? "" : paragraph_id);
        params.put("comment_id", TextUtils.isEmpty(comment_id) ? "" : comment_id);
        params.put("reply_id", TextUtils.isEmpty(reply_id) ? "" : reply_id);

        // GET request whose params map becomes the query parameters; the reply is parsed into
        // ParagraphShareInfoBean before the status check.
        ApiManager.doPureNetWorkGetByGson(context, UrlConstant.GET_PARAGRAPH_SHAREINFO, params, ParagraphShareInfoBean.class, new ApiManager.ResponseListener<ParagraphShareInfoBean>() {
            @Override
            public void onAsyncResponse(ParagraphShareInfoBean data) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ssingePageListRequestListener.onFail(null);
            }

            @Override
            public void onResponse(ParagraphShareInfoBean response) {
                // Same routing rule as every method here: 1000 goes to onSuccess, any other status
                // goes to onFail with the bean.
                if (response.status == 1000) {
                    ssingePageListRequestListener.onSuccess(response);

                } else {
                    ssingePageListRequestListener.onFail(response);
                }
            }
        }, true);
    }

    //作品/章节维度的批注信息
    public static void getParagraphCommentCount(Context context, String item_id, String chapter_id,
                                                final BaseNetUnit.StateRequestListener listener) {
        // A null listener returns before any request; otherwise onStart is always paired with
        // exactly one later onSuccess or onFail from the callbacks below.
        if (listener == null) {
            return;
        }
        listener.onStart(null);
        HashMap<String, String> map = new HashMap<String, String>();
        // Only item and chapter are sent. With chapter_id null, the query still carries chapter_id
        // as an empty string.
        map.put("item_id", TextUtils.isEmpty(item_id) ? "" : item_id);
        map.put("chapter_id", TextUtils.isEmpty(chapter_id) ? "" : chapter_id);
        // The parsed ParagraphCommitCountBean is what onSuccess receives, so listeners cast to
        // that type for this call.
        ApiManager.doPureNetWorkGetByGson(context, UrlConstant.GET_PARAGRAPH_ALL_INFO, map, ParagraphCommitCountBean.class, new ApiManager.ResponseListener<ParagraphCommitCountBean>() {
            @Override
            public void onAsyncResponse(ParagraphCommitCountBean data) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onFail(null);
            }

            @Override
            public void onResponse(ParagraphCommitCountBean data) {
                if (data.status == 1000) {
                    listener.onSuccess(data);
                } else {
                    listener.onFail(data);
                }
            }
        }, true);


    }

    //段落列表
    public static void getParagraphList(Context context, String item_id, String chapter_id, String preview_comment, String page,
                                        final BaseNetUnit.StateRequestListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(null);
        // page and preview_comment are passed through as the caller's strings; no numeric
        // conversion or check happens here.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("chapter_id", null == chapter_id ? "" : chapter_id);
        map.put("item_id", null == item_id ? "" : item_id);
        map.put("preview_comment", null == preview_comment ? "" : preview_comment);
        map.put("page", null == page ? "" : page);

        // The reply type is ParagraphsBean, and the same 1000 / non-1000 split decides which
        // listener method runs.
        ApiManager.doPureNetWorkGetByGson(context, UrlConstant.GET_PARAGRAPHS_LIST, map, ParagraphsBean.class, new ApiManager.ResponseListener<ParagraphsBean>() {
            @Override
            public void onAsyncResponse(ParagraphsBean response) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onFail(null);
            }

            @Override
            public void onResponse(ParagraphsBean response) {
                if (response.status == 1000) {
                    listener.onSuccess(response);

                } else {
                    listener.onFail(response);
                }
            }
        }, true);

    }

    //单个段落回复列表
    public static void getParagraphReplyListByPage(Context context, String item_id, String chapter_id, String paragraph_id, String
            comment_id, String preview_skip, String page, final BaseNetUnit.SingePageListRequestListener ssingePageListRequestListener) {
        // Uses SingePageListRequestListener instead of StateRequestListener, but calls onStart,
        // onSuccess and onFail in the same pattern.
        if (ssingePageListRequestListener == null) {
            return;
        }
        ssingePageListRequestListener.onStart(null);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("item_id", TextUtils.isEmpty(item_id) ? "" : item_id);
        params.put("chapter_id", TextUtils.isEmpty(chapter_id) ? "" : chapter_id);
        params.put("paragraph_id", TextUtils.isEmpty(paragraph_id) ? "" : paragraph_id);
        params.put("comment_id", TextUtils.isEmpty(comment_id) ? "" : comment_id);
        params.put("preview_skip", TextUtils.isEmpty(preview_skip) ? "" : preview_skip);
        params.put("page", page);
        // The reply is parsed as ParagraphListBean; a VolleyError is reported as onFail(null),
        // just like the other methods.
        ApiManager.doPureNetWorkGetByGson(context, UrlConstant.GET_PARAGRAPH_LIST_REPLIES, params, ParagraphListBean.class, new ApiManager.ResponseListener<ParagraphListBean>() {
            @Override
            public void onAsyncResponse(ParagraphListBean data) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ssingePageListRequestListener.onFail(null);
            }

            @Override
            public void onResponse(ParagraphListBean response) {
                if (response.status == 1000) {
                    ssingePageListRequestListener.onSuccess(response);

                } else {
                    ssingePageListRequestListener.onFail(response);
                }
            }
        }, true);
    }

    //单个段落评论列表
    public static void getParagraphCommentList(Context context, String item_id, String chapter_id, String paragraph_id,
                                               String preview_reply, String preview_skip, String page, final BaseNetUnit.StateRequestListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(null);
        // Six keys, each normalized from null to "", so the query always lists chapter, item,
        // paragraph, the two preview values and page.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("chapter_id", null == chapter_id ? "" : chapter_id);
        map.put("item_id", null == item_id ? "" : item_id);
        map.put("paragraph_id", null == paragraph_id ? "" : paragraph_id);
        map.put("preview_reply", null == preview_reply ? "" : preview_reply);
        map.put("preview_skip", null == preview_skip ? "" : preview_skip);
        map.put("page", null == page ? "" : page);

        // The parsed ParagraphInfoBean goes to onSuccess only when status is 1000.
        ApiManager.doPureNetWorkGetByGson(context, UrlConstant.GET_PARAGRAPHS_COMMENT_LIST, map, ParagraphInfoBean.class, new ApiManager.ResponseListener<ParagraphInfoBean>() {
            @Override
            public void onAsyncResponse(ParagraphInfoBean response) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onFail(null);
            }

            @Override
            public void onResponse(ParagraphInfoBean response) {
                if (response.status == 1000) {
                    listener.onSuccess(response);

                } else {
                    listener.onFail(response);
                }
            }
        }, true);

    }

    //段落评论回复列表
    public static void getParagraphCommentReplyList(Context context, String item_id, String chapter_id, String paragraph_id,
                                                    String comment_id, String preview_skip, String page,
                                                    final BaseNetUnit.StateRequestListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(null);
        // Same keys as the reply-list call above except that preview_reply is absent, and
        // comment_id identifies which comment's replies are fetched.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("chapter_id", null == chapter_id ? "" : chapter_id);
        map.put("item_id", null == item_id ? "" : item_id);
        map.put("paragraph_id", null == paragraph_id ? "" : paragraph_id);
        map.put("preview_skip", null == preview_skip ? "" : preview_skip);
        map.put("comment_id", null == comment_id ? "" : comment_id);
        map.put("page", null == page ? "" : page);

        // The reply is parsed into ParagraphCommentReplyBean, and the outcome is routed by status
        // like the other GET calls.
        ApiManager.doPureNetWorkGetByGson(context, UrlConstant.GET_PARAGRAPHS_COMMENT_REPLY_LIST, map, ParagraphCommentReplyBean.class, new ApiManager.ResponseListener<ParagraphCommentReplyBean>() {
            @Override
            public void onAsyncResponse(ParagraphCommentReplyBean response) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onFail(null);
            }

            @Override
            public void onResponse(ParagraphCommentReplyBean response) {
                if (response.status == 1000) {
                    listener.onSuccess(response);

                } else {
                    listener.onFail(response);
                }
            }
        }, true);

    }

    //评论段落
    public static void commitParagraph(Context context, String item_id, String chapter_id, String content, String offset_end, String
            offset_start, final BaseNetUnit.StateRequestListener listener) {

        // The listener check comes before onStart and before building the body, so a null listener
        // sends nothing.
        if (listener == null) {
            return;
        }

        listener.onStart(null);
        Gson gson = new Gson();
        // The offsets travel as strings: offset_start "12" and offset_end "40" become the JSON
        // strings "12" and "40", not numbers.
        HashMap<String, String> map = new HashMap();
        map.put("chapter_id", null == chapter_id ? "" : chapter_id);
        map.put("content", null == content ? "" : content);
        map.put("item_id", null == item_id ? "" : item_id);
        map.put("offset_end", null == offset_end ? "" : offset_end);
        map.put("offset_start", null == offset_start ? "" : offset_start);
        String json = gson.toJson(map);

        // The reply is parsed into CommitParagraphResultBean instead of BaseData, so onSuccess
        // receives that type for a posted comment.
        ApiManager.doRestFulBodyNetWorkByGson(context, ApiManager.TYPE_POST, UrlConstant.POST_COMMIT_PARAGRAPH, null, json, false, CommitParagraphResultBean.class, new ApiManager.ResponseListener<CommitParagraphResultBean>() {
            @Override
            public void onAsyncResponse(CommitParagraphResultBean data) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onFail(null);
            }

            @Override
            public void onResponse(CommitParagraphResultBean data) {
                if (data.status == 1000) {
                    listener.onSuccess(data);
                } else {
                    listener.onFail(data);
                }
            }
        });
    }

    //评论回复
    public static void commitParagraphReply(Context context, String item_id, String chapter_id, String comment_id, String content, String
            paragraph_id, String reply_id, final BaseNetUnit.StateRequestListener listener) {
        if (listener == null) {
            return;
        }

        listener.onStart(null);
        Gson gson = new Gson();
        // reply_id and comment_id are both sent; either may be an empty string when the caller
        // passes null.
        HashMap<String, String> map = new HashMap();
        map.put("chapter_id", null == chapter_id ? "" : chapter_id);
        map.put("content", null == content ? "" : content);
        map.put("item_id", null == item_id ? "" : item_id);
        map.put("paragraph_id", null == paragraph_id ? "" : paragraph_id);
        map.put("comment_id", null == comment_id ? "" : comment_id);
        map.put("reply_id", null == reply_id ? "" : reply_id);
        String json = gson.toJson(map);


        // Posts the reply body and parses a plain BaseData; success again means status 1000.
        ApiManager.doRestFulBodyNetWorkByGson(context, ApiManager.TYPE_POST, UrlConstant.POST_REPLY_PARAGRAPH, null, json, false, BaseData.class, new ApiManager.ResponseListener<BaseData>() {
            @Override
            public void onAsyncResponse(BaseData data) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onFail(null);
            }

            @Override
            public void onResponse(BaseData data) {
                if (data.status == 1000) {
                    listener.onSuccess(data);
                } else {
                    listener.onFail(data);
                }
            }

        });
    }
}
