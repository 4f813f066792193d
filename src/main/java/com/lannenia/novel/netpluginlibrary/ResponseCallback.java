package com.lannenia.novel.netpluginlibrary;

/**
 * The answer of a net-plugin request: onStart before it is sent, onSuccess with the answer
 * (a fastjson JSONObject whose toString() is the JSON) when its status is 1000, else onFail
 * (the answer, or null when the request failed).
 */
public interface ResponseCallback {
    void onStart(Object object);

    void onSuccess(Object object);

    void onFail(Object object);

    default void onTaskCancel() {
    }
}
