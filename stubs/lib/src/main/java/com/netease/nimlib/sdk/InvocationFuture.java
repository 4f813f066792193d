// Stand-in for the NIM IM SDK (not served by any registry here): the pending result of a request.
package com.netease.nimlib.sdk;

/** Takes the callback that gets the result, on the main thread. */
public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
