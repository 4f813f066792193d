package cn.lannenia.wlreader.module.mine.ui;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.RuntimeEnvironment;

import cn.lannenia.wlreader.WLReaderAppInfo;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.constant.UrlConstant;
import cn.lannenia.wlreader.module.mine.model.LoginModel;
import cn.lannenia.wlreader.netunit.LoginNetUnit;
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
        LoginNetUnit unit = new LoginNetUnit(RuntimeEnvironment.getApplication());
        boolean[] sent = {false};
        unit.getMessageCode(mobile, new BaseNetUnit.StateRequestListener<Object>() {
            @Override
            public void onSuccess(Object o) {
                sent[0] = true;
            }
        });
        await(() -> sent[0]);
        LoginBean[] bean = {null};
        unit.changeAccount(mobile, server.issuedCode(mobile), new BaseNetUnit.StateRequestListener<LoginBean>() {
            @Override
            public void onSuccess(LoginBean b) {
                bean[0] = b;
            }
        });
        await(() -> bean[0] != null);
        AccountPreference account = AccountPreference.getInstance(RuntimeEnvironment.getApplication());
        account.setAuthToken(bean[0].data.auth_token);
        account.setLoginMode(bean[0].data.login_mode);
        WLReaderAppInfo.getInstance().sHasInitApi = false;
        return bean[0].data.auth_token;
    }

    /** Visitor login, stored as the splash stores it. */
    static void visitor() {
        LoginModel model = new LoginModel();
        boolean[] done = {false};
        model.visitorLogin(new BaseNetUnit.StateRequestListener<LoginBean>() {
            @Override
            public void onSuccess(LoginBean bean) {
                model.saveLoginInfo(bean);
                WLReaderAppInfo.getInstance().sHasInitApi = false;
                done[0] = true;
            }
        });
        await(() -> done[0]);
    }
}
