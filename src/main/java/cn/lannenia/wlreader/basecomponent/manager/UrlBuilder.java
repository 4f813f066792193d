/*
 * Forwards older call sites to ApiManager: the three URL methods give identical results, each
 * passing context and URL to parseStaticUrlWithAuthToken, and cancelByTag hands tag then context
 * on to cancelRequest.
 */
package cn.lannenia.wlreader.basecomponent.manager;

import android.content.Context;

/**
 * The older screens' names for {@link ApiManager}'s URL helpers.
 */
public class UrlBuilder {

    public static String build(Context context, String url) {
        return ApiManager.parseStaticUrlWithAuthToken(context, url);
    }

    public static String buildUrl(Context context, String url) {
        return ApiManager.parseStaticUrlWithAuthToken(context, url);
    }

    public static String appendCommonParams(Context context, String url) {
        return ApiManager.parseStaticUrlWithAuthToken(context, url);
    }

    public static void cancelByTag(String tag, Context context) {
        ApiManager.cancelRequest(tag, context);
    }
}
