// Stand-in for the Ximalaya OpenSDK (not served by any registry here): a failure of an SDK call.
package com.ximalaya.ting.android.opensdk.httputil;

/** Why an SDK call failed. */
public class XimalayaException extends Exception {
    public XimalayaException(String message) {
        super(message);
    }
}
