/*
 * Sends search requests: search by keyword or by author, keyword suggestions, and a POST that
 * reports a book the user could not find. Each method calls onStart, sends its request through
 * ApiManager and routes the parsed reply by status: 1000 goes to onSuccess, anything else goes to
 * onFail with the bean, and a network error goes to onFail(null). The three lookups send a
 * parameter map by GET, while the report sends a JSON body by POST.
 */
package cn.lannenia.wlreader.netunit;

import android.content.Context;

import cn.ralvitor.eloader.VolleyError;
import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.constant.UrlConstant;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.netunit.bean.SearchResultV2Bean;
import cn.lannenia.wlreader.netunit.bean.SearchSuggestBean;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchNetUnit {
    private Context mContext;

    public SearchNetUnit(Context context) {
        this.mContext = context;
    }

    /**
     * 不存在书籍上报
     *
     * @param context
     * @param book_name
     * @param author
     * @param listener
     */
    public static void commitBook(Context context, String book_name, String author, final BaseNetUnit.StateRequestListener listener) {
        listener.onStart(null);
        // Built with org.json instead of Gson; on Android, putting a null value removes the key,
        // so a null book_name or author is left out of the body rather than sent as empty.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("book_name", book_name);
            jsonObject.put("author", author);
        } catch (JSONException e) {
            // A JSONException is only printed, and the request still goes out with whatever keys
            // were put before the failure.
            e.printStackTrace();
        }

        String json = jsonObject.toString();
        // Parsed as BaseData; only its status decides between onSuccess and onFail.
        ApiManager.doRestFulBodyNetWorkByGson(context, ApiManager.TYPE_POST, UrlConstant.POST_SEARCH_BOOK, null, json, false, BaseData.class, new ApiManager.ResponseListener<BaseData>() {
            @Override
            public void onAsyncResponse(BaseData data) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onFail(null);
            }

            @Override
            public void onResponse(BaseData response) {
                if (response.status == 1000) {
                    listener.onSuccess(response);
                } else {
                    listener.onFail(response);
                }
            }
        });
    }

    public static void getSearchByKeyword(Context context, String keyword, int page, final BaseNetUnit.StateRequestListener listener) {
        if (null == listener) {
            return;
        }
        listener.onStart(null);
        HashMap<String, String> map = new HashMap();
        // The search text is sent under payload, and page is turned into text, so page 2 becomes
        // "2".
        map.put("payload", keyword);
        map.put("page", "" + page);

        // Keyword results come back as SearchResultV2Bean, the same type the author search uses.
        ApiManager.doPureNetWorkGetByGson(context, UrlConstant.GET_SEARCH_BY_KEYWORD, map, SearchResultV2Bean.class, new ApiManager.ResponseListener<SearchResultV2Bean>() {
            @Override
            public void onAsyncResponse(SearchResultV2Bean data) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onFail(null);
            }

            @Override
            public void onResponse(SearchResultV2Bean data) {
                if (data.status == 1000) {
                    listener.onSuccess(data);
                } else {
                    listener.onFail(data);
                }
            }
        }, true);
    }

    public static void getSearchByAuthor(Context context, String keyword, int page, final BaseNetUnit.StateRequestListener listener) {
        if (null == listener) {
            return;
        }
        listener.onStart(null);
        // Same parameters and reply type as getSearchByKeyword; only the endpoint differs, and
        // payload here carries the author text.
        HashMap<String, String> map = new HashMap();
        map.put("payload", keyword);
        map.put("page", page + "");

        ApiManager.doPureNetWorkGetByGson(context, UrlConstant.GET_SEARCH_BY_AUTHOR, map, SearchResultV2Bean.class, new ApiManager.ResponseListener<SearchResultV2Bean>() {
            @Override
            public void onAsyncResponse(SearchResultV2Bean data) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onFail(null);
            }

            @Override
            public void onResponse(SearchResultV2Bean data) {
                if (data.status == 1000) {
                    listener.onSuccess(data);
                } else {
                    listener.onFail(data);
                }
            }
        }, true);
    }

    public static void getSearchSuggest(Context context, String keyword, final BaseNetUnit.StateRequestListener listener) {
        if (null == listener) {
            return;
        }
        listener.onStart(null);
        // Suggestions take no page, so payload is the only parameter sent.
        HashMap<String, String> map = new HashMap();
        map.put("payload", keyword);

        // The reply is parsed as SearchSuggestBean and routed by status like the searches above.
        ApiManager.doPureNetWorkGetByGson(context, UrlConstant.GET_SEARCH_RELATION, map, SearchSuggestBean.class, new ApiManager.ResponseListener<SearchSuggestBean>() {
            @Override
            public void onAsyncResponse(SearchSuggestBean data) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onFail(null);
            }

            @Override
            public void onResponse(SearchSuggestBean data) {
                if (data.status == 1000) {
                    listener.onSuccess(data);
                } else {
                    listener.onFail(data);
                }
            }
        }, true);
    }

}
