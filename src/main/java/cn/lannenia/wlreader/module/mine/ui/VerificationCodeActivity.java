/*
 * Second step of a phone login: shows the number the SMS code was sent to, runs a resend
 * countdown, and submits the code as soon as the input widget reports it complete. start passes
 * the phone, a type and a visitor flag as extras; onCreate reads the phone and the flag, builds
 * the network unit and starts the countdown, which keeps the resend text disabled until it ends. A
 * successful submit stores the returned token and account flags, posts refresh events, rebinds the
 * push alias and finishes with RESULT_OK. A failure shows the server message and clears the input
 * for another try.
 */
package cn.lannenia.wlreader.module.mine.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.WLReaderAppInfo;
import cn.lannenia.wlreader.basecomponent.common.MidData;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.module.main.ui.MainHomeActivity;
import cn.lannenia.wlreader.module.mine.component.widget.VerificationCodeInput;
import cn.lannenia.wlreader.netunit.LoginNetUnit;
import cn.lannenia.wlreader.netunit.bean.LoginBean;
import cn.lannenia.wlreader.netunit.eventbean.RefreshAccountBean;
import cn.lannenia.wlreader.netunit.eventbean.RefreshRecommentBean;
import cn.lannenia.wlreader.netunit.eventbean.RefreshShelfBean;
import cn.lannenia.wlreader.push.PushManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 验证码
 */

public class VerificationCodeActivity extends EFragmentActivity implements View.OnClickListener {
    private ImageView iv_close;
    private TextView tv_desc;
    private TextView tv_counter;
    private String phone;
    private TimeCount mCount;
    /**
     * Holds the application context, which is what the network unit, toasts and preferences
     * receive below.
     */
    private Context ctx;
    private VerificationCodeInput verificationCodeInput;
    private LoginNetUnit loginNetUnit;
    /**
     * Decides, after a successful login, between opening the main home and sending a group-change
     * broadcast.
     */
    private boolean isfromVisitor = false;//是否是由游客模式跳过来的

