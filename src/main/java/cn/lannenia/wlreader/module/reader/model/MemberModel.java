/*
 * Wraps the membership network calls for the reader module: fetching membership info, fetching VIP
 * goods, and placing a membership recharge order. Each method calls the listener's onStart before
 * sending the request. A response with status 1000 goes to onSuccess, and any other status goes to
 * onFail with the parsed response. A network error also goes to onFail.
 */
package cn.lannenia.wlreader.module.reader.model;

import cn.ralvitor.eloader.VolleyError;
import cn.lannenia.wlreader.WLReaderAppInfo;
import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.constant.UrlConstant;
import cn.lannenia.wlreader.common.mvp.BaseModel;
import cn.lannenia.wlreader.netunit.bean.MemberShipBean;
import cn.lannenia.wlreader.netunit.bean.RechargeBean;
import cn.lannenia.wlreader.netunit.bean.VipGoodsBean;

import com.google.gson.JsonObject;

public class MemberModel extends BaseModel {

    /**
     * 获取会员信息
     */
    public void getMemberShipInfo(final BaseNetUnit.StateRequestListener<MemberShipBean> stateRequestListener) {
        if (stateRequestListener == null) {
            return;
        }
        stateRequestListener.onStart(null);
        ApiManager.doPureNetWorkGetByGson(WLReaderAppInfo.sContext,
                UrlConstant.GET_MEMBERSHIP, null, MemberShipBean.class, new ApiManager.ResponseListener<MemberShipBean>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure reports null, so the listener cannot tell it apart
                        // from a server failure except by the null argument.
                        stateRequestListener.onFail(null);
                    }

                    @Override
                    public void onResponse(MemberShipBean response) {
                        // Only status 1000 counts as success. A parsed body with any other status
                        // is passed to onFail so the caller can read its fields.
                        if (response.status == 1000) {
                            stateRequestListener.onSuccess(response);
                        } else {
                            stateRequestListener.onFail(response);
                        }
                    }
                }, true);
    }

    /**
     * 获取会员商品信息
     */
    public void getVipGoods(final BaseNetUnit.StateRequestListener<VipGoodsBean> stateRequestListener) {
        // No null check here, unlike getMemberShipInfo: a null listener throws before any request
        // is sent.
        stateRequestListener.onStart(null);
        ApiManager.doPureNetWorkGetByGson(WLReaderAppInfo.sContext,
                UrlConstant.GET_VIP_GOODS, null, VipGoodsBean.class, new ApiManager.ResponseListener<VipGoodsBean>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        stateRequestListener.onFail(null);
                    }

                    @Override
                    public void onResponse(VipGoodsBean response) {
                        if (response.status == 1000) {
                            stateRequestListener.onSuccess(response);
                        } else {
                            stateRequestListener.onFail(response);
                        }
                    }
                }, true);
    }

    /**
     * 充值即加入会员
     */
    public void joinMemberShip(int goodsId, String payChannel, String fromLocation, String fromBook, final BaseNetUnit.StateRequestListener<RechargeBean> listener) {
        // onStart fires before the body is built, so the listener sees the start even when the
        // request is never sent.
        listener.onStart(null);
        JsonObject object = new JsonObject();
        object.addProperty("goods_id", goodsId);
        object.addProperty("pay_channel", payChannel);
        object.addProperty("from_location", fromLocation);
        // Gson writes a null String property as JSON null, so a missing fromLocation or fromBook
        // is sent as null rather than dropped.
        object.addProperty("from_book", fromBook);
        // 1 = POST
        ApiManager.doRestFulBodyNetWorkByGson(WLReaderAppInfo.sContext, 1, UrlConstant.POST_VIP, null, object.toString(), false
                , RechargeBean.class, new ApiManager.ResponseListener<RechargeBean>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Unlike the two GET methods, this passes the VolleyError itself to
                        // onFail, so the listener receives either an error or a RechargeBean.
                        listener.onFail(error);
                    }

                    @Override
                    public void onResponse(RechargeBean response) {
                        if (response.status == 1000) {
                            listener.onSuccess(response);
                        } else {
                            listener.onFail(response);
                        }
                    }
                });
    }
}
