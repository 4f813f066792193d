/*
 * Sends account, profile, message, configuration and feedback requests through ApiManager and
 * turns each parsed reply into calls on a BaseNetUnit.StateRequestListener. A method builds its
 * query map or JSON body, passes it to ApiManager with a bean class and an anonymous
 * ResponseListener, and that listener calls onSuccess for status 1000, onFail with the bean for
 * any other status, and onFail(null) on a VolleyError. Every method with a listener calls
 * onStart(null) before the request is handed off. GET calls go through doPureNetWorkGetByGson and
 * POST calls through doRestFulBodyNetWorkByGson with TYPE_POST. onAsyncResponse is left empty in
 * every listener here, so all results arrive through onResponse or onErrorResponse.
 */
package cn.lannenia.wlreader.netunit;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.ralvitor.eloader.VolleyError;
import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.constant.UrlConstant;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.netunit.bean.GtConfigBean;
import cn.lannenia.wlreader.netunit.bean.LoginBean;
import cn.lannenia.wlreader.netunit.bean.MemberShipBean;
import cn.lannenia.wlreader.netunit.bean.ReadHistoryBean;
import cn.lannenia.wlreader.netunit.bean.SystemConfigBean;
import cn.lannenia.wlreader.netunit.bean.UpdataUserInfoBean;
import cn.lannenia.wlreader.netunit.bean.UserInfoBean;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps account, configuration and feedback requests. Static methods take a context per call.
 * Instance methods use the one given to the constructor.
 */
public class LoginNetUnit {
    /**
     * Read only by the instance methods changeAccount, getMessageCode and login; the static
     * methods cannot reach it.
     */
    private Context mContext;

    /**
     * The context is stored without any check, so whatever is passed here is what the instance
     * methods later hand to ApiManager.
     */
    public LoginNetUnit(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * A null listener means nothing is sent. A null or empty contact, content or pictures value is
     * sent as "", so all three keys are always present in the body.
     */
    public static void commitFeedback(final Context context, String contact, String content, String pictures,
                                      final BaseNetUnit.StateRequestListener stateRequestListener) {
        if (stateRequestListener == null) {
            return;
        }
        // Called before the body is built, so the caller sees the start even when building the
        // JSON fails.
        stateRequestListener.onStart(null);

        // If building the JSON throws, the body stays "" and the request is still sent.
        String body = "";
        try {
            JSONObject jsonObject = new JSONObject();
            // TextUtils.isEmpty is true for both null and "", so a contact of null or "" is sent
            // as "contact_way":"", and any other value, including one made only of spaces, is sent
            // unchanged.
            jsonObject.put("contact_way", TextUtils.isEmpty(contact) ? "" : contact);
            jsonObject.put("content", TextUtils.isEmpty(content) ? "" : content);
            jsonObject.put("pictures", TextUtils.isEmpty(pictures) ? "" : pictures);
            body = jsonObject.toString();
        } catch (JSONException e) {
            // The failure is only printed; the listener is not told, and the request continues
            // with the body left as it was.
            e.printStackTrace();
        }

        // The feedback goes in the POST body with no query parameters, and the reply is parsed as
        // a plain BaseData, since only its status is needed.
        ApiManager.doRestFulBodyNetWorkByGson(context, ApiManager.TYPE_POST, UrlConstant.POST_FEEDBACK_MESSAGE, null, body, false, BaseData.class, new ApiManager.ResponseListener<BaseData>() {
            @Override
            public void onAsyncResponse(BaseData data) {

            }

            @Override
            public void onResponse(BaseData data) {
                // Only status 1000 is success. Other statuses hand the parsed bean to onFail, and
                // transport errors hand it null.
                if (data.status == 1000) {
                    stateRequestListener.onSuccess(data);
                } else {
                    stateRequestListener.onFail(data);
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Listeners must accept a null argument here.
                stateRequestListener.onFail(null);
            }
        });
    }

    /**
     * Summary of the message categories (older message screen); onSuccess gets a MessageBean.
     */
    public static void getMessages(Context context, final BaseNetUnit.StateRequestListener requestListener) {
        // With no listener the method returns before onStart, so no request is sent and no
        // callback can fire.
        if (requestListener == null) {
            return;
        }
        requestListener.onStart(null);
        // No query parameters are sent. This call uses the overload without the trailing boolean
        // that the other GET helpers pass as true.
        ApiManager.doPureNetWorkGetByGson(context, UrlConstant.GET_MESSAGE, null, cn.lannenia.wlreader.netunit.bean.MessageBean.class, new ApiManager.ResponseListener<cn.lannenia.wlreader.netunit.bean.MessageBean>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                requestListener.onFail(null);
            }

            @Override
            public void onResponse(cn.lannenia.wlreader.netunit.bean.MessageBean bean) {
                // A status of 1000 passes the MessageBean to onSuccess; any other status hands the
                // same bean to onFail.
                if (bean.status == 1000) {
                    requestListener.onSuccess(bean);
                } else {
                    requestListener.onFail(bean);
                }
            }

            @Override
            public void onAsyncResponse(cn.lannenia.wlreader.netunit.bean.MessageBean bean) {

            }
        });
    }

