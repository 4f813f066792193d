package cn.lannenia.wlreader.api;

import android.content.Context;

import cn.lannenia.wlreader.basecomponent.common.ApiError;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.constant.UrlConstant;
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
        ApiRequests.get(context, String.format(UrlConstant.GET_AUDIO_DETAIL, bookId), new HashMap<>(), AudioDetailBean.class, listener);
    }

    public static void getAudioCatalog(Context context, String bookId, BaseNetUnit.StateRequestListener listener) {
        ApiRequests.get(context, String.format(UrlConstant.GET_AUDIO_CATALOG, bookId), new HashMap<>(), AudioCatalogBean.class, listener);
    }

    /**
     * @param merchantChapterId the merchant's chapter id, sent when not empty
     */
    public static void getAudioChapter(Context context, String bookId, String merchantChapterId, String chapterId, BaseNetUnit.StateRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        if (merchantChapterId != null && merchantChapterId.length() > 0) {
            map.put("merchant_chapter_id", merchantChapterId);
        }
        ApiRequests.get(context, String.format(UrlConstant.GET_AUDIO_CHAPTER, bookId, chapterId), map, AudioChapterBean.class, listener);
    }

    /** Buys a chapter ("buy_chapter") or the whole book ("buy_book") of an audio book with the given pay method. */
    public static void payChapter(Context context, String bookId, String chapterId, String type, String method, BaseNetUnit.StateRequestListener listener) {
        Map<String, String> body = new HashMap<>();
        body.put("chapter_id", chapterId);
        body.put("type", type);
        body.put("pay_method", method);
        ApiRequests.post(context, ApiRequests.url("/audio/" + bookId + "/pay"), body, ApiError.class, listener);
    }

    /** Claims the reward of a watched reward video: one chapter unlock. */
    public static void claimReward(Context context, BaseNetUnit.StateRequestListener listener) {
        ApiRequests.post(context, ApiRequests.url("/audio/video_reward"), new HashMap<String, String>(), ApiError.class, listener);
    }

    /** Spends an unlock on the chapter. */
    public static void confirmUnlock(Context context, String bookId, String chapterId, BaseNetUnit.StateRequestListener listener) {
        Map<String, String> body = new HashMap<>();
        body.put("chapter_id", chapterId);
        ApiRequests.post(context, ApiRequests.url("/audio/" + bookId + "/unlock"), body, ApiError.class, listener);
    }
}
