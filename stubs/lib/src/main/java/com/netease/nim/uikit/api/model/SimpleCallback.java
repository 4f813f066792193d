// Stand-in for the NIM UIKit (not served by any registry here): a result callback.
package com.netease.nim.uikit.api.model;

/** Told whether a request succeeded, its result and its code. */
public interface SimpleCallback<T> {
    void onResult(boolean success, T result, int code);
}