    /**
     * One page of the messages of one category; onSuccess gets a MessageCategoryBean.
     */
    public static void getMessageList(Context context, int type, int page, final BaseNetUnit.StateRequestListener requestListener) {
        if (requestListener == null) {
            return;
        }
        requestListener.onStart(null);
        // Both values are turned into strings by concatenation, so type 2 and page 1 become
        // "type"="2" and "page"="1". Neither value is range-checked, so a page of 0 or a negative
        // page is sent as given.
        java.util.Map<String, String> params = new HashMap<>();
        params.put("type", type + "");
        params.put("page", page + "");
        // Like getMessages, this call omits the trailing boolean argument.
        ApiManager.doPureNetWorkGetByGson(context, UrlConstant.GET_MESSAGE_CATEGORY, params, cn.lannenia.wlreader.netunit.bean.MessageCategoryBean.class, new ApiManager.ResponseListener<cn.lannenia.wlreader.netunit.bean.MessageCategoryBean>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                requestListener.onFail(null);
            }

            @Override
            public void onResponse(cn.lannenia.wlreader.netunit.bean.MessageCategoryBean bean) {
                if (bean.status == 1000) {
                    requestListener.onSuccess(bean);
                } else {
                    requestListener.onFail(bean);
                }
            }

            @Override
            public void onAsyncResponse(cn.lannenia.wlreader.netunit.bean.MessageCategoryBean bean) {

            }
        });
    }

    /**
     * Same pattern: onStart, then onSuccess or onFail for the GtConfigBean.
     */
    public static void getGtConfig(final Context context, final BaseNetUnit.StateRequestListener stateRequestListener) {
        // A null listener ends the call before anything is sent.
        if (stateRequestListener == null) {
            return;
        }
        // onStart fires before the GET is queued, so a caller can show progress right away.
        stateRequestListener.onStart(null);

        ApiManager.doPureNetWorkGetByGson(context, UrlConstant.GET_GT_CONFIG, null, GtConfigBean.class,
                new ApiManager.ResponseListener<GtConfigBean>() {
                    @Override
                    public void onAsyncResponse(GtConfigBean data) {

                    }

                    @Override
                    public void onResponse(GtConfigBean data) {
                        if (data.status == 1000) {
                            stateRequestListener.onSuccess(data);
                        } else {
                            stateRequestListener.onFail(data);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        stateRequestListener.onFail(null);
                    }
                }, true);
    }

    /**
     * Has no listener and ignores every response, so callers get no result. The cid is passed as
     * the only query parameter, unchanged.
     */
    public static void getGtInit(Context context, String cid) {

        // HashMap accepts a null value, so a null cid is put in the map without any check here.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("cid", cid);
        // The reply is parsed into BaseData only to satisfy the listener type; nothing reads it.
        ApiManager.doPureNetWorkGetByGson(context, UrlConstant.GET_GT_INIT, hashMap, BaseData.class,
                new ApiManager.ResponseListener<BaseData>() {
                    @Override
                    public void onAsyncResponse(BaseData data) {

                    }

                    // The parsed reply is discarded, whatever its status.
                    @Override
                    public void onResponse(BaseData data) {

                    }

                    // Transport errors are swallowed as well, so neither success nor failure
                    // reaches the caller.
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                }, true);
    }

    /**
     * onStart fires before the request. Status 1000 goes to onSuccess, anything else to onFail.
     */
    public static void getMemberShip(final Context context, final BaseNetUnit.StateRequestListener stateRequestListener) {
        // A null listener stops the call before onStart and before any request.
        if (stateRequestListener == null) {
            return;
        }
        stateRequestListener.onStart(null);

        // The GET has no query parameters, and the reply is parsed as MemberShipBean.
        ApiManager.doPureNetWorkGetByGson(context, UrlConstant.GET_MEMBERSHIP, null, MemberShipBean.class,
                new ApiManager.ResponseListener<MemberShipBean>() {
                    @Override
                    public void onAsyncResponse(MemberShipBean data) {

                    }

                    @Override
                    public void onResponse(MemberShipBean data) {
                        // The same status 1000 rule decides between onSuccess and onFail.
                        if (data.status == 1000) {
                            stateRequestListener.onSuccess(data);
                        } else {
                            stateRequestListener.onFail(data);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        stateRequestListener.onFail(null);
                    }
                }, true);
    }

    /**
     * Fetches read history with the same start, success and fail sequence as the other getters.
     */
    public static void getReadHistory(final Context context, final BaseNetUnit.StateRequestListener stateRequestListener) {
        // Without a listener nothing is sent.
        if (stateRequestListener == null) {
            return;
        }
        stateRequestListener.onStart(null);

        // The reply is parsed as ReadHistoryBean and passed on whole; nothing here filters or
        // pages the history.
        ApiManager.doPureNetWorkGetByGson(context, UrlConstant.GET_READ_HISTORY, null, ReadHistoryBean.class,
                new ApiManager.ResponseListener<ReadHistoryBean>() {
                    @Override
                    public void onAsyncResponse(ReadHistoryBean data) {

                    }

                    @Override
                    public void onResponse(ReadHistoryBean data) {
                        // Status 1000 means success; any other status sends the bean to onFail so
                        // the caller can read the server's status.
                        if (data.status == 1000) {
                            stateRequestListener.onSuccess(data);
                        } else {
                            stateRequestListener.onFail(data);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        stateRequestListener.onFail(null);
                    }
                }, true);
    }

    /**
     * Fetches the system configuration. The listener sees onStart first, then exactly one of
     * onSuccess or onFail.
     */
    public static void getSystemConfig(final Context context, final BaseNetUnit.StateRequestListener stateRequestListener) {
        // Returns quietly for a null listener, so there is no onStart and no request.
        if (stateRequestListener == null) {
            return;
        }
        stateRequestListener.onStart(null);

        // Sends a GET with no parameters and parses the reply as SystemConfigBean.
        ApiManager.doPureNetWorkGetByGson(context, UrlConstant.GET_SYSTEM_CONFIG, null, SystemConfigBean.class,
                new ApiManager.ResponseListener<SystemConfigBean>() {
                    @Override
                    public void onAsyncResponse(SystemConfigBean data) {

                    }

                    @Override
                    public void onResponse(SystemConfigBean data) {
                        // Only 1000 counts as success here too.
                        if (data.status == 1000) {
                            stateRequestListener.onSuccess(data);
                        } else {
                            stateRequestListener.onFail(data);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        stateRequestListener.onFail(null);
                    }
                }, true);
    }

    /**
     * The "field" query parameter is always present. A null field is sent as an empty string.
     */
    public static void getUserInfo(final Context context, String field, final BaseNetUnit.StateRequestListener stateRequestListener) {
        if (stateRequestListener == null) {
            return;
        }
        stateRequestListener.onStart(null);

        HashMap<String, String> hashMap = new HashMap<>();
        // Only null is replaced: an empty string stays "", and any other value is sent unchanged.
        if (field == null) {
            hashMap.put("field", "");
        } else {
            hashMap.put("field", field);
        }

        // The field map is sent as the query of the GET, and the reply is parsed as UserInfoBean.
        ApiManager.doPureNetWorkGetByGson(context, UrlConstant.GET_USER_INFO, hashMap, UserInfoBean.class,
                new ApiManager.ResponseListener<UserInfoBean>() {
                    @Override
                    public void onAsyncResponse(UserInfoBean data) {

                    }

                    @Override
                    public void onResponse(UserInfoBean data) {
                        // A non-1000 status passes the UserInfoBean to onFail rather than null.
                        if (data.status == 1000) {
                            stateRequestListener.onSuccess(data);
                        } else {
                            stateRequestListener.onFail(data);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        stateRequestListener.onFail(null);
                    }
                }, true);
    }

    /**
     * Unlike the static getters, there is no null check: a null listener throws at onStart.
     */
    public static void updateUserInfo(Context context, String nickName, String coverPath, int sex, final BaseNetUnit.StateRequestListener listener) {
        // onStart fires before the body is built, so it runs even if building the JSON fails.
        listener.onStart(null);
        JSONObject jsonObject = new JSONObject();
        try {
            // org.json drops a key whose value is null, so a null nickName or coverPath leaves
            // that key out of the body. Gender is always sent.
            jsonObject.put("nickname", nickName);
            // sex is an int and is put as a JSON number, so 1 becomes "gender":1, not
            // "gender":"1".
            jsonObject.put("gender", sex);
            jsonObject.put("avatar", coverPath);
        } catch (JSONException e) {
            // Keys put before the exception stay in the object, and the body is still sent.
            e.printStackTrace();
        }
        // The body is taken after the try block, so it reflects whatever keys were put
        // successfully.
        String body = jsonObject.toString();
        // POSTs the profile change with no query parameters and parses the reply as
        // UpdataUserInfoBean.
        ApiManager.doRestFulBodyNetWorkByGson(context, ApiManager.TYPE_POST, UrlConstant.POST_CHANGE_USERINFO, null, body, false, UpdataUserInfoBean.class, new ApiManager.ResponseListener<UpdataUserInfoBean>() {
            @Override
            public void onAsyncResponse(UpdataUserInfoBean data) {

            }

            @Override
            public void onResponse(UpdataUserInfoBean data) {
                // Status 1000 passes the bean to onSuccess; any other status hands it to onFail.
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

    /**
     * Instance method, so it uses the constructor's context. The listener must not be null.
     */
    public void changeAccount(String mobile, String verificationCode, final BaseNetUnit.StateRequestListener listener) {
        // No null check here, so a null listener throws at this line before anything is sent.
        listener.onStart(null);
        JSONObject jsonObject = new JSONObject();
        try {
            // Neither value is checked; a null mobile or verification code is left out of the
            // body, just as with the nullable fields in updateUserInfo.
            jsonObject.put("mobile", mobile);
            jsonObject.put("verify_code", verificationCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is built after the try block, so it is sent even if a put failed.
        String body = jsonObject.toString();
        // Uses the constructor's context, and the reply is parsed as LoginBean, the same type
        // login uses.
        ApiManager.doRestFulBodyNetWorkByGson(mContext, ApiManager.TYPE_POST, UrlConstant.POST_CHANGE_ACCOUNT, null, body, false, LoginBean.class, new ApiManager.ResponseListener<LoginBean>() {
            @Override
            public void onAsyncResponse(LoginBean data) {

            }

            @Override
            public void onResponse(LoginBean data) {
                // Status 1000 gives the LoginBean to onSuccess; any other status gives it to
                // onFail.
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

    /**
     * Instance method using the stored context; the listener is not null-checked, so a null one
     * throws at onStart.
     */
    public void getMessageCode(String mobile, final BaseNetUnit.StateRequestListener listener) {
        listener.onStart(null);
        // POST_MESSAGE_CODE is a format string. The mobile number goes into the URL and the
        // request has no body.
        String url = String.format(UrlConstant.POST_MESSAGE_CODE, mobile);
        // Both the query map and the body are null here, so all the request data comes from the
        // formatted URL.
        ApiManager.doRestFulBodyNetWorkByGson(mContext, ApiManager.TYPE_POST, url, null, null, false, BaseData.class, new ApiManager.ResponseListener<BaseData>() {
            @Override
            public void onAsyncResponse(BaseData data) {

            }

            @Override
            public void onResponse(BaseData data) {
                // The result is a plain BaseData, so only its status decides between onSuccess and
                // onFail.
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

    public void login(String verificationCode, @NonNull final BaseNetUnit.StateRequestListener listener) {
        listener.onStart(null);
        // POSTs to POST_LOGIN with no query parameters and no body, and parses the reply as
        // LoginBean.
        ApiManager.doRestFulBodyNetWorkByGson(mContext, ApiManager.TYPE_POST, UrlConstant.POST_LOGIN, null, null, false, LoginBean.class, new ApiManager.ResponseListener<LoginBean>() {
            @Override
            public void onAsyncResponse(LoginBean data) {

            }

            @Override
            public void onResponse(LoginBean data) {
                // Status 1000 means the login succeeded, and the LoginBean goes to onSuccess.
                if (data.status == 1000) {
                    listener.onSuccess(data);
                } else {
                    listener.onFail(data);
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A transport error gives onFail(null), so the caller must handle a null bean.
                listener.onFail(null);
            }
        });
    }
}
