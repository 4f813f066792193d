// Stand-in for the NIM IM SDK (not served by any registry here): the client entry: init, services and login state, all kept in this process's memory.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.NimStore;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

/** Starts the client and hands out its services. */
public class NIMClient {

    /** Starts the client; with login info, logs in with it at once. */
    public static void init(Context context, LoginInfo loginInfo) {
        NimStore.get().init(context);
        if (loginInfo != null) getService(AuthService.class).login(loginInfo);
    }

    /** AuthService, MsgService, MsgServiceObserve, TeamService or UserService. */
    public static <T> T getService(Class<T> clazz) {
        return NimStore.get().service(clazz);
    }

    public static StatusCode getStatus() {
        return NimStore.get().status();
    }
}
