package cn.lannenia.wlreader.module.mine.ui;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.RuntimeEnvironment;

import cn.lannenia.wlreader.WLReaderAppInfo;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.common.constant.UrlConstant;
import cn.lannenia.wlreader.netunit.bean.LoginBean;

import cn.lannenia.wlreader.ServerTestBase;

/** Mine and setting screens against the stand-in server. */
abstract class MineTestBase extends ServerTestBase {

    /** The server's user-info reply (JSON text) for this token, read past the app. */
    static String userInfo(String token) {
        return get(UrlConstant.GET_USER_INFO, token);
    }

    /** A GET to the server past the app, as JSON text. */
    static String get(String url, String token) {
        try (InputStream in = new URL(url.split("\\?")[0] + "?auth_token=" + token).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Phone login with the code the server issued, stored as the code screen stores it; returns the token. */
    static String phoneLogin(String mobile) {
        LoginBean bean = loginWithIssuedCode(mobile);
        AccountPreference account = AccountPreference.getInstance(RuntimeEnvironment.getApplication());
        account.setAuthToken(bean.data.auth_token);
        account.setLoginMode(bean.data.login_mode);
        WLReaderAppInfo.getInstance().sHasInitApi = false;
        return bean.data.auth_token;
    }

    /** Visitor login, stored as the splash stores it. */
    static void visitor() {
        visitorLogin();
        WLReaderAppInfo.getInstance().sHasInitApi = false;
    }
}
