/*
 * Gives the api classes one way to send a request and read its answer. get and post first call
 * onStart, then pass the request to ApiManager with a listener built by answer. That listener
 * sorts each reply into onSuccess or onFail. url builds full paths from the base found in a known
 * constant.
 */
package cn.lannenia.wlreader.api;

import android.content.Context;

import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.constant.UrlConstant;
import cn.lannenia.wlreader.common.mvp.BaseData;

import cn.ralvitor.eloader.VolleyError;

import com.google.gson.Gson;

import java.util.Map;

/**
 * The requests of the older api classes: a signed GET or a JSON POST; status 1000 goes to onSuccess,
 * any other answer to onFail with the bean, a transport error to onFail(null).
 */
class ApiRequests {
    private static final String APP_PATH = "/wlnovel/api/wlreader/app";

    /** A path of the app API under the base of {@link UrlConstant}. */
    static String url(String path) {
        // The base is everything in GET_CIRCLE_LIST before the first APP_PATH. For example,
        // B/wlnovel/api/wlreader/app/circle with path /audio/video_reward gives
        // B/wlnovel/api/wlreader/app/audio/video_reward. The constant must contain APP_PATH;
        // otherwise indexOf returns -1 and substring throws.
        String known = UrlConstant.GET_CIRCLE_LIST;
        return known.substring(0, known.indexOf(APP_PATH)) + APP_PATH + path;
    }

    static <T extends BaseData> void get(Context context, String url, Map<String, String> params, Class<T> clz,
                                         BaseNetUnit.StateRequestListener listener) {
        // With no listener, nothing is sent at all.
        if (listener == null) {
            return;
        }
        listener.onStart(null);
        ApiManager.doPureNetWorkGetByGson(context, url, params, clz, answer(listener), true);
    }

    static <T extends BaseData> void post(Context context, String url, Map<String, String> body, Class<T> clz,
                                          BaseNetUnit.StateRequestListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(null);
        // The body map becomes a flat JSON object of strings, e.g. {"goods_id":"7"}.
        ApiManager.doRestFulBodyNetWorkByGson(context, ApiManager.TYPE_POST, url, null, new Gson().toJson(body), false, clz, answer(listener));
    }

    @SuppressWarnings("unchecked")
    private static <T extends BaseData> ApiManager.ResponseListener<T> answer(final BaseNetUnit.StateRequestListener listener) {
        return new ApiManager.ResponseListener<T>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The error detail is dropped; the caller gets only null.
                listener.onFail(null);
            }

            @Override
            public void onResponse(T bean) {
                // A null bean, or any status other than 1000, goes to onFail with that bean, which
                // may be null.
                if (bean != null && bean.status == 1000) {
                    listener.onSuccess(bean);
                } else {
                    listener.onFail(bean);
                }
            }

            @Override
            public void onAsyncResponse(T bean) {
            }
        };
    }
}
