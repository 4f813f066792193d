// Stand-in for the Ximalaya OpenSDK (not served by any registry here): an authorisation failure.
package com.ximalaya.ting.android.opensdk.auth.exception;

/** Why an authorisation failed. */
public class XmlyException extends Exception {
    public XmlyException(String message) {
        super(message);
    }
}
