/*
 * Receives a push notification tap, reads a JSON payload from the parm1 extra and, if the message
 * has not expired and the installed version code falls inside its optional range, forwards its
 * action to SplashActivity. When the user is already logged in the forward happens at once;
 * otherwise the activity first logs in with the device IMEI, saves the returned account fields and
 * then forwards. The forward carries action, isFromPush, taskid and messageid extras and finishes
 * this activity.
 */
package cn.lannenia.wlreader.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.preferences.DevicePreference;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.module.main.ui.SplashActivity;
import cn.lannenia.wlreader.netunit.LoginNetUnit;
import cn.lannenia.wlreader.netunit.bean.LoginBean;
import cn.lannenia.wlreader.utils.LoginUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 推送中间页
 */

public class ThirdPushActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_middle);
        String msg = getIntent().getStringExtra("parm1");

        String messageId = getIntent().getStringExtra("messageId");
        Log.e("ThirdPushActivity", msg == null ? "" : msg);
        new PushMsgParser();
        try {
            // Exceptions other than JSONException thrown during parsing, such as from a malformed
            // version range, are swallowed here.
            parseMessage(getApplicationContext(), msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Checks the expiry and version filters first and returns early, starting nothing, when either
     * one rejects the message.
     */
    public void parseMessage(final Context context, String msg) {
        try {
            JSONObject jsonObj = new JSONObject(msg);
            String title = jsonObj.optString("a");
            String msgContent = jsonObj.optString("b");
            Long expireTime = jsonObj.optLong("d");

            int channel = jsonObj.optInt("f");
            // d is an absolute expiry in epoch milliseconds; optLong yields 0 when it is missing,
            // so such a message is always treated as expired.
            if (System.currentTimeMillis() > expireTime) {
                return;
            }

            // 处理客户端版本限制
            String range = jsonObj.optString("h", "");
            if (!TextUtils.isEmpty(range)) {
                // h has the form begin:end, both ends inclusive; for "100:200" a version code of
                // 150 continues and 250 returns. A value without a colon or with non-numeric parts
                // throws an unchecked exception that escapes the JSONException catch.
                String[] rangeArr = range.split(":");
                int begin = Integer.valueOf(rangeArr[0]);
                int end = Integer.valueOf(rangeArr[1]);
                int localVercode = UtilsManager.getVerCode(context);
                if (localVercode < begin || localVercode > end) {
                    return;
                }
            }

            String ext = jsonObj.optString("i", "");
            final String action = jsonObj.optString("c");
            int taskid = jsonObj.optInt("g");
            // The message id comes from the intent extra, not from the JSON payload.
            final String messageId = getIntent().getStringExtra("messageId");
            if (null != action) {// 打开指定界面
                // Logged-in users skip the network round trip and go straight to SplashActivity.
                if (LoginUtils.isLogin(getApplicationContext())) {

                    Intent i = new Intent(context, SplashActivity.class);
                    i.putExtra("action", String.valueOf(action));
                    i.putExtra("isFromPush", true);
                    i.putExtra("taskid", String.valueOf(taskid));
                    i.putExtra("messageid", messageId);
                    startActivity(i);
                    ThirdPushActivity.this.finish();
                    return;
                } else {
                    LoginNetUnit netUnit = new LoginNetUnit(getApplicationContext());
                    // Login is keyed on the IMEI stored in DevicePreference.
                    netUnit.login(DevicePreference.getInstance(this).getUserImei(), new BaseNetUnit.StateRequestListener() {
                        @Override
                        public void onStart(Object itemData) {
                        }

                        @Override
                        public void onFail(Object itemData) {
                            // On failure the splash screen opens without any push extras, so the
                            // push action is not carried over.
                            Intent indent = new Intent(ThirdPushActivity.this, SplashActivity.class);
                            startActivity(indent);
                            UtilsManager.toast(getApplicationContext(), "网络异常，请检查重试");

                        }

                        @Override
                        public void onSuccess(Object itemData) {
                            LoginBean responseData = (LoginBean) itemData;
                            LoginBean.LoginBeans beans = responseData.data;
                            // Account fields are saved only when a non-empty auth token came back;
                            // a teenager value of 0 maps to child mode off, and any other value
                            // maps to on.
                            if (beans != null && beans.auth_token != null && !beans.auth_token.equals("")) {
                                AccountPreference.getInstance(getApplicationContext()).setAuthToken(((LoginBean) itemData).data.auth_token);
                                AccountPreference.getInstance(getApplicationContext()).setIsBindPhone(((LoginBean) itemData).data.bind_phone);
                                AccountPreference.getInstance(getApplicationContext()).setLoginMode(((LoginBean) itemData).data.login_mode);
                                AccountPreference.getInstance(getApplicationContext()).setChildModel(((LoginBean) itemData).data.teenager == 0 ? false : true);
                            }
                            // The push extras are forwarded whether or not a token was saved.
                            Intent i = new Intent(context, SplashActivity.class);
                            i.putExtra("action", String.valueOf(action));
                            i.putExtra("isFromPush", true);
                            i.putExtra("taskid", String.valueOf(taskid));
                            i.putExtra("messageid", messageId);
                            startActivity(i);
                            ThirdPushActivity.this.finish();


                        }

                        @Override
                        public void onTaskCancel() {
                        }

                    });
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
