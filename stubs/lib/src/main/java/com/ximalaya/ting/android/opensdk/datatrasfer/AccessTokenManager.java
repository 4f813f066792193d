// Stand-in for the Ximalaya OpenSDK (not served by any registry here): holds the access token.
package com.ximalaya.ting.android.opensdk.datatrasfer;

/** The current access token and user. */
public class AccessTokenManager {
    private static final AccessTokenManager INSTANCE = new AccessTokenManager();
    private String token, refreshToken, uid;
    private long expiresAt;

    public static AccessTokenManager getInstanse() {
        return INSTANCE;
    }

    public void setAccessTokenAndUid(String token, String refreshToken, long expiresAt, String uid) {
        this.token = token;
        this.refreshToken = refreshToken;
        this.expiresAt = expiresAt;
        this.uid = uid;
    }
}
