/*
 * Wraps the book-center endpoints: each method builds a URL and a parameter map or JSON body,
 * sends it through ApiManager under the shared mRequestTag, and passes the parsed bean to a
 * StateRequestListener. Apart from the click report, which ignores every outcome, a response with
 * status 1000 goes to onSuccess, any other status goes to onFail with the bean, and a VolleyError
 * goes to onFail(null). Callers can therefore tell a refused request from a transport failure by
 * whether the argument is null. The config load also needs a non-empty list to succeed.
 * getChannelIndex is the one method that sends nothing and only reads a stored preference.
 */
package cn.lannenia.wlreader.module.book.model;

import cn.ralvitor.eloader.VolleyError;
import cn.lannenia.wlreader.WLReaderAppInfo;
import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.constant.UrlConstant;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.common.mvp.BaseModel;
import cn.lannenia.wlreader.module.book.model.bean.Book;
import cn.lannenia.wlreader.module.book.model.bean.BookFlowData;
import cn.lannenia.wlreader.module.book.model.bean.Category;
import cn.lannenia.wlreader.module.book.model.bean.MainConf;
import cn.lannenia.wlreader.module.book.model.data.BookDetailBean;
import cn.lannenia.wlreader.module.book.model.data.BookFlowBean;
import cn.lannenia.wlreader.module.book.model.data.CategoryListBean;
import cn.lannenia.wlreader.module.book.model.data.MainConfBean;
import cn.lannenia.wlreader.module.book.model.data.RecentReadBean;
import cn.lannenia.wlreader.module.reader.model.bean.UrgeBookBean;

import com.google.gson.JsonObject;
import com.lannenia.baselib.utils.CollectionsUtil;
import com.lannenia.baselib.utils.SharePrefUtil;
import com.lannenia.baselib.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 书籍数据管理
 */
public class BookModel extends BaseModel {

