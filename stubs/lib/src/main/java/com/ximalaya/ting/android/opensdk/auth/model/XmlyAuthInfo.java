// Stand-in for the Ximalaya OpenSDK (not served by any registry here): the app's authorisation settings.
package com.ximalaya.ting.android.opensdk.auth.model;

import android.content.Context;

/** App key, pack id, redirect URI and scope of an authorisation. */
public class XmlyAuthInfo {
    public final String appKey, packId, redirectUri, scope;

    public XmlyAuthInfo(Context context, String appKey, String packId, String redirectUri, String scope) {
        this.appKey = appKey;
        this.packId = packId;
        this.redirectUri = redirectUri;
        this.scope = scope;
    }
}
