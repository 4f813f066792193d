// Stand-in for the Ximalaya OpenSDK (not served by any registry here): an access token read from an authorisation result.
package com.ximalaya.ting.android.opensdk.auth.model;

import android.os.Bundle;

/** Token, refresh token, expiry time and user id. */
public class XmlyAuth2AccessToken {
    private String token, refreshToken, uid;
    private long expiresAt;

    /** Reads "access_token", "refresh_token", "expires_in" (seconds from now) and "uid". */
    public static XmlyAuth2AccessToken parseAccessToken(Bundle bundle) {
        XmlyAuth2AccessToken t = new XmlyAuth2AccessToken();
        t.token = bundle.getString("access_token");
        t.refreshToken = bundle.getString("refresh_token");
        t.uid = bundle.getString("uid");
        t.expiresAt = System.currentTimeMillis() + 1000L * bundle.getLong("expires_in");
        return t;
    }

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpiresAt() {
        return expiresAt;
    }

    public String getUid() {
        return uid;
    }
}
