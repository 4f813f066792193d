// Stand-in for the NIM IM SDK (not served by any registry here): login and logout.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;

/**
 * Login with account and token. An account's first login sets its token; later logins need the
 * same token, else they fail with 302.
 */
public interface AuthService {
    InvocationFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
