// Stand-in for the NIM IM SDK (not served by any registry here): the outcome of a request.
package com.netease.nimlib.sdk;

/** Told a request's result, its failure code, or the exception it raised. */
public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
