/*
 * Runs the child-mode requests: entering child mode, fetching a verification code for a mobile
 * number, leaving child mode with that number and code, and loading the child book-city page. Each
 * static method returns at once for a null listener, calls onStart(null), and then reports status
 * 1000 as onSuccess and anything else as onFail. Network errors give onFail(null). Only the
 * book-city call has a side effect: on success it stores the whole response as JSON in
 * BookCityPreference before notifying the listener.
 */
package cn.lannenia.wlreader.netunit;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.eloader.VolleyError;
import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.basecomponent.preferences.BookCityPreference;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.constant.UrlConstant;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.netunit.bean.ChildBookcityBean;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class ChildNetUtil {

    /**
     * Set by the constructor, but the static methods take their own Context and do not read it.
     */
    private final Context mContext;

    public ChildNetUtil(Context context) {
        mContext = context;
    }

    public static void enterChild(final Context context, final BaseNetUnit.StateRequestListener stateRequestListener) {
        if (stateRequestListener == null) return;
        stateRequestListener.onStart(null);
        // The POST is sent with an empty string body; the endpoint alone identifies the action.
        ApiManager.doRestFulBodyNetWorkByGson(context, ApiManager.TYPE_POST, UrlConstant.POST_ENTER_CHILD, null, "", false, BaseData.class, new ApiManager.ResponseListener<BaseData>() {
            @Override
            public void onResponse(BaseData result) {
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
            public void onAsyncResponse(BaseData result) {

            }
        });
    }

    public static void exitChild(final Context context, final String mobile, final String verify_code, final BaseNetUnit.StateRequestListener stateRequestListener) {
        if (stateRequestListener == null) return;
        stateRequestListener.onStart(null);
        // The body carries the mobile number and verify_code. Under org.json a null value removes
        // its key, so a null argument is left out.
        JSONObject object = new JSONObject();
        try {
            object.put("mobile", mobile);
            object.put("verify_code", verify_code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String body = object.toString();
        ApiManager.doRestFulBodyNetWorkByGson(context, ApiManager.TYPE_POST, UrlConstant.POST_EXIT_CHILD, null, body, false, BaseData.class, new ApiManager.ResponseListener<BaseData>() {
            @Override
            public void onResponse(BaseData result) {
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
            public void onAsyncResponse(BaseData result) {

            }
        });
    }

    public static void getChildVerify(final Context context, final String mobile, final BaseNetUnit.StateRequestListener stateRequestListener) {
        if (stateRequestListener == null) return;
        stateRequestListener.onStart(null);
        // The mobile number is placed into the URL with String.format. A null or empty number
        // becomes "", so a null mobile gives an empty segment rather than the text "null". The
        // body is empty.
        ApiManager.doRestFulBodyNetWorkByGson(context, ApiManager.TYPE_POST, String.format(UrlConstant.POST_EXIT_CHILD_VERIFY, TextUtils.isEmpty(mobile) ? "" : mobile), null, "", false, BaseData.class, new ApiManager.ResponseListener<BaseData>() {

            @Override
            public void onResponse(BaseData result) {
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
            public void onAsyncResponse(BaseData result) {

            }
        });
    }

    public static void getChildBookCity(final Context context, final BaseNetUnit.StateRequestListener stateRequestListener) {
        if (stateRequestListener == null) return;
        stateRequestListener.onStart(null);
        ApiManager.doPureNetWorkGetByGson(context, UrlConstant.GET_CHILD_BOOKCITY, null, ChildBookcityBean.class, new ApiManager.ResponseListener<ChildBookcityBean>() {
            @Override
            public void onResponse(ChildBookcityBean result) {
                if (result.status == 1000) {
                    // Only a status-1000 response is serialized back to JSON and saved as the
                    // child book-city string, before onSuccess runs. A failed request leaves the
                    // previously saved string in place.
                    Gson gson = new Gson();
                    String string = gson.toJson(result);
                    BookCityPreference.getInstance(context).setChildBaseBookBeanString(string);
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
            public void onAsyncResponse(ChildBookcityBean baseData) {

            }
        }, true);
    }

}
