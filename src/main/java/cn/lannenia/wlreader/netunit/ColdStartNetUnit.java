/*
 * Runs the cold-start free-book requests: a GET that checks whether the free books were already
 * received, and a POST that claims the recommended books for an optional channel. Both return at
 * once for a null listener, call onStart(null) before sending, and report network errors as
 * onFail(null). The claim counts as successful only when the server also returns data equal to
 * "true".
 */
package cn.lannenia.wlreader.netunit;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.eloader.VolleyError;
import cn.lannenia.wlreader.WLReaderAppInfo;
import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.constant.UrlConstant;
import cn.lannenia.wlreader.netunit.bean.ActionBean;
import cn.lannenia.wlreader.netunit.bean.CheckHasReceiveBean;

import java.util.HashMap;
import java.util.Map;

public class ColdStartNetUnit {
    /**
     * Set by the constructor but not read by either static method.
     */
    private Context mContext;

    public ColdStartNetUnit(Context context) {
        mContext = context;
    }

    /**
     * 查询是否已领取免费书
     */
    public static void checkHasReceive(final Context context, final BaseNetUnit.StateRequestListener stateRequestListener) {
        if (null == stateRequestListener) return;
        stateRequestListener.onStart(null);
        ApiManager.doPureNetWorkGetByGson(context, UrlConstant.CHECK_HAS_RECEIVE_FREEBOOK, null, CheckHasReceiveBean.class, new ApiManager.ResponseListener<CheckHasReceiveBean>() {
            @Override
            public void onResponse(CheckHasReceiveBean result) {
                if (result.status == 1000) {
                    stateRequestListener.onSuccess(result);
                } else {
                    stateRequestListener.onFail(result);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                stateRequestListener.onFail(null);
            }

            @Override
            public void onAsyncResponse(CheckHasReceiveBean baseData) {

            }
        }, true);
    }

    /**
     * 发起领取推荐图书请求
     */
    public static void receiveFreeBooks(String channel, final BaseNetUnit.StateRequestListener stateRequestListener) {
        // There is no Context parameter here; the request uses the application-wide
        // WLReaderAppInfo.sContext instead.
        if (null == stateRequestListener) return;
        Map<String, String> map = new HashMap<>();
        // channel is added only when it is non-empty, so a null or "" channel sends an empty
        // parameter map.
        if (!TextUtils.isEmpty(channel)) {
            map.put("channel", channel);
        }
        // onStart comes after the map is built but still before the request is sent.
        stateRequestListener.onStart(null);
        ApiManager.doPureNetWorkPostByGson(WLReaderAppInfo.sContext, UrlConstant.RECEIVE_RECOMMEND_BOOKS, map, ActionBean.class, new ApiManager.ResponseListener<ActionBean>() {
            @Override
            public void onResponse(ActionBean result) {
                // Both checks must pass: status 1000 with data "false" still goes to
                // onFail(result). Only status 1000 with data "true" reaches onSuccess.
                if (result.status == 1000 && result.data.equals("true")) {
                    stateRequestListener.onSuccess(result);
                } else {
                    stateRequestListener.onFail(result);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                stateRequestListener.onFail(null);
            }

            @Override
            public void onAsyncResponse(ActionBean baseData) {

            }
        }, true);
    }
}