    /** 添加书籍到书架 */
    public void addBookToShelf(final String bookId, Map<String, String> params,
                               final BaseNetUnit.StateRequestListener<BaseData> stateRequestListener) {
        // With no listener the method returns before onStart, so no request is sent at all.
        if (stateRequestListener == null) {
            return;
        }
        // onStart is called synchronously, before the request is handed to ApiManager, so the
        // caller can show a loading state before any callback arrives.
        stateRequestListener.onStart(null);
        // bookId is substituted into the POST_ADD_BOOK_SHELF format pattern; params are passed
        // separately as the map argument and the body argument is null.
        String url = String.format(UrlConstant.POST_ADD_BOOK_SHELF, bookId);
        ApiManager.doRestFulBodyNetWorkByGson(mRequestTag, WLReaderAppInfo.sContext, ApiManager.TYPE_POST, url,
                params, null, false, BaseData.class, new ApiManager.ResponseListener<BaseData>() {

                    // Left empty; the listener is driven only from onResponse and onErrorResponse
                    // below.
                    @Override
                    public void onAsyncResponse(BaseData baseBean) {

                    }

                    @Override
                    public void onResponse(BaseData baseBean) {
                        // Only status 1000 reaches onSuccess; the whole BaseData is handed on in
                        // both branches, so a failure handler can read the server's status.
                        if (baseBean.status == 1000) {
                            stateRequestListener.onSuccess(baseBean);
                        } else {
                            stateRequestListener.onFail(baseBean);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A transport error passes null instead of a bean, which is how the
                        // listener tells it apart from a response the server refused.
                        stateRequestListener.onFail(null);
                    }
                });
    }

    /** 获取书籍数据流 */
    public void getBookDataFlow(String confType, String start, final BaseNetUnit.StateRequestListener<BookFlowData> listener) {
        // Both values go into the map as given, so a null confType or start is stored as a null
        // value in the HashMap.
        Map<String, String> params = new HashMap<>();
        params.put("conf_type", confType);
        params.put("start", start);
        ApiManager.doPureNetWorkGetByGson(mRequestTag, WLReaderAppInfo.sContext, UrlConstant.GET_BOOK_DATA_FLOW,
                params, BookFlowBean.class, new ApiManager.ResponseListener<BookFlowBean>() {

            @Override
            public void onResponse(BookFlowBean baseBean) {
                if (baseBean.status == 1000) {
                    // Only the data payload reaches onSuccess, unlike getBookDetail which passes
                    // the whole bean, while onFail still receives the full bean.
                    listener.onSuccess(baseBean.data);
                } else {
                    listener.onFail(baseBean);
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFail(null);
            }
        }, true);
    }

    /** 获取书籍详情 */
    public void getBookDetail(String bookId, Map<String, String> params,
                              final BaseNetUnit.StateRequestListener<BookDetailBean> stateRequestListener) {
        // A null listener ends the call here and no request is made.
        if (stateRequestListener == null) {
            return;
        }
        // bookId fills the GET_BOOL_DETAIL pattern, and the caller's params map is handed to
        // ApiManager as the caller gave it.
        String url = String.format(UrlConstant.GET_BOOL_DETAIL, bookId);
        ApiManager.doPureNetWorkGetByGson(mRequestTag, WLReaderAppInfo.sContext, url, params, BookDetailBean.class,
                new ApiManager.ResponseListener<BookDetailBean>() {
                    @Override
                    public void onAsyncResponse(BookDetailBean bookDetailBean) {

                    }

                    @Override
                    public void onResponse(BookDetailBean baseBean) {
                        if (baseBean.status == 1000) {
                            // The full BookDetailBean, not just its data field, goes to onSuccess.
                            stateRequestListener.onSuccess(baseBean);
                        } else {
                            stateRequestListener.onFail(baseBean);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        stateRequestListener.onFail(null);
                    }
                }, true);
    }

    /** 获取分类列表 **/
    public void getCategoryList(String channel, final BaseNetUnit.StateRequestListener<List<Category>> listener) {
        // channel is the only query parameter; as with the other maps it is stored as given,
        // including null.
        Map<String, String> params = new HashMap<>();
        params.put("channel", channel);
        ApiManager.doPureNetWorkGetByGson(mRequestTag, WLReaderAppInfo.sContext, UrlConstant.GET_CATEGORY_LIST,
                params, CategoryListBean.class, new ApiManager.ResponseListener<CategoryListBean>() {

            @Override
            public void onResponse(CategoryListBean baseBean) {
                if (baseBean.status == 1000) {
                    listener.onSuccess(baseBean.data);
                } else {
                    listener.onFail(baseBean);
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFail(null);
            }
        }, true);
    }

    /** 获取与用户性别对应的频道下标 **/
    public int getChannelIndex(ArrayList<MainConf> mainConfList) {
        // "M" is passed as the default value for the user_gender preference, and the result is
        // compared against each entry's conf_type.
        String gender = SharePrefUtil.getKey("user_gender", "M");
        // Returns the first matching index: for conf_types ["F", "M"] and gender "M", i = 0 fails
        // and the loop returns 1.
        for (int i = 0; i < mainConfList.size(); i++) {
            if (StringUtil.equals(gender, mainConfList.get(i).conf_type)) {
                return i;
            }
        }
        // No match, including an empty list, falls back to index 0.
        return 0;
    }

    /** 加载频道列表 */
    public void getMainConfig(final BaseNetUnit.StateRequestListener<ArrayList<MainConf>> stateRequestListener) {
        // Delegates straight to the remote load, so every call goes to the network.
        getRemoteBookCenterConfig(stateRequestListener);
    }

    /** 获取最近阅读书籍 */
    public void getRecentReadBook(final BaseNetUnit.StateRequestListener<RecentReadBean> stateRequestListener) {
        if (stateRequestListener == null) {
            return;
        }
        // The endpoint takes no query parameters, so the map argument is null.
        ApiManager.doPureNetWorkGetByGson(mRequestTag, WLReaderAppInfo.sContext, UrlConstant.GET_RECENT_READ, null,
                RecentReadBean.class, new ApiManager.ResponseListener<RecentReadBean>() {

                    @Override
                    public void onAsyncResponse(RecentReadBean recentReadBean) {

                    }

                    @Override
                    public void onResponse(RecentReadBean recentReadBean) {
                        // As with the book detail, the whole RecentReadBean is handed on rather
                        // than its data.
                        if (recentReadBean.status == 1000) {
                            stateRequestListener.onSuccess(recentReadBean);
                        } else {
                            stateRequestListener.onFail(recentReadBean);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        stateRequestListener.onFail(null);
                    }
                }, true);
    }

    /** 加载书城配置 */
    public void getRemoteBookCenterConfig(final BaseNetUnit.StateRequestListener<ArrayList<MainConf>> stateRequestListener) {
        // There is no early return for a null listener; each branch checks it instead, so the
        // request is still sent when nobody listens.
        ApiManager.doPureNetWorkGetByGson(mRequestTag, WLReaderAppInfo.sContext, UrlConstant.GET_MAIN_CONFIG, null,
                MainConfBean.class, new ApiManager.ResponseListener<MainConfBean>() {
                    @Override
                    public void onResponse(MainConfBean productBean) {
                        // Success needs both status 1000 and a non-empty list: a 1000 response
                        // whose data is null or empty goes to onFail with the bean, so onSuccess
                        // never receives an empty channel list.
                        if (productBean.status == 1000 && !CollectionsUtil.isNullOrEmpty(productBean.data)) {
                            if (stateRequestListener != null) {
                                stateRequestListener.onSuccess(productBean.data);
                            }
                        } else {
                            if (stateRequestListener != null) {
                                stateRequestListener.onFail(productBean);
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A transport failure reports null, matching the other methods in this
                        // model.
                        if (stateRequestListener != null) {
                            stateRequestListener.onFail(null);
                        }
                    }
                }, true);
    }

    /** 获取催更书籍信息 */
    public void getUrgeBookInfo(String bookId, final BaseNetUnit.StateRequestListener<UrgeBookBean> stateRequestListener) {
        if (stateRequestListener == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // item_type is fixed to "book"; bookId is stored as given.
        params.put("item_type", "book");
        params.put("book_id", bookId);
        ApiManager.doPureNetWorkGetByGson(mRequestTag, WLReaderAppInfo.sContext,
                UrlConstant.GET_URGE_BOOK_DETAIL, params, UrgeBookBean.class,
                new ApiManager.ResponseListener<UrgeBookBean>() {

                    @Override
                    public void onAsyncResponse(UrgeBookBean urgeBookBean) {

                    }

                    @Override
                    public void onResponse(UrgeBookBean urgeBookBean) {
                        if (urgeBookBean.status == 1000) {
                            // The whole UrgeBookBean goes to onSuccess, and to onFail with any
                            // status other than 1000.
                            stateRequestListener.onSuccess(urgeBookBean);
                        } else {
                            stateRequestListener.onFail(urgeBookBean);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        stateRequestListener.onFail(null);
                    }
                }, true);
    }

    /** 上报书籍点击事件 */
    public void reportBookClickEvent(Book book, String sceneType) {
        // The click report body is built as JSON; rec_id and author pass through
        // StringUtil.avoidEmpty while item_id and scene_type are added as they are.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("item_id", book.item_id);
        jsonObject.addProperty("rec_id", StringUtil.avoidEmpty(book.rec_id));
        jsonObject.addProperty("type", "rec_click");
        jsonObject.addProperty("scene_type", sceneType);
        jsonObject.addProperty("author", StringUtil.avoidEmpty(book.author));
        // Sent as a POST with the JSON string as its body and no map; no listener is involved and
        // all three callbacks below are empty, so the caller never learns the outcome.
        ApiManager.doRestFulBodyNetWorkByGson(mRequestTag, WLReaderAppInfo.sContext, ApiManager.TYPE_POST,
                UrlConstant.POST_RECOMMENT_EVENT, null, jsonObject.toString(), false,
                BaseData.class, new ApiManager.ResponseListener<BaseData>() {
                    @Override
                    public void onAsyncResponse(BaseData baseBean) {

                    }

                    @Override
                    public void onResponse(BaseData response) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
    }

    /** 提交催更 */
    public void urgeBookUpdate(String bookId, String bookType, final BaseNetUnit.StateRequestListener<BaseData> stateRequestListener) {
        JsonObject jsonObject = new JsonObject();
        // Null ids become empty strings, so the body always carries both the book_id and book_type
        // keys.
        jsonObject.addProperty("book_id", null==bookId?"":bookId);
        jsonObject.addProperty("book_type", null==bookType?"":bookType);
        ApiManager.doRestFulBodyNetWorkByGson(mRequestTag, WLReaderAppInfo.sContext, ApiManager.TYPE_POST,
                UrlConstant.POST_URGE_BOOK, null, jsonObject.toString(), false, BaseData.class,
                new ApiManager.ResponseListener<BaseData>() {

                    @Override
                    public void onResponse(BaseData response) {
                        // Same status rule as the other calls: 1000 goes to onSuccess, anything
                        // else to onFail with the response.
                        if (response.status == 1000) {
                            stateRequestListener.onSuccess(response);
                        } else {
                            stateRequestListener.onFail(response);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors reach the listener as onFail(null).
                        stateRequestListener.onFail(null);
                    }
                });
    }
}
