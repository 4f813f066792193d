// Stand-in for the NIM IM SDK (not served by any registry here): the login state.
package com.netease.nimlib.sdk;

/** Whether the client is logged in. */
public enum StatusCode {
    UNLOGIN, LOGINING, LOGINED
}
