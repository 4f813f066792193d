// Stand-in for the Ximalaya OpenSDK (not served by any registry here): the outcome of a data request.
package com.ximalaya.ting.android.opensdk.datatrasfer;

/** Told the data, or an error code and message. */
public interface IDataCallBack<T> {
    void onSuccess(T data);

    void onError(int code, String message);
}
