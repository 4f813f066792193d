/*
 * Wraps two goods-related server calls, fetching the goods list and placing a recharge order, and
 * turns each ApiManager response into a callback on the caller's StateRequestListener. Both
 * methods return at once when the listener is null. A parsed bean whose status is 1000 goes to
 * onSuccess, and a bean with any other status goes to onFail. A request error reaches onFail as
 * null. Only recharge signals onStart, which it does before building and posting its JSON body.
 */
package cn.lannenia.wlreader.netunit;

import android.content.Context;

import cn.ralvitor.eloader.VolleyError;
import cn.lannenia.wlreader.WLReaderAppInfo;
import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.constant.UrlConstant;
import cn.lannenia.wlreader.netunit.bean.GoodsBean;
import cn.lannenia.wlreader.netunit.bean.RechargeBean;

import com.google.gson.JsonObject;

public class GoodsNetUnit {
    private Context mContext;

    public GoodsNetUnit(Context mContext) {
        this.mContext = mContext;
    }

    public static void getGoods(final Context context, final BaseNetUnit.StateRequestListener stateRequestListener) {
        if (stateRequestListener == null) {
            return;
        }

        ApiManager.doPureNetWorkGetByGson(context, UrlConstant.GET_GOODS_LIST, null, GoodsBean.class,
                new ApiManager.ResponseListener<GoodsBean>() {
                    @Override
                    public void onAsyncResponse(GoodsBean data) {

                    }

                    @Override
                    public void onResponse(GoodsBean data) {
                        // 1000 is the only status treated as success: a bean with status 1001
                        // still goes to onFail, so the caller can read the server's failure
                        // fields.
                        if (data.status == 1000) {
                            stateRequestListener.onSuccess(data);
                        } else {
                            stateRequestListener.onFail(data);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Passing null rather than a bean lets callers tell a transport or parse
                        // error apart from a failure the server reported.
                        stateRequestListener.onFail(null);
                    }
                }, true);
    }


    public static void recharge(int goodsId, String payChannel, String fromLocation, String fromBook,
                                final BaseNetUnit.StateRequestListener listener) {
        if (listener == null) {
            return;
        }
        // Fires synchronously before the request is built, so the caller can show progress even if
        // the post then fails.
        listener.onStart(null);
        // Each argument becomes one snake_case JSON field; a null String argument is still added
        // to the object under its key.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("goods_id", goodsId);
        jsonObject.addProperty("pay_channel", payChannel);
        jsonObject.addProperty("from_location", fromLocation);
        jsonObject.addProperty("from_book", fromBook);

        // Uses the application-wide context instead of a caller-supplied one; the 1 and false
        // arguments are handed to ApiManager unchanged.
        ApiManager.doRestFulBodyNetWorkByGson(WLReaderAppInfo.sContext, 1, UrlConstant.POST_RECHARGE, null, jsonObject.toString(), false, RechargeBean.class, new ApiManager.ResponseListener<RechargeBean>() {
            @Override
            public void onAsyncResponse(RechargeBean data) {

            }

            @Override
            public void onResponse(RechargeBean data) {
                if (data.status == 1000) {
                    listener.onSuccess(data);
                } else {
                    listener.onFail(data);
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFail(null);
            }
        });
    }
}
