/*
 * Opens from a third-party push, reads a JSON payload from the intent and forwards its action to
 * SplashActivity with isFromPush set. handlePushPayload drops the push when its effective time has
 * passed or when the app's version code is outside the payload's range. If AppStateChecker reports
 * the app as running, the splash screen starts at once. Otherwise it logs in with the stored login
 * key and starts the splash screen from the success callback, after saving account fields. On
 * login failure the splash screen opens without the action.
 */
package cn.lannenia.wlreader.module.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.app.AppStateChecker;
import cn.lannenia.wlreader.repository.AccountRepository;
import cn.lannenia.wlreader.basecomponent.storage.AccountManager;
import cn.lannenia.wlreader.basecomponent.storage.ConfigProvider;
import cn.lannenia.wlreader.basecomponent.network.callback.RequestCallback2;
import cn.lannenia.wlreader.basecomponent.manager.ToastUtils;
import cn.lannenia.wlreader.module.SplashActivity;
import cn.lannenia.wlreader.netunit.bean.LoginBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方推送打开的页面，解析推送内容后跳转到启动页
 */
public class ThirdPushActivity extends Activity {

    /**
     * An early return leaves this activity open, since finish is only called after SplashActivity
     * is started with the action.
     */
    public void handlePushPayload(Context context, String payload) {
        try {
            JSONObject jsonObject = new JSONObject(payload);
            jsonObject.optString("");
            jsonObject.optString("");
            Long effect = jsonObject.optLong("");// 生效时间
            // 生效时间已过直接返回不处理(即过期了)
            if (System.currentTimeMillis() > effect) {
                return;
            }
            jsonObject.optInt("");
            // 推送版本等级筛选
            String versionRange = jsonObject.optString("", "");
            if (!TextUtils.isEmpty(versionRange)) {
                // The range has the form "min:max" and includes both ends; for "10:20", version
                // code 15 passes while 9 or 21 returns.
                String[] split = versionRange.split(":");
                // A non-integer part throws NumberFormatException and a range without a colon
                // throws ArrayIndexOutOfBoundsException; neither is a JSONException, so both reach
                // the catch in onCreate.
                int minVersionLevel = Integer.valueOf(split[0]);
                int maxVersionLevel = Integer.valueOf(split[1]);
                int currentVersionLevel = ToastUtils.getVersionCode(context);
                if (!(currentVersionLevel >= minVersionLevel && currentVersionLevel <= maxVersionLevel)) {
                    return;
                }
            }
            jsonObject.optString("", "");
            // Declared final because the login callback below reads it.
            final String action = jsonObject.optString("");//跳转的页面
            jsonObject.optInt("");

            if (action != null) {
                if (AppStateChecker.isAppRunning(getApplicationContext())) {
                    Intent intent = new Intent(context, SplashActivity.class);
                    intent.putExtra("action", String.valueOf(action));
                    intent.putExtra("isFromPush", true);
                    intent.putExtra("taskid", "");
                    intent.putExtra("messageid", "");
                    startActivity(intent);
                    finish();
                } else {
                    AccountRepository accountRepository = new AccountRepository(getApplicationContext());
                    accountRepository.login(ConfigProvider.getInstance(getApplicationContext()).getLoginKey(), new RequestCallback2() {
                        @Override
                        public void onStart(Object request) {

                        }

                        @Override
                        public void onSuccess(Object data) {
                            LoginBean bean = (LoginBean) data;
                            // As in PushActivityDialog's login path, the account fields are
                            // written only for a non-empty token, and the splash screen opens
                            // either way.
                            if (bean.data != null && bean.data.auth_token != null && !bean.data.auth_token.equals("")) {
                                AccountManager.getInstance(getApplicationContext()).saveAuthToken(bean.data.auth_token);
                                AccountManager.getInstance(getApplicationContext()).setBindPhone(bean.data.bind_phone);
                                AccountManager.getInstance(getApplicationContext()).setTeenager(bean.data.teenager == 0 ? false : true);
                            }

                            Intent intent = new Intent(context, SplashActivity.class);
                            intent.putExtra("action", String.valueOf(action));
                            intent.putExtra("isFromPush", true);
                            intent.putExtra("taskid", "");
                            intent.putExtra("messageid", "");
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onFail(Object data) {
                            // Started without the action or push extras, and this activity is not
                            // finished here.
                            Intent intent = new Intent(ThirdPushActivity.this, SplashActivity.class);
                            startActivity(intent);
                            ToastUtils.showToast(getApplicationContext(), "");
                        }
                    });
                }
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_push);
        // The payload is read from the "parm1" extra even though the variable is called taskId; a
        // missing extra gives null, which is logged as an empty string.
        String taskId = getIntent().getStringExtra("parm1");
        getIntent().getStringExtra("messageId");
        Log.e("ThirdPushActivity", taskId == null ? "" : taskId);
        new PushMessageHandler();
        try {
            // This catch picks up runtime exceptions from parsing and the version check that the
            // JSONException catch in handlePushPayload lets through.
            handlePushPayload(getApplicationContext(), taskId);
        } catch (Exception e1) {
            e1.printStackTrace();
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
}
