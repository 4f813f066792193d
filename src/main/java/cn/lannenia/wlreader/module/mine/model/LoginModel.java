/*
 * Wraps the login network calls and stores the login result in the account preferences. Each
 * request method calls onStart on the listener first. Then it sends a POST through ApiManager and
 * maps the parsed reply to onSuccess or onFail. saveLoginInfo is separate, so the caller decides
 * when to store a LoginBean it received.
 */
package cn.lannenia.wlreader.module.mine.model;

import cn.ralvitor.eloader.VolleyError;
import cn.lannenia.wlreader.WLReaderAppInfo;
import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.constant.UrlConstant;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.netunit.bean.LoginBean;

/**
 * 修改说明：维护登录相关逻辑的类
 **/
public class LoginModel {

    /**
     * 修改说明：获取手机验证码
     * @param phone 电话号码
     * @param listener 结果回调
     */
    public void getVerifyCode(String phone, BaseNetUnit.StateRequestListener listener) {
        // The listener is optional; every callback below checks it again because the request is
        // still sent when it is null.
        if (listener != null) {
            listener.onStart(null);
        }
        // The phone number is put into the URL pattern rather than the body, which is sent as
        // null.
        String url = String.format(UrlConstant.POST_MESSAGE_CODE, phone);
        ApiManager.doRestFulBodyNetWorkByGson(WLReaderAppInfo.sContext, ApiManager.TYPE_POST, url, null, null, false, BaseData.class, new ApiManager.ResponseListener<BaseData>() {
            @Override
            public void onResponse(BaseData response) {
                // Only a status of 1000 counts as success. Any other status passes the parsed
                // response to onFail so the caller can read it.
                if (response.status == 1000) {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                } else {
                    if (listener != null) {
                        listener.onFail(response);
                    }
                }
            }

            @Override
            public void onAsyncResponse(BaseData response) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a transport error the listener gets onFail(null), so a null argument tells a
                // network failure apart from a non-1000 reply.
                if (listener != null) {
                    listener.onFail(null);
                }
            }
        });
    }

    /**
     * Writes the token, phone-binding flag, teenager mode, uid and login mode from the reply. A
     * null bean or a null data field leaves all stored values unchanged.
     */
    public void saveLoginInfo(LoginBean bean) {
        if (bean != null && bean.data != null) {
            AccountPreference.getInstance(WLReaderAppInfo.sContext).setAuthToken(bean.data.auth_token);
            AccountPreference.getInstance(WLReaderAppInfo.sContext).setIsBindPhone(bean.data.bind_phone);
            // Any non-zero teenager value turns on child mode; for example 2 is stored as true.
            AccountPreference.getInstance(WLReaderAppInfo.sContext).setChildModel(bean.data.teenager != 0);
            AccountPreference.getInstance(WLReaderAppInfo.sContext).setUid(bean.data.uid);
            AccountPreference.getInstance(WLReaderAppInfo.sContext).setLoginMode(bean.data.login_mode);
        }
    }

    /**
     * 修改说明：游客登录
     * @param listener 结果回调
     */
    public void visitorLogin(BaseNetUnit.StateRequestListener listener) {
        if (listener != null) {
            listener.onStart(null);
        }
        // Guest login sends no body; the reply is parsed as a LoginBean, which the caller can pass
        // to saveLoginInfo.
        ApiManager.doRestFulBodyNetWorkByGson(WLReaderAppInfo.sContext, ApiManager.TYPE_POST, UrlConstant.POST_LOGIN, null, null, false, LoginBean.class, new ApiManager.ResponseListener<LoginBean>() {
            @Override
            public void onResponse(LoginBean response) {
                if (response.status == 1000) {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                } else {
                    if (listener != null) {
                        listener.onFail(response);
                    }
                }
            }

            @Override
            public void onAsyncResponse(LoginBean response) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onFail(null);
                }
            }
        });
    }
}
