/*
 * Fetches personalized book recommendations by GET and posts recommendation events as JSON bodies.
 * The listener-based calls follow one pattern: onStart, then onSuccess for status 1000 and onFail
 * for any other status or a network error. commitEvent and commitViewEvent post to the same
 * endpoint, but only commitEvent reports back.
 */
package cn.lannenia.wlreader.netunit;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.eloader.VolleyError;
import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.constant.UrlConstant;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.netunit.bean.BookShelfListBean;

import java.util.HashMap;

public class RecommendedNetUnit {

    public static void getRecomments(Context context, String locate, String bookId, String itemType, final BaseNetUnit.StateRequestListener listener) {
        if (listener == null) {
            return;
        }

        listener.onStart(null);
        // locate is put as given, while book_id and item_kind fall back to "" so both keys are
        // always present.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("locate", locate);
        if (null != bookId) {
            map.put("book_id", bookId);
        } else {
            map.put("book_id", "");
        }

        map.put("item_kind", !TextUtils.isEmpty(itemType) ? itemType : "");

        // The result is parsed as BookShelfListBean, which is the type passed to onSuccess.
        ApiManager.doPureNetWorkGetByGson(context, UrlConstant.GET_RECOMMENT_PERSONAL, map, BookShelfListBean.class, new ApiManager.ResponseListener<BookShelfListBean>() {
            @Override
            public void onAsyncResponse(BookShelfListBean data) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onFail(null);
            }

            @Override
            public void onResponse(BookShelfListBean data) {
                if (data.status == 1000) {
                    listener.onSuccess(data);
                } else {
                    listener.onFail(data);
                }
            }
        }, true);

    }

    /**
     * body is sent unchanged as the POST body, so the caller supplies the already-built JSON text.
     */
    public static void commitEvent(Context context, String body, final BaseNetUnit.StateRequestListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(null);
        ApiManager.doRestFulBodyNetWorkByGson(context, ApiManager.TYPE_POST, UrlConstant.POST_RECOMMENT_EVENT, null, body, false, BaseData.class, new ApiManager.ResponseListener<BaseData>() {
            @Override
            public void onAsyncResponse(BaseData baseData) {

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

    /**
     * Has no listener and leaves every callback empty, so success, a non-1000 status and network
     * errors are all discarded.
     */
    public static void commitViewEvent(Context context, String json) {
        ApiManager.doRestFulBodyNetWorkByGson(context, ApiManager.TYPE_POST, UrlConstant.POST_RECOMMENT_EVENT, null, json, false, BaseData.class, new ApiManager.ResponseListener<BaseData>() {
            @Override
            public void onAsyncResponse(BaseData data) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }

            @Override
            public void onResponse(BaseData data) {

            }
        });
    }
}
