/*
 * Fetches data for the personal center: banners, user info, VIP expiry, recharge goods and popups.
 * It also posts recharge orders. Each method sends one request through ApiManager and reports back
 * through a BaseNetUnit.StateRequestListener. A status of 1000 goes to onSuccess and anything else
 * to onFail. The user-info call also copies the profile into AccountPreference before it reports
 * success. Only requests sent with mRequestTag can be stopped by cancelRequest.
 */
package cn.lannenia.wlreader.module.mine.model;

import cn.ralvitor.eloader.VolleyError;
import cn.lannenia.wlreader.WLReaderAppInfo;
import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.constant.UrlConstant;
import cn.lannenia.wlreader.module.mine.model.bean.BannerBean;
import cn.lannenia.wlreader.netunit.bean.GoodsBean;
import cn.lannenia.wlreader.netunit.bean.MemberShipBean;
import cn.lannenia.wlreader.netunit.bean.PopupBeans;
import cn.lannenia.wlreader.netunit.bean.RechargeBean;
import cn.lannenia.wlreader.netunit.bean.UserInfoBean;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改说明：个人中心数据处理类
 **/
public class MineModel {
    /**
     * Tag taken from this instance's toString, so two MineModel objects do not cancel each other's
     * requests.
     */
    private String mRequestTag;

    private AccountPreference mAccountPreference;

    public MineModel() {
        mRequestTag = this.toString();
        mAccountPreference = AccountPreference.getInstance(WLReaderAppInfo.sContext);
    }

    /**
     * Only getRemoteUserInfo and getRemoteVipTime pass mRequestTag. Requests from the other
     * methods use the untagged overloads and are not affected here.
     */
    public void cancelRequest() {
        ApiManager.cancelRequest(mRequestTag, WLReaderAppInfo.sContext);
    }

