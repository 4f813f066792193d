/*
 * Sends the main module's GET requests through ApiManager for app config, the mine-page red point
 * and invite share info. All of them go out under one tag per instance, so cancelRequest drops
 * them together. Each listener maps the reply onto a StateRequestListener: a transport error gives
 * onFail(null), status 1000 gives onSuccess, and any other status gives onFail with the parsed
 * bean, so callers can tell the two kinds of failure apart by null.
 */
package cn.lannenia.wlreader.module.main.model;

import cn.ralvitor.eloader.VolleyError;
import cn.ralvitor.logger.Logger;
import cn.lannenia.wlreader.WLReaderAppInfo;
import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.constant.HttpConstant;
import cn.lannenia.wlreader.common.constant.UrlConstant;
import cn.lannenia.wlreader.module.main.model.bean.ConfigDataBean;
import cn.lannenia.wlreader.module.main.model.bean.ShareInfoBean;
import cn.lannenia.wlreader.module.main.model.data.ConfigData;
import cn.lannenia.wlreader.netunit.bean.HomeRedPointBean;

import com.lannenia.baselib.utils.MD5Util;

import java.util.HashMap;
import java.util.Map;

public class MainModel {
    private String mRequestTag;

    public MainModel() {
        // MainModel keeps Object's default toString, the class name plus hash code, so each
        // instance gets its own tag.
        mRequestTag = toString();
    }

    public void cancelRequest() {
        // Called from the presenters' clear; cancels whatever was sent under mRequestTag.
        ApiManager.cancelRequest(mRequestTag, WLReaderAppInfo.sContext);
    }

    /**
     * The sign is the MD5 of the app key, a fixed word and the secret joined in that order; any
     * change to the parts or their order changes the digest.
     */
    private static String getTheAppSign() {
        String key = "YOUR_APP_KEY" + "tinker" + "YOUR_APP_SECRET";
        return MD5Util.getMD5(key.getBytes());
    }

    /**
     * 获取app 配置
     *
     * @param requestListener 监听
     */
    public void getAppConfig(final BaseNetUnit.StateRequestListener<ConfigData> requestListener) {
        Map<String, String> args = new HashMap<>();
        args.put("app_key", "YOUR_APP_KEY");
        args.put("envir", "prod");
        args.put("sign", getTheAppSign());
        ApiManager.doPureNetWorkGetByGson(mRequestTag, WLReaderAppInfo.sContext, HttpConstant.HTTP_URL_CONFIG, args, ConfigDataBean.class, new ApiManager.ResponseListener<ConfigDataBean>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logger.d("get app config error, " + volleyError.getMessage());
                // The error itself is only logged, never passed on.
                requestListener.onFail(null);
            }

            @Override
            public void onResponse(ConfigDataBean response) {
                if (response.status == 1000) {
                    requestListener.onSuccess(response.data);
                } else {
                    // Non-1000 replies reach the listener whole, so it can read their status.
                    requestListener.onFail(response);
                }
            }
        }, false);
    }

    /**
     * 获取我的小红点
     */
    public void getMineRedPoint(final BaseNetUnit.StateRequestListener<HomeRedPointBean> stateRequestListener) {
        // Sends no arguments, and passes true as the last flag where getAppConfig passes false.
        ApiManager.doPureNetWorkGetByGson(mRequestTag, WLReaderAppInfo.sContext, UrlConstant.GET_HOME_RED_POINT, null, HomeRedPointBean.class, new ApiManager.ResponseListener<HomeRedPointBean>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                stateRequestListener.onFail(null);
            }

            @Override
            public void onResponse(HomeRedPointBean response) {
                if (response.status == 1000) {
                    // Passes the whole bean, not just data, so the presenter checks data for null
                    // itself.
                    stateRequestListener.onSuccess(response);
                } else {
                    stateRequestListener.onFail(response);
                }
            }
        }, true);
    }

    /**
     * 获取邀请分享信息
     */
    public void getShareInfo(final BaseNetUnit.StateRequestListener<ShareInfoBean> stateRequestListener) {
        ApiManager.doPureNetWorkGetByGson(mRequestTag, WLReaderAppInfo.sContext, UrlConstant.GET_INVITE_SHARE, null, ShareInfoBean.class, new ApiManager.ResponseListener<ShareInfoBean>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                stateRequestListener.onFail(null);
            }

            @Override
            public void onResponse(ShareInfoBean response) {
                if (response.status == 1000) {
                    stateRequestListener.onSuccess(response);
                } else {
                    stateRequestListener.onFail(response);
                }
            }
        }, true);
    }
}