    public static void start(Activity act, String phone, int type, boolean isfromVisitor) {
        Intent intent = new Intent(act, VerificationCodeActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("type", type);
        intent.putExtra("isfromVisitor", isfromVisitor);
        // The login screen closes when this one opens: its caller (the splash waits for it) gets this one's result.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        act.startActivity(intent);
    }

    /**
     * The older screens' entry name (bind phone); the same screen as {@link #start}.
     */
    public static void start2(Activity act, String phone, int type, boolean isfromVisitor) {
        start(act, phone, type, isfromVisitor);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = getApplicationContext();
        setContentView(R.layout.activity_verification_code);
        // phone may be null or empty; both request paths then show an error toast instead of
        // calling the server.
        phone = getIntent().getStringExtra("phone");
        isfromVisitor = getIntent().getBooleanExtra("isfromVisitor", false);
        loginNetUnit = new LoginNetUnit(ctx);
        initView();
        // The one-second interval makes onTick update the remaining seconds once a second; the
        // total length comes from MidData.count_down_time.
        mCount = new TimeCount(MidData.count_down_time, 1000);
        mCount.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks that would otherwise keep updating tv_counter after the
        // screen is gone.
        if (mCount != null) {
            mCount.cancel();
        }
        super.onDestroy();
    }

    private void initView() {
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_counter = (TextView) findViewById(R.id.tv_counter);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        tv_counter.setOnClickListener(this);
        if (!TextUtils.isEmpty(phone)) {
            tv_desc.setText(Html.fromHtml("验证码已通过短信发送至 <font color='#111111'>" + phone + "</font>"));
        }
        verificationCodeInput = findViewById(R.id.verificationCodeInput);
        verificationCodeInput.setOnCompleteListener(code -> {
            changeAccount(phone, code);
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closing behaves like the system Back key.
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.tv_counter://重新发送
                // While the countdown runs, onTick keeps tv_counter disabled, so a resend normally
                // becomes possible only after onFinish re-enables it.
                getMessageCode(phone);
                break;
        }
    }

    /**
     * 重新获取验证码
     */
    private void getMessageCode(String phone) {
        // Empties and re-enables every digit box and puts focus on the first, so the new code is
        // typed from the start; the cast expects every child to be an EditText.
        if (null != verificationCodeInput) {
            for (int i = 0; i < verificationCodeInput.getChildCount(); i++) {
                verificationCodeInput.getChildAt(i).setEnabled(true);
                ((EditText) verificationCodeInput.getChildAt(i)).setText("");
                if (i == 0) {
                    verificationCodeInput.getChildAt(i).requestFocus();
                    verificationCodeInput.getChildAt(i).setFocusable(true);
                    verificationCodeInput.getChildAt(i).setFocusableInTouchMode(true);
                }
            }
        }
        if (!TextUtils.isEmpty(phone)) {
            // Spaces are stripped, so a formatted number such as "123 4567" is sent as "1234567".
            String phoneStr = phone.replaceAll(" ", "");
            loginNetUnit.getMessageCode(phoneStr, new BaseNetUnit.StateRequestListener() {
                @Override
                public void onStart(Object response) {
                }

                @Override
                public void onSuccess(Object response) {
                    // The running timer is cancelled before a new one starts, so only one
                    // countdown drives tv_counter at a time.
                    if (mCount != null) {
                        mCount.cancel();
                    }
                    mCount = new TimeCount(MidData.count_down_time, 1000);
                    mCount.start();
                    UtilsManager.toast(ctx, "发送成功");
                }

                @Override
                public void onFail(Object response) {
                    // If the response carries no BaseData description, a generic network-failure
                    // toast is shown instead.
                    BaseData data = (BaseData) response;
                    if (null != data && null != data.desc) {
                        UtilsManager.toast(ctx, data.desc);
                    } else {
                        UtilsManager.toast(ctx, "网络异常，发送失败请重试");
                    }
                }

                @Override
                public void onTaskCancel() {
                }
            });
        } else {
            UtilsManager.toast(ctx, "手机号输入有误");
        }
    }

    /**
     * 修改绑定手机号
     */
    private void changeAccount(String phone, String verifyCode) {
        if (!TextUtils.isEmpty(phone)) {
            String realphone = phone.replaceAll(" ", "");
            loginNetUnit.changeAccount(realphone, verifyCode, new BaseNetUnit.StateRequestListener() {
                @Override
                public void onStart(Object response) {

                }

                @Override
                public void onSuccess(Object response) {
                    LoginBean data = (LoginBean) response;
                    // The stored account fields are skipped when the response or its data is null,
                    // but every step after this block still runs.
                    if (null != data && null != data.data) {
                        AccountPreference.getInstance(ctx).setAuthToken(data.data.auth_token);
                        AccountPreference.getInstance(ctx).setIsBindPhone(data.data.bind_phone);
                        // A nonzero teenager value turns child mode on; zero turns it off.
                        AccountPreference.getInstance(VerificationCodeActivity.this.getApplicationContext()).setChildModel(data.data.teenager != 0);
                        AccountPreference.getInstance(ctx).setLoginMode(data.data.login_mode);
                    }
                    // These two flags are reset after every successful login, whether or not
                    // account data came back.
                    WLReaderAppInfo.getInstance().sHasInitApi = false;
                    AccountPreference.getInstance(ctx).setHasReceiveFreeBooks(false);
                    // Three events go out so subscribers for recommendations, shelf and account
                    // can reload under the new token.
                    EventBus.getDefault().post(new RefreshRecommentBean());
                    EventBus.getDefault().post(new RefreshShelfBean());
                    EventBus.getDefault().post(new RefreshAccountBean());
                    //绑定手机号后帮用户重新绑定推送别名
                    PushManager.bindAlias(ctx);
                    // A visitor is sent to the main home; anyone else gets an ACTION_GROUPCHANGE
                    // broadcast with isrefresh set to true. Both cases then set RESULT_OK and
                    // finish.
                    if (isfromVisitor) {
                        MainHomeActivity.actionStart(ctx);
                        UtilsManager.toast(ctx, "登录成功");
                    } else {
                        UtilsManager.toast(ctx, "登录成功");
                        Intent intent = new Intent("ACTION_GROUPCHANGE");
                        intent.putExtra("isrefresh", true);
                        sendBroadcast(intent);
                    }
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onFail(Object response) {
                    LoginBean data = (LoginBean) response;
                    if (null != data && null != data.desc) {
                        UtilsManager.toast(ctx, data.desc);
                    } else {
                        UtilsManager.toast(ctx, "切换账户失败,请重试");
                    }
                    // Same reset as in getMessageCode: the rejected code is cleared and typing
                    // restarts in the first box.
                    for (int i = 0; i < verificationCodeInput.getChildCount(); i++) {
                        verificationCodeInput.getChildAt(i).setEnabled(true);
                        ((EditText) verificationCodeInput.getChildAt(i)).setText("");
                        if (i == 0) {
                            verificationCodeInput.getChildAt(i).requestFocus();
                            verificationCodeInput.getChildAt(i).setFocusable(true);
                            verificationCodeInput.getChildAt(i).setFocusableInTouchMode(true);
                        }
                    }
                }

                @Override
                public void onTaskCancel() {
                }
            });
        } else {
            UtilsManager.toast(ctx, "手机号输入有误");
        }
    }


    /**
     * An inner class, so its callbacks can reach tv_counter directly; CountDownTimer delivers them
     * on the thread that created it, here the main thread.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            tv_counter.setEnabled(true);
            tv_counter.setText(Html.fromHtml("<font color='#814723'>重新发送</font>"));
        }

        /**
         * For example, with 59500 ms left the label shows 59, because integer division drops the
         * fraction.
         */
        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            //防止计时过程中重复点击
            tv_counter.setText(Html.fromHtml("请输入验证码 <font color='#814723'>" + millisUntilFinished / 1000 + "</font> 秒"));
            tv_counter.setEnabled(false);
        }
    }
}
