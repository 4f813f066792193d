/*
 * Sends bookshelf network requests through ApiManager and turns each Gson-parsed response into
 * StateRequestListener callbacks. onStart runs before the request, onSuccess runs when the status
 * is 1000, onFail gets the parsed body for any other status, and onFail gets null on a Volley
 * error. Both methods are static and return at once, with no callback, when the listener is null.
 */
package cn.lannenia.wlreader.netunit;

import android.content.Context;

import cn.ralvitor.eloader.VolleyError;
import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.constant.UrlConstant;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.netunit.bean.BookShelfBean;

import java.util.HashMap;
import java.util.Map;

public class BookShelfNetUnit {
    private final Context mContext;

    public BookShelfNetUnit(Context context) {
        this.mContext = context;
    }

    /**
     * 获取书架列表
     *
     * @param context
     * @param page
     */
    public static void GetBookShelf(Context context, Integer page, final BaseNetUnit.StateRequestListener requestListener) {
        if (requestListener == null) return;
        Map<String, String> params = new HashMap<>();
        // String.valueOf turns the boxed page into text (for example, 2 becomes "2") for the page
        // parameter.
        params.put("page", String.valueOf(page));
        // Fires before the request is issued, so the caller sees a start even when the request
        // later fails.
        requestListener.onStart(null);
        ApiManager.doPureNetWorkGetByGson(context, UrlConstant.GET_BOOK_SHELF, params, BookShelfBean.class, new ApiManager.ResponseListener<BookShelfBean>() {
            @Override
            public void onAsyncResponse(BookShelfBean bookShelfBean) {

            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                requestListener.onFail(null);
            }

            @Override
            public void onResponse(BookShelfBean bookShelfBean) {
                // Only 1000 counts as success. Other statuses hand the parsed bean to onFail so
                // the caller can inspect it, while transport errors hand it null.
                if (bookShelfBean.status ==1000) {
                    requestListener.onSuccess(bookShelfBean);
                }else{
                    requestListener.onFail(bookShelfBean);
                }
            }
        },true);
    }

    /**
     * 提交私密阅读
     */
    public static void commitPrivateRead(Context context, String str,final BaseNetUnit.StateRequestListener requestListener) {
        if(requestListener == null) return;
        requestListener.onStart(null);
        // str is passed to the body-request helper unchanged as a POST to the batch private-read
        // URL.
        ApiManager.doRestFulBodyNetWorkByGson(context, ApiManager.TYPE_POST, UrlConstant.POST_PRIVATE_READ_BATCH_SET, null, str, false, BaseData.class, new ApiManager.ResponseListener<BaseData>() {
            @Override
            public void onAsyncResponse(BaseData wlBaseData) {

            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                requestListener.onFail(null);
            }

            @Override
            public void onResponse(BaseData wlBaseData) {
                // Same status rule as the bookshelf request: 1000 means success, and any other
                // status reaches onFail with the parsed BaseData.
                if (wlBaseData.status ==1000) {
                    requestListener.onSuccess(wlBaseData);
                }else{
                    requestListener.onFail(wlBaseData);
                }
            }
        });
    }
}
