/*
 * Builds and sends the reader screen's network requests for paragraph comments, chapter comments
 * and ideas, chapter purchase goods, batch chapter buying, comment posting and likes, and reports
 * each outcome through a BaseNetUnit.StateRequestListener. Each method puts its arguments either
 * into a query map for ApiManager.doPureNetWorkGetByGson or into a JSON body for
 * ApiManager.doRestFulBodyNetWorkByGson. Its anonymous ResponseListener then sends a parsed status
 * of 1000 to onSuccess and any other status to onFail. The two like methods change the caller's
 * InvitationListBeans before sending, then either finish that change or undo it in the callback,
 * so the list item on screen matches the server's answer.
 */
package cn.lannenia.wlreader.module.reader.model;

import cn.ralvitor.eloader.VolleyError;
import cn.lannenia.wlreader.WLReaderAppInfo;
import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.constant.UrlConstant;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.common.mvp.BaseModel;
import cn.lannenia.wlreader.module.community.model.bean.Avatar;
import cn.lannenia.wlreader.module.reader.model.bean.ChapterEndIdeaBean;
import cn.lannenia.wlreader.netunit.bean.BatchGoodsBean;
import cn.lannenia.wlreader.netunit.bean.CommentSuccessBean;
import cn.lannenia.wlreader.netunit.bean.CommitParagraphResultBean;
import cn.lannenia.wlreader.netunit.bean.InvitationBean;
import cn.lannenia.wlreader.netunit.bean.InvitationListBeans;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 阅读器Model类
 * MVP架构，充当MODEL中网络请求和数据处理
 */

