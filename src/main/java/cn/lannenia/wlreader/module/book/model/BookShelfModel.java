/*
 * Serves the bookshelf screen with network calls for shelf pages, read history, the popup, the
 * floating window and deletion, plus local copies of the shelf list and read history kept in
 * CacheManager. Network results follow the same rule as the other models: status 1000 reaches
 * onSuccess, another status reaches onFail with the bean, and a VolleyError reaches onFail(null).
 * The cache methods are synchronous and pair by key, so what saveCacheShelfList stores under
 * "shelf_list" is what getCacheShelfList reads, and likewise for "read_history". None of the
 * network methods writes the cache; storing a fetched result is left to the caller.
 */
package cn.lannenia.wlreader.module.book.model;

import cn.ralvitor.cache.CacheManager;
import cn.ralvitor.eloader.VolleyError;
import cn.lannenia.wlreader.ApplicationManager;
import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.constant.UrlConstant;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.common.mvp.BaseModel;
import cn.lannenia.wlreader.netunit.bean.BookShelfBean;
import cn.lannenia.wlreader.netunit.bean.FloatWindowsBean;
import cn.lannenia.wlreader.netunit.bean.PopupBeans;
import cn.lannenia.wlreader.netunit.bean.ReadHistoryBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 书架数据管理
 */
public class BookShelfModel extends BaseModel {

    /** 删除书架书籍 */
    public void deleteBook(String params, final BaseNetUnit.StateRequestListener listener) {
        // params is already a serialized body string and is sent as the POST body with a null map;
        // the listener is a raw type, so it receives BaseData on both success and failure.
        ApiManager.doRestFulBodyNetWorkByGson(mRequestTag, ApplicationManager.getInstance(), ApiManager.TYPE_POST,
                UrlConstant.POST_DELETE_BOOK, null, params, false, BaseData.class, new ApiManager.ResponseListener<BaseData>() {

                    @Override
                    public void onAsyncResponse(BaseData baseData) {

                    }

                    @Override
                    public void onResponse(BaseData baseData) {
                        // Only status 1000 reaches onSuccess; any other status goes to onFail with
                        // the BaseData.
                        if (baseData.status == 1000) {
                            listener.onSuccess(baseData);
                        } else {
                            listener.onFail(baseData);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        listener.onFail(null);
                    }
                });
    }

    /** 获取书架弹窗 */
    public void getActivityPopup(String location, final BaseNetUnit.StateRequestListener<PopupBeans> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("location", "shelf");
        // The popup response is passed whole to the listener, under the same status rule as the
        // other calls.
        ApiManager.doPureNetWorkGetByGson(mRequestTag, ApplicationManager.getInstance(), UrlConstant.GET_POPUP,
                params, PopupBeans.class, new ApiManager.ResponseListener<PopupBeans>() {
                    @Override
                    public void onAsyncResponse(PopupBeans popupBeans) {

                    }

                    @Override
                    public void onResponse(PopupBeans popupBeans) {
                        if (popupBeans.status == 1000) {
                            listener.onSuccess(popupBeans);
                        } else {
                            listener.onFail(popupBeans);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onFail(null);
                    }
                }, true);
    }

    /** 获取本地书架集合 */
    public BookShelfBean getCacheShelfList() {
        // The stored object is cast back to BookShelfBean; if loadSerializable returns null the
        // cast passes null through, so callers must check for it.
        return (BookShelfBean) CacheManager.getInstance().loadSerializable("shelf_list");
    }

    /** 获取网络书架集合 */
    public void getBookShelf(int page, final BaseNetUnit.StateRequestListener<BookShelfBean> listener) {
        Map<String, String> params = new HashMap<>();
        // The page number is sent as its decimal string, so page 2 becomes "2".
        params.put("page", String.valueOf(page));
        // onStart is called before the request is issued, so the caller can show progress; the
        // listener is used without a null check.
        listener.onStart(null);
        ApiManager.doPureNetWorkGetByGson(mRequestTag, ApplicationManager.getInstance(), UrlConstant.GET_BOOK_SHELF, params,
                BookShelfBean.class, new ApiManager.ResponseListener<BookShelfBean>() {
                    @Override
                    public void onAsyncResponse(BookShelfBean response) {

                    }

                    @Override
                    public void onResponse(BookShelfBean bookShelfBean) {
                        if (bookShelfBean.status == 1000) {
                            listener.onSuccess(bookShelfBean);
                        } else {
                            listener.onFail(bookShelfBean);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onFail(null);
                    }

                }, true);
    }

    /** 获取本地阅读记录 */
    public ReadHistoryBean getCacheReadHistory() {
        // Reads the "read_history" key written by saveCacheReadHistory, with the same null
        // pass-through as the shelf cache.
        return (ReadHistoryBean) CacheManager.getInstance().loadSerializable("read_history");
    }

    /** 获取书架悬浮窗 */
    public void getFloatWindow(final BaseNetUnit.StateRequestListener<FloatWindowsBean> listener) {
        // The floating-window endpoint takes no parameters, so the map is null.
        ApiManager.doPureNetWorkGetByGson(mRequestTag, ApplicationManager.getInstance(),
                UrlConstant.GET_BOOKSHELF_FLOWWINDOW, null, FloatWindowsBean.class,
                new ApiManager.ResponseListener<FloatWindowsBean>() {

                    @Override
                    public void onAsyncResponse(FloatWindowsBean floatWindowsBean) {

                    }

                    @Override
                    public void onResponse(FloatWindowsBean floatWindowsBean) {
                        if (floatWindowsBean.status == 1000) {
                            listener.onSuccess(floatWindowsBean);
                        } else {
                            listener.onFail(floatWindowsBean);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onFail(null);
                    }
                }, true);
    }

    /** 获取网络阅读记录 */
    public void getReadHistory(final BaseNetUnit.StateRequestListener listener) {
        // The raw listener receives the whole ReadHistoryBean on success and on a status other
        // than 1000.
        ApiManager.doPureNetWorkGetByGson(mRequestTag, ApplicationManager.getInstance(), UrlConstant.GET_READ_HISTORY, null,
                ReadHistoryBean.class, new ApiManager.ResponseListener<ReadHistoryBean>() {

                    @Override
                    public void onAsyncResponse(ReadHistoryBean readHistoryBean) {

                    }

                    @Override
                    public void onResponse(ReadHistoryBean readHistoryBean) {
                        if (readHistoryBean.status == 1000) {
                            listener.onSuccess(readHistoryBean);
                        } else {
                            listener.onFail(readHistoryBean);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onFail(null);
                    }
                }, true);
    }

    /** 保存阅读记录 */
    public void saveCacheReadHistory(ReadHistoryBean readHistoryBean) {
        // Stored under "read_history", the key getCacheReadHistory loads from.
        CacheManager.getInstance().saveSerializable("read_history", readHistoryBean);
    }

    /** 保存书架集合 */
    public void saveCacheShelfList(BookShelfBean shelfList) {
        // Stored under "shelf_list", the key getCacheShelfList loads from.
        CacheManager.getInstance().saveSerializable("shelf_list", shelfList);
    }

}
