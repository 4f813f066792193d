// Stand-in for the NIM IM SDK (not served by any registry here): result codes.
package com.netease.nimlib.sdk;

/** Codes passed to onFailed / onResult. */
public interface ResponseCode {
    int RES_SUCCESS = 200;
    int RES_EUNAUTHORIZED = 302;
    int RES_FORBIDDEN = 403;
    int RES_NONEXIST = 404;
    int RES_EXCEPTION = 1000;
    int RES_NOT_LOGIN = 1001;
}