public class ReaderModel extends BaseModel {
    /**
     *
     * @param item_id 书id
     * @param chapter_id 章节id
     * @param paragraph_id 段落id
     * @param page 页码
     * @param stateRequestListener 回调函数
     */
    public void getParagraphCommentList(String item_id, String chapter_id, int paragraph_id, int page, final BaseNetUnit.StateRequestListener<InvitationBean> stateRequestListener) {
        // With no listener the method returns at once and sends nothing; otherwise onStart is
        // signalled before the request is built, so the view can show loading first.
        if (stateRequestListener == null)
            return;
        stateRequestListener.onStart(null);
        HashMap<String, String> params = new HashMap<>();
        // Null ids become empty strings, so the query map never holds a null value.
        params.put("chapter_id", chapter_id == null ? "" : chapter_id);
        params.put("item_id", item_id == null ? "" : item_id);
        // The int arguments are sent as decimal text, e.g. paragraph 7 on page 2 gives "7" and
        // "2"; preview_reply and preview_skip are always "1" and "0".
        params.put("paragraph_id", "" + paragraph_id);
        params.put("preview_reply","1");
        params.put("preview_skip","0");
        params.put("page", "" + page);
        ApiManager.doPureNetWorkGetByGson(mRequestTag, WLReaderAppInfo.sContext, UrlConstant.GET_PARAGRAPHS_COMMENT_LIST, params, InvitationBean.class, new ApiManager.ResponseListener<InvitationBean>() {
            @Override
            public void onResponse(InvitationBean result) {
                // Only status 1000 counts as success; otherwise the parsed bean itself goes to
                // onFail so the caller can still inspect the server's reply.
                if (result.status == 1000) {
                    stateRequestListener.onSuccess(result);
                } else {
                    stateRequestListener.onFail(result);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport error has no parsed body, so onFail receives null and callers must
                // accept a null argument.
                stateRequestListener.onFail(null);
            }
        }, true);
    }

    /**
     * Fetches one page of chapter ideas; unlike the paragraph query it puts the ids into the map
     * unchanged and does not call onStart.
     */
    public void getChapterCommentList(String item_id, String chapter_id, int page, final BaseNetUnit.StateRequestListener<InvitationBean> stateRequestListener) {
        if (stateRequestListener == null)
            return;
        HashMap<String, String> params = new HashMap<>();
        params.put("item_type", "book");
        params.put("item_id", item_id);
        params.put("chapter_id", chapter_id);
        params.put("page", "" + page);
        // The page size is fixed at 12, so page 3 covers the server's items 25 to 36 if it counts
        // pages from 1.
        params.put("page_size", "12");
        ApiManager.doPureNetWorkGetByGson(mRequestTag, WLReaderAppInfo.sContext, UrlConstant.GET_IDEAS_BY_PAGE, params, InvitationBean.class, new ApiManager.ResponseListener<InvitationBean>() {
            @Override
            public void onResponse(InvitationBean result) {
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
        }, true);
    }

    /**
     * Asks for the bulk-purchase goods that start at chapter_id; the listener is used without a
     * null check, so callers must pass one.
     */
    public void getChapterGoodsList(String item_id, int chapter_order, String chapter_id, final BaseNetUnit.StateRequestListener<BatchGoodsBean> stateRequestListener) {
        stateRequestListener.onStart(null);
        // The body is JSON text with book_id, a numeric chapter_order and start_chapter_id.
        JsonObject bodyParams = new JsonObject();
        bodyParams.addProperty("book_id", item_id);
        bodyParams.addProperty("chapter_order", chapter_order);
        bodyParams.addProperty("start_chapter_id", chapter_id);
        // This call and the one in batchBuyBookChapter use the ApiManager overload that takes no
        // request tag, unlike the other requests here, which pass mRequestTag.
        ApiManager.doRestFulBodyNetWorkByGson(WLReaderAppInfo.sContext, 1, UrlConstant.POST_BATCH_BUY_GOODS, null, bodyParams.toString(), false, BatchGoodsBean.class, new ApiManager.ResponseListener<BatchGoodsBean>() {
            @Override
            public void onResponse(BatchGoodsBean result) {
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
        });
    }

    /**
     * Buys chapter_num chapters starting at chapter_uni_id, reporting the plain BaseData result;
     * the listener is required, as onStart is called on it directly.
     */
    public void batchBuyBookChapter(String item_id, int chapter_num, int chapter_order, String chapter_uni_id, String rec_id, final BaseNetUnit.StateRequestListener<BaseData> stateRequestListener) {
        stateRequestListener.onStart(null);
        JsonObject bodyParams = new JsonObject();
        bodyParams.addProperty("book_id", item_id);
        bodyParams.addProperty("chapter_num", chapter_num);
        bodyParams.addProperty("chapter_order", chapter_order);
        bodyParams.addProperty("start_chapter_id", chapter_uni_id);
        Map<String, String> params = new HashMap<>();
        // rec_id travels as a query parameter, while the chapter fields go in the JSON body.
        params.put("rec_id", rec_id);
        ApiManager.doRestFulBodyNetWorkByGson(WLReaderAppInfo.sContext, 1, UrlConstant.POST_BATCH_BUY, params, bodyParams.toString(), false, BaseData.class, new ApiManager.ResponseListener<BaseData>() {
            @Override
            public void onResponse(BaseData result) {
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
        });
    }

    /**
     * Posts a comment on a whole chapter; ids and text go into the JSON body as given, with
     * item_type fixed to "book".
     */
    public void commitChapterCommentV2(String item_id, String text, String chapter_id, final BaseNetUnit.StateRequestListener<CommentSuccessBean> listener) {
        if (listener == null)
            return;
        listener.onStart(null);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("item_id", item_id);
        jsonObject.addProperty("item_type", "book");
        jsonObject.addProperty("content", text);
        jsonObject.addProperty("chapter_id", chapter_id);
        ApiManager.doRestFulBodyNetWorkByGson(mRequestTag, WLReaderAppInfo.sContext, ApiManager.TYPE_POST, UrlConstant.POST_CHAPTER_COMMENT_V2, null, jsonObject.toString(), false, CommentSuccessBean.class, new ApiManager.ResponseListener<CommentSuccessBean>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a transport error onFail gets a new empty BaseData rather than null, so
                // callers of this method never see a null failure argument.
                BaseData result = new BaseData();
                listener.onFail(result);
            }

            @Override
            public void onResponse(CommentSuccessBean result) {
                if (result.status == 1000) {
                    listener.onSuccess(result);
                } else {
                    listener.onFail(result);
                }
            }
        });
    }

    /**
     * Posts a comment on a selected span of a chapter, identified by its start and end character
     * offsets.
     */
    public void commitParagraph(String item_id, String chapter_id, String text, int offset_start, int offset_end, final BaseNetUnit.StateRequestListener<CommitParagraphResultBean> listener) {

        if (listener == null)
            return;

        listener.onStart(null);
        JsonObject jsonObject = new JsonObject();
        // Null strings are replaced with "", so every JSON field is present.
        jsonObject.addProperty("chapter_id", chapter_id == null ? "" : chapter_id);
        jsonObject.addProperty("content", text == null ? "" : text);
        jsonObject.addProperty("item_id", item_id == null ? "" : item_id);
        // Offsets are sent as JSON strings, e.g. offset_start 10 becomes "10", while the like
        // requests below send star as a number.
        jsonObject.addProperty("offset_end", offset_end + "");
        jsonObject.addProperty("offset_start", offset_start + "");
        ApiManager.doRestFulBodyNetWorkByGson(mRequestTag, WLReaderAppInfo.sContext, ApiManager.TYPE_POST, UrlConstant.POST_COMMIT_PARAGRAPH, null, jsonObject.toString(), false, CommitParagraphResultBean.class, new ApiManager.ResponseListener<CommitParagraphResultBean>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFail(null);
            }

            @Override
            public void onResponse(CommitParagraphResultBean commitParagraphResultBean) {
                if (commitParagraphResultBean.status == 1000) {
                    listener.onSuccess(commitParagraphResultBean);
                } else {
                    listener.onFail(commitParagraphResultBean);
                }

            }

            // The async callback is left empty, so the result is handled only in onResponse.
            @Override
            public void onAsyncResponse(CommitParagraphResultBean response) {

            }

        });
    }