    /**
     * 请求远程获取操作位数据
     *
     * @param position         获取操作位位置标识
     * @param stateQueryLinser 结果回调Request state listener
     */
    public void getRemoteBannerData(String position, final BaseNetUnit.StateRequestListener<BannerBean> stateQueryLinser) {
        // With no listener the method returns at once and no request is made. The same guard
        // starts getRemoteUserInfo, getRemoteVipTime, geBeantGoodsList, recharge and getPopup.
        if (stateQueryLinser == null) {
            return;
        }
        Map<String, String> paramsMap = new HashMap<>();
        // The position string is sent as the "location" query parameter.
        paramsMap.put("location", position);
        stateQueryLinser.onStart(null);
        ApiManager.doPureNetWorkGetByGson(WLReaderAppInfo.sContext, UrlConstant.GET_OPERATE, paramsMap, BannerBean.class, new ApiManager.ResponseListener<BannerBean>() {
            @Override
            public void onResponse(BannerBean response) {
                if (response.status == 1000) {
                    stateQueryLinser.onSuccess(response);
                } else {
                    stateQueryLinser.onFail(response);
                }
            }

            @Override
            public void onAsyncResponse(BannerBean response) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors report onFail(null), so a null argument means no parsed reply
                // exists.
                stateQueryLinser.onFail(null);
            }
        }, true);
    }

    /**
     * 请求远程获取用户数据
     *
     * @param field            所查数据字段
     * @param stateQueryLinser 结果回调Request state listener
     */
    public void getRemoteUserInfo(String field, final BaseNetUnit.StateRequestListener<UserInfoBean> stateQueryLinser) {
        if (stateQueryLinser == null) {
            return;
        }
        stateQueryLinser.onStart(null);

        Map<String, String> paramsMap = new HashMap<>();
        // A null field is sent as an empty string, so the "field" key is present in every request.
        if (field == null) {
            paramsMap.put("field", "");
        } else {
            paramsMap.put("field", field);
        }
        ApiManager.doPureNetWorkGetByGson(mRequestTag, WLReaderAppInfo.sContext, UrlConstant.GET_USER_INFO, paramsMap, UserInfoBean.class, new ApiManager.ResponseListener<UserInfoBean>() {
            @Override
            public void onResponse(UserInfoBean response) {
                // Success needs both status 1000 and non-null data. A 1000 reply without data
                // still goes to onFail with that response.
                if (response.status == 1000 && response.data != null) {
                    // A null avatar is stored as "", so readers of the preference do not get null
                    // from this update.
                    mAccountPreference.setAvatar(response.data.avatar == null ? "" : response.data.avatar);
                    mAccountPreference.setBalance(response.data.balance);
                    mAccountPreference.setVoucher(response.data.voucher);
                    mAccountPreference.setIsBindPhone(response.data.bind_phone);
                    mAccountPreference.setNickName(response.data.nick_name);
                    mAccountPreference.setIsVip(response.data.vip);
                    mAccountPreference.setUid(response.data.uid);
                    mAccountPreference.setFreeRideGuide(response.data.free_ride_guide);
                    mAccountPreference.setGender(response.data.gender);
                    mAccountPreference.setTelephone(response.data.mobile);
                    // onSuccess runs only after every preference write, so a listener reading
                    // AccountPreference sees the new values.
                    stateQueryLinser.onSuccess(response);
                } else {
                    stateQueryLinser.onFail(response);
                }
            }

            @Override
            public void onAsyncResponse(UserInfoBean response) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                stateQueryLinser.onFail(null);
            }
        }, true);
    }

    /**
     * 请求远程获取VIP的时间到期时间
     *
     * @param stateQueryLinser 结果回调Request state listener
     */
    public void getRemoteVipTime(final BaseNetUnit.StateRequestListener stateQueryLinser) {
        if (stateQueryLinser == null) {
            return;
        }
        stateQueryLinser.onStart(null);
        // No query parameters are sent; the reply is parsed as MemberShipBean.
        ApiManager.doPureNetWorkGetByGson(mRequestTag, WLReaderAppInfo.sContext, UrlConstant.VIP_TAG_INFO, null, MemberShipBean.class, new ApiManager.ResponseListener<MemberShipBean>() {
            @Override
            public void onResponse(MemberShipBean response) {
                if (response.status == 1000) {
                    stateQueryLinser.onSuccess(response);
                } else {
                    stateQueryLinser.onFail(response);
                }
            }

            @Override
            public void onAsyncResponse(MemberShipBean response) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                stateQueryLinser.onFail(null);
            }
        }, true);
    }

    /**
     * 获取充值商品列表
     */
    public void geBeantGoodsList(final BaseNetUnit.StateRequestListener<GoodsBean> stateRequestListener) {
        // Unlike the other requests here, this one never calls onStart. A caller that waits for
        // onStart to show loading will not get it.
        if (stateRequestListener == null) {
            return;
        }

        ApiManager.doPureNetWorkGetByGson(WLReaderAppInfo.sContext, UrlConstant.GET_GOODS_LIST, null, GoodsBean.class, new ApiManager.ResponseListener<GoodsBean>() {
            @Override
            public void onResponse(GoodsBean response) {
                if (response.status == 1000) {
                    stateRequestListener.onSuccess(response);
                } else {
                    stateRequestListener.onFail(response);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                stateRequestListener.onFail(null);
            }
        }, true);
    }

    /**
     * 充值
     *
     * @param goodsId     金额id
     * @param payChannel  支付渠道
     * @param requestCode 来源位置
     * @param bookId      来源书籍
     */
    public void recharge(int goodsId, String payChannel, String requestCode, String bookId, final BaseNetUnit.StateRequestListener<RechargeBean> stateRequestListener) {
        if (stateRequestListener == null) {
            return;
        }

        stateRequestListener.onStart(null);

        // The order is sent as a JSON body with goods_id, pay_channel, from_location and
        // from_book. The requestCode argument is sent as from_location.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("goods_id", goodsId);
        jsonObject.addProperty("pay_channel", payChannel);
        jsonObject.addProperty("from_location", requestCode);
        jsonObject.addProperty("from_book", bookId);

        // The request type is passed as the literal 1 rather than a named constant. The JSON
        // string is the body, and the reply is parsed as RechargeBean.
        ApiManager.doRestFulBodyNetWorkByGson(WLReaderAppInfo.sContext, 1, UrlConstant.POST_RECHARGE, null, jsonObject.toString(), false, RechargeBean.class, new ApiManager.ResponseListener<RechargeBean>() {

            @Override
            public void onResponse(RechargeBean response) {
                if (response.status == 1000) {
                    stateRequestListener.onSuccess(response);
                } else {
                    stateRequestListener.onFail(response);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // This failure path passes the VolleyError itself, while the other methods pass
                // null. A listener shared with them must handle both argument kinds.
                stateRequestListener.onFail(error);
            }
        });
    }

    /**
     * 请求远程获取弹窗数据
     *
     * @param position         获取弹窗位置标识
     * @param stateQueryLinser 结果回调Request state listener
     */
    public void getPopup(String position, final BaseNetUnit.StateRequestListener<PopupBeans> stateQueryLinser) {
        if (stateQueryLinser == null) {
            return;
        }
        Map<String, String> paramsMap = new HashMap<>();
        // The position is sent as "location", as in getRemoteBannerData, but no onStart call comes
        // before the request.
        paramsMap.put("location", position);
        ApiManager.doPureNetWorkGetByGson(WLReaderAppInfo.sContext, UrlConstant.GET_POPUP, paramsMap, PopupBeans.class, new ApiManager.ResponseListener<PopupBeans>() {
            @Override
            public void onResponse(PopupBeans response) {
                if (response.status == 1000) {
                    stateQueryLinser.onSuccess(response);
                } else {
                    stateQueryLinser.onFail(response);
                }
            }

            @Override
            public void onAsyncResponse(PopupBeans response) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                stateQueryLinser.onFail(null);
            }
        }, true);
    }

}
