package cn.lannenia.wlreader.api;

import android.content.Context;

import cn.ralvitor.eloader.VolleyError;
import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.constant.UrlConstant;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.netunit.bean.AudioCatalogBean;
import cn.lannenia.wlreader.netunit.bean.AudioChapterBean;
import cn.lannenia.wlreader.netunit.bean.AudioDetailBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Audio book requests: detail, catalog and one chapter (its file and payment state).
 */
public class AudioApi {

    public static void getAudioDetail(Context context, String bookId, BaseNetUnit.StateRequestListener listener) {
        get(context, String.format(UrlConstant.GET_AUDIO_DETAIL, bookId), new HashMap<>(), AudioDetailBean.class, listener);
    }

    public static void getAudioCatalog(Context context, String bookId, BaseNetUnit.StateRequestListener listener) {
        get(context, String.format(UrlConstant.GET_AUDIO_CATALOG, bookId), new HashMap<>(), AudioCatalogBean.class, listener);
    }

    /**
     * @param merchantChapterId the merchant's chapter id, sent when not empty
     */
    public static void getAudioChapter(Context context, String bookId, String merchantChapterId, String chapterId, BaseNetUnit.StateRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        if (merchantChapterId != null && merchantChapterId.length() > 0) {
            map.put("merchant_chapter_id", merchantChapterId);
        }
        get(context, String.format(UrlConstant.GET_AUDIO_CHAPTER, bookId, chapterId), map, AudioChapterBean.class, listener);
    }

    private static <T extends BaseData> void get(Context context, String url, Map<String, String> map, Class<T> clz, final BaseNetUnit.StateRequestListener listener) {
        if (listener == null) return;
        listener.onStart(null);
        ApiManager.doPureNetWorkGetByGson(context, url, map, clz, new ApiManager.ResponseListener<T>() {
            @Override
            public void onResponse(T result) {
                if (result.status == 1000) {
                    listener.onSuccess(result);
                } else {
                    listener.onFail(result);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onFail(null);
            }

            @Override
            public void onAsyncResponse(T data) {
            }
        }, true);
    }
}