    /**
     * Toggles the user's like on a paragraph comment, updating the passed bean first and then
     * keeping or undoing the change.
     */
    public void likeParagraphComment(String item_id, final InvitationListBeans invitationListBeans, final
    BaseNetUnit.StateRequestListener<BaseData> requestListener) {

        if (requestListener == null)
            return;
        requestListener.onStart(null);
        // star is flipped before sending, so the body carries the wanted state: 1 becomes 0
        // (unlike), and 0 or any other value becomes 1.
        invitationListBeans.star = (invitationListBeans.star == 1 ? 0 : 1);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("chapter_id", invitationListBeans.chapter_id);
        jsonObject.addProperty("reply_id", "0");
        jsonObject.addProperty("item_id", item_id);
        jsonObject.addProperty("paragraph_id", invitationListBeans.paragraph_id);
        jsonObject.addProperty("star", invitationListBeans.star);
        jsonObject.addProperty("comment_id", invitationListBeans.comment_id);
        ApiManager.doRestFulBodyNetWorkByGson(mRequestTag, WLReaderAppInfo.sContext, ApiManager.TYPE_POST, UrlConstant.POST_PARAGRAPH_LIKE, null, jsonObject.toString(), false, BaseData.class, new ApiManager.ResponseListener<BaseData>() {
            @Override
            public void onResponse(BaseData response) {
                if (response.status == 1000) {
                    // The counter follows the new star, e.g. star 1 with counter 5 gives 6, and
                    // star 0 with counter 5 gives 4; star 0 with counter 0 would give -1, which
                    // the next line clamps to 0.
                    invitationListBeans.counter_star = (invitationListBeans.star == 1 ?
                            invitationListBeans.counter_star + 1 :
                            invitationListBeans.counter_star - 1);
                    if (invitationListBeans.counter_star < 0)
                        invitationListBeans.counter_star = 0;
                    AccountPreference preference = AccountPreference.getInstance(WLReaderAppInfo
                            .sContext);
                    // Builds the current user's Avatar from the uid and avatar in
                    // AccountPreference and passes it to addOrRemoveUser, so the liker list
                    // changes together with the count.
                    invitationListBeans.addOrRemoveUser(new Avatar(preference.getUid() + "", preference.getAvatar()));
                    requestListener.onSuccess(response);
                } else {
                    // A rejected request flips star back to its value before the call, and
                    // counter_star and the liker list stay untouched.
                    invitationListBeans.star = (invitationListBeans.star == 1 ? 0 : 1);
                    requestListener.onFail(response);
                }

            }

            @Override
            public void onAsyncResponse(BaseData response) {

            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A transport error undoes the optimistic flip in the same way before reporting
                // failure.
                invitationListBeans.star = (invitationListBeans.star == 1 ? 0 : 1);
                requestListener.onFail(null);
            }
        });
    }

