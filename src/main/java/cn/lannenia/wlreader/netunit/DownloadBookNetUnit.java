/*
 * Runs the book-download requests: a GET asking whether a book may be downloaded, and a GET
 * fetching one chapter's download data with its neighbouring chapter ids. Neither method calls
 * onStart; each returns at once for a null listener and otherwise reports only the final result.
 * Status 1000 goes to onSuccess, other statuses go to onFail with the bean, and network errors go
 * to onFail(null).
 */
package cn.lannenia.wlreader.netunit;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.eloader.VolleyError;
import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.constant.UrlConstant;
import cn.lannenia.wlreader.netunit.bean.CanLoadBookBean;
import cn.lannenia.wlreader.netunit.bean.DownloadBookChapterBean;

import java.util.HashMap;
import java.util.Map;

public class DownloadBookNetUnit {
    public static void CheckCanLoad(final Context context, final String book_id, final BaseNetUnit.StateRequestListener stateRequestListener) {
        if (stateRequestListener == null) return;
        Map<String, String> map = new HashMap<>();
        // A null or empty book_id is sent as "" so the query never carries null.
        map.put("book_id", TextUtils.isEmpty(book_id) ? "" : book_id);
        ApiManager.doPureNetWorkGetByGson(context, UrlConstant.GET_CHECK_CANLOAD, map, CanLoadBookBean.class, new ApiManager.ResponseListener<CanLoadBookBean>() {
            @Override
            public void onResponse(CanLoadBookBean result) {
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
            public void onAsyncResponse(CanLoadBookBean baseData) {

            }
        }, true);
    }


    /**
     * 得到下载信息
     *
     * @param context
     * @param book_id
     * @param chapter_id
     * @param chapter_order
     * @param chapter_title
     * @param book_type
     * @param prev_chapter_id
     * @param next_chapter_id
     * @param stateRequestListener
     */
    public static void DownloadChapter(final Context context, final String book_id, final String chapter_id, final int chapter_order, final String chapter_title, final int book_type, final String prev_chapter_id, final String next_chapter_id, final BaseNetUnit.StateRequestListener stateRequestListener) {
        if (stateRequestListener == null) return;
        Map<String, String> map = new HashMap<>();
        // Every String parameter is normalized the same way, with null or empty becoming "". The
        // previous and next chapter ids are sent even when empty.
        map.put("book_id", TextUtils.isEmpty(book_id) ? "" : book_id);
        map.put("chapter_id", TextUtils.isEmpty(chapter_id) ? "" : chapter_id);
        // The int chapter order is sent as text, e.g. 12 becomes "12".
        map.put("chapter_order", chapter_order + "");
        map.put("chapter_title", TextUtils.isEmpty(chapter_title) ? "" : chapter_title);
        map.put("prev_chapter_id", TextUtils.isEmpty(prev_chapter_id) ? "" : prev_chapter_id);
        map.put("next_chapter_id", TextUtils.isEmpty(next_chapter_id) ? "" : next_chapter_id);
        // This call passes the extra string "DownloadChapter" to ApiManager, unlike the other GET
        // requests in these files. The response is parsed as DownloadBookChapterBean.
        ApiManager.doPureNetWorkGetByGson(context, UrlConstant.GET_DOWNLOAD_CHAPTER, map, "DownloadChapter", DownloadBookChapterBean.class, new ApiManager.ResponseListener<DownloadBookChapterBean>() {
            @Override
            public void onResponse(DownloadBookChapterBean result) {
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
            public void onAsyncResponse(DownloadBookChapterBean baseData) {

            }
        }, true);
    }
}
