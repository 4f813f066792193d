// Stand-in for the Ximalaya OpenSDK (not served by any registry here): authorisation against the Ximalaya service, which is not reachable here, so it always reports a failure.
package com.ximalaya.ting.android.opensdk.auth.handler;

import android.app.Activity;

import com.ximalaya.ting.android.opensdk.auth.call.IXmlyAuthListener;
import com.ximalaya.ting.android.opensdk.auth.exception.XmlyException;
import com.ximalaya.ting.android.opensdk.auth.model.XmlyAuthInfo;
import com.ximalaya.ting.android.opensdk.httputil.XimalayaException;

/** Authorises the app's user with the Ximalaya service. */
public class XmlySsoHandler {
    private final Activity activity;
    private final XmlyAuthInfo authInfo;

    public XmlySsoHandler(Activity activity, XmlyAuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    /** Exchanges the app's own user id and token for a Ximalaya token. */
    public void authorizeByThird(String uid, String token, IXmlyAuthListener listener) throws XimalayaException {
        activity.runOnUiThread(() -> listener.onXmlyException(new XmlyException("Ximalaya service not reachable")));
    }
}