    /**
     * Does the same like toggle for a book idea, keyed by idea_id with item_type "book"; unlike
     * the paragraph version it does not call onStart.
     */
    public void likeBookIdea(InvitationListBeans data, String item_id, final BaseNetUnit.StateRequestListener<BaseData> listener) {
        if (listener == null)
            return;
        // The final alias lets the anonymous callback reach the same bean, so the counter and star
        // changes land on the caller's object.
        final InvitationListBeans invitationListBeans = data;
        invitationListBeans.star = (invitationListBeans.star == 1 ? 0 : 1);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("reply_id", "0");
        jsonObject.addProperty("item_id", item_id);
        jsonObject.addProperty("item_type", "book");
        jsonObject.addProperty("star", invitationListBeans.star);
        jsonObject.addProperty("idea_id", invitationListBeans.idea_id);
        ApiManager.doRestFulBodyNetWorkByGson(mRequestTag, WLReaderAppInfo.sContext, ApiManager.TYPE_POST, UrlConstant.POST_IDEA_LIKE, null, jsonObject.toString(), false, BaseData.class, new ApiManager.ResponseListener<BaseData>() {
            @Override
            public void onResponse(BaseData response) {
                if (response.status == 1000) {
                    // Same counter rule as for paragraph likes: +1 when star is now 1, -1
                    // otherwise, never below 0.
                    invitationListBeans.counter_star = (invitationListBeans.star == 1 ?
                            invitationListBeans.counter_star + 1 :
                            invitationListBeans.counter_star - 1);
                    if (invitationListBeans.counter_star < 0)
                        invitationListBeans.counter_star = 0;
                    AccountPreference preference = AccountPreference.getInstance(WLReaderAppInfo
                            .sContext);
                    invitationListBeans.addOrRemoveUser(new Avatar(preference.getUid() + "", preference.getAvatar()));
                    listener.onSuccess(response);
                } else {
                    invitationListBeans.star = (invitationListBeans.star == 1 ? 0 : 1);
                    listener.onFail(response);
                }

            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                invitationListBeans.star = (invitationListBeans.star == 1 ? 0 : 1);
                // Here onFail receives the VolleyError itself, where the paragraph like passes
                // null.
                listener.onFail(volleyError);
            }
        });
    }

    /**
     * Fetches the ideas shown at the end of a chapter; this overload differs from the paged one by
     * its String preview_reply argument and its ChapterEndIdeaBean result.
     */
    public void getChapterCommentList(String item_id, String chapter_id, String preview_reply, final BaseNetUnit.StateRequestListener<ChapterEndIdeaBean> listener) {
        if (listener == null)
            return;
        listener.onStart(null);
        HashMap<String, String> params = new HashMap<>();
        params.put("item_type", "book");
        params.put("item_id", item_id);
        params.put("chapter_id", chapter_id);
        params.put("preview_reply", preview_reply);
        // Only the first page is ever requested, and the server's default page size applies, as
        // none is sent.
        params.put("page", "1");
        ApiManager.doPureNetWorkGetByGson(mRequestTag, WLReaderAppInfo.sContext, UrlConstant.GET_CHAPTER_END_IDEAS, params, ChapterEndIdeaBean.class, new ApiManager.ResponseListener<ChapterEndIdeaBean>() {
            @Override
            public void onResponse(ChapterEndIdeaBean result) {
                if (result.status == 1000) {
                    listener.onSuccess(result);
                } else {
                    listener.onFail(result);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // As in the other GET callbacks, a transport error reaches the listener as a null
                // failure argument.
                listener.onFail(null);
            }
        }, true);
    }

}
