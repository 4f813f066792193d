/*
 * Loads and saves the user's reading preferences over the network and reports each result through
 * a StateRequestListener. Each method calls onStart, sends its request through ApiManager, and
 * then calls exactly one of onSuccess or onFail. Only a response whose status is 1000 counts as
 * success. If the listener is null, no request is sent.
 */
package cn.lannenia.wlreader.module.setting.model;

import cn.ralvitor.eloader.VolleyError;
import cn.lannenia.wlreader.WLReaderAppInfo;
import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.constant.UrlConstant;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.common.mvp.BaseModel;
import cn.lannenia.wlreader.netunit.bean.CustomLikeBean;

import com.google.gson.JsonObject;

/**
 * 设置Model
 */

public class SettingModel extends BaseModel {

    /**
     * 获取用户偏好分类
     */
    public void getPreferenceCategory(BaseNetUnit.StateRequestListener<CustomLikeBean> stateRequestListener) {
        // Every outcome is reported only through the listener, so without one the request would
        // have no purpose and is skipped.
        if (stateRequestListener == null) {
            return;
        }
        stateRequestListener.onStart(null);
        // The request is tagged with mRequestTag from BaseModel, which ties it to this model
        // instance.
        ApiManager.doPureNetWorkGetByGson(mRequestTag, WLReaderAppInfo.sContext, UrlConstant.GET_CUSTOME_LIKE, null, CustomLikeBean.class, new ApiManager.ResponseListener<CustomLikeBean>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport error passes null to onFail, so the caller gets no server message to
                // show.
                stateRequestListener.onFail(null);
            }

            @Override
            public void onResponse(CustomLikeBean response) {
                // Any status other than 1000 hands the parsed bean to onFail, so the caller can
                // still read its fields.
                if (response.status == 1000) {
                    stateRequestListener.onSuccess(response);
                } else {
                    stateRequestListener.onFail(response);
                }
            }
        }, true);
    }

    /**
     * 保存用户偏好信息
     *
     * @param categoryIds     保存的偏好id
     * @param channel         选中的频道。
     */
    public void saveUserPreference(String categoryIds, String channel, BaseNetUnit.StateRequestListener<BaseData> stateRequestListener) {
        if (stateRequestListener == null) {
            return;
        }
        stateRequestListener.onStart(null);
        JsonObject jsonObject = new JsonObject();
        // Both values are sent as JSON string properties in the request body.
        jsonObject.addProperty("category_ids", categoryIds);
        jsonObject.addProperty("channel", channel);
        // 1 = POST
        ApiManager.doRestFulBodyNetWorkByGson(WLReaderAppInfo.sContext, ApiManager.TYPE_POST, UrlConstant.POST_CUSTOME_LIKE, null, jsonObject.toString(), false, BaseData.class, new ApiManager.ResponseListener<BaseData>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike the GET call above, this passes the VolleyError itself to onFail rather
                // than null.
                stateRequestListener.onFail(error);
            }

            @Override
            public void onResponse(BaseData response) {
                if (response.status == 1000) {
                    stateRequestListener.onSuccess(response);
                } else {
                    stateRequestListener.onFail(response);
                }
            }
        });
    }
}
