/*
 * Drives the verification-code step for a phone number. onCreate reads the phone, mode and origin
 * from the launching Intent, builds the views and starts a resend countdown. When the code input
 * reports a complete code, the code is sent to AccountRepository as a login (type 0) or as a phone
 * binding (any other type). Success updates AccountManager, posts EventBus events and finishes the
 * screen, while failure shows the server description and resets the input cells. The resend link
 * asks for a new code and restarts the countdown only after that request succeeds.
 */
package cn.lannenia.wlreader.module.mine;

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

import org.greenrobot.eventbus.EventBus;

import cn.lannenia.wlreader.MainActivity;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.data.event.BindEvent;
import cn.lannenia.wlreader.data.event.AddToShelfEvent;
import cn.lannenia.wlreader.data.event.BookUnlockedEvent;
import cn.lannenia.wlreader.data.AccountRepository;
import cn.lannenia.wlreader.basecomponent.account.AccountManager;
import cn.lannenia.wlreader.basecomponent.common.AppPaths;
import cn.lannenia.wlreader.basecomponent.common.ApiError;
import cn.lannenia.wlreader.basecomponent.manager.ToastUtils;
import cn.lannenia.wlreader.basecomponent.net.callback.RequestCallback2;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.DmpStatistics;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.module.push.PushInitializer;
import cn.lannenia.wlreader.module.reader.ConfirmDialog;
import cn.lannenia.wlreader.netunit.bean.BindPhoneBean;
import cn.lannenia.wlreader.netunit.bean.LoginBean;
import cn.lannenia.wlreader.netunit.bean.RefreshRecommentBean;

public class VerificationCodeActivity extends EFragmentActivity implements View.OnClickListener {

    private VerificationCodeInput codeInput;
    private TextView hintView;
    private TextView resendView;
    private ImageView backView;
    /**
     * The activity itself, used for the confirm dialog and for AccountManager in the bind path;
     * context below holds the application context for toasts and the repository.
     */
    private Activity activity;
    private Context context;
    private String phone;
    private ResendCountDownTimer resendTimer;
    private AccountRepository accountRepository;
    /**
     * 0 selects loginWithCode, and any other value selects bindPhone; read from the "type" extra.
     */
    private int type = 0;
    /**
     * Decides what happens after a successful login: open MainActivity when true, or broadcast a
     * group change when false.
     */
    private boolean isFromVisitor = false;

    private void initView() {
        hintView = findViewById(R.id.tv_fragment_login_phone);
        resendView = findViewById(R.id.tv_activity_verification_code_resend);
        backView = findViewById(R.id.iv_activity_verification_code_back);
        backView.setOnClickListener(this);
        resendView.setOnClickListener(this);

        if (!TextUtils.isEmpty(phone)) {
            // The hint shows the number exactly as passed in, spaces included, and is left
            // unchanged when no phone was passed.
            hintView.setText(Html.fromHtml("我们已向 <font color='#111111'>" + phone + ""));
        }

        codeInput = (VerificationCodeInput) findViewById(R.id.vc_activity_verification_code);
        // The completed code is routed by type, so the same screen serves both login and binding.
        codeInput.setOnCodeCompleteListener(new VerificationCodeInput.OnCodeCompleteListener() {
            @Override
            public void onCodeComplete(String content) {
                if (type == 0) {
                    loginWithCode(phone, content);
                } else {
                    bindPhone(phone, content);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_activity_verification_code_resend:
                resendCode(phone);
                break;
            case R.id.iv_activity_verification_code_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = getApplicationContext();
        setContentView(R.layout.activity_verification_code);
        // The extra keys here must match those written by start2, including the lower-case
        // "isfromVisitor".
        phone = getIntent().getStringExtra("phone");
        type = getIntent().getIntExtra("type", 0);
        isFromVisitor = getIntent().getBooleanExtra("isfromVisitor", false);
        // The repository is created before initView, so a code completed in the input always has a
        // repository to send it to.
        accountRepository = new AccountRepository(context);
        initView();
        // The countdown starts as soon as the screen opens, so the resend link stays disabled at
        // first; the 1000 ms interval gives one tick per second.
        resendTimer = new ResendCountDownTimer(AppPaths.VERIFY_CODE_COUNTDOWN, 1000);
        resendTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks and onFinish from writing to resendView after the screen
        // is gone.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        super.onDestroy();
    }

    private void loginWithCode(String phone, String code) {

        if (!TextUtils.isEmpty(phone)) {
            // Separator spaces are stripped before sending, e.g. "138 0000 0000" becomes
            // "13800000000".
            String phoneStr = phone.replaceAll(" ", "");
            accountRepository.login(phoneStr, code, new RequestCallback2() {
                @Override
                public void onStart(Object data) {

                }

                @Override
                public void onFail(Object data) {
                    // Login failures arrive as a LoginBean; its desc is shown when present.
                    LoginBean result = (LoginBean) data;
                    if (result != null && result.desc != null) {
                        ToastUtils.showToast(context, result.desc);
                    } else {
                        ToastUtils.showToast(context, "");
                    }

                    // Every cell is re-enabled and cleared, and focus returns to the first one so
                    // the user can type the code again.
                    for (int i = 0; i < codeInput.getChildCount(); i++) {
                        codeInput.getChildAt(i).setEnabled(true);
                        ((EditText) codeInput.getChildAt(i)).setText("");
                        if (i == 0) {
                            codeInput.getChildAt(i).requestFocus();
                            codeInput.getChildAt(i).setFocusable(true);
                            codeInput.getChildAt(i).setFocusableInTouchMode(true);
                        }
                    }
                }

                @Override
                public void onSuccess(Object data) {
                    LoginBean result = (LoginBean) data;
                    // Token, bind flag and teenager mode are stored only when the response has
                    // data; teenager 0 maps to false and any other value to true.
                    if (result != null && result.data != null) {
                        AccountManager.getInstance(context).setAuthToken(result.data.auth_token);
                        AccountManager.getInstance(context).setBindPhone(result.data.bind_phone);
                        AccountManager.getInstance(getApplicationContext()).setTeenager(result.data.teenager == 0 ? false : true);
                    }
                    // The visitor flag is cleared even when the response carried no data.
                    AccountManager.getInstance(context).setVisitor(false);

                    // These events tell other screens to refresh for the newly signed-in account,
                    // and push is then re-initialised for it.
                    EventBus.getDefault().post(new RefreshRecommentBean());
                    EventBus.getDefault().post(new AddToShelfEvent());
                    EventBus.getDefault().post(new BookUnlockedEvent());
                    EventBus.getDefault().post(new BindEvent());
                    PushInitializer.init(context);

                    if (isFromVisitor) {
                        Intent intent = new Intent(VerificationCodeActivity.this, MainActivity.class);
                        startActivity(intent);
                        ToastUtils.showToast(context, "");
                    } else {
                        ToastUtils.showToast(context, "切换账户成功");
                        Intent intent = new Intent("ACTION_GROUPCHANGE");
                        intent.putExtra("isrefresh", true);
                        sendBroadcast(intent);
                    }
                    // The screen closes in both branches.
                    finish();
                }
            });

        } else {
            // With no phone nothing is sent; only a toast is shown.
            ToastUtils.showToast(context, "手机号输入有误");
        }

    }

    private void bindPhone(String phone, String code) {

        if (!TextUtils.isEmpty(phone)) {
            String phoneStr = phone.replaceAll(" ", "");
            accountRepository.bindPhone(phoneStr, code, new RequestCallback2() {

                @Override
                public void onStart(Object data) {

                }

                @Override
                public void onFail(Object data) {
                    // Unlike login, a bind failure arrives as an ApiError.
                    ApiError result = (ApiError) data;
                    if (result != null && result.desc != null) {
                        ToastUtils.showToast(context, result.desc);
                    } else {
                        ToastUtils.showToast(context, "");
                    }

                    for (int i = 0; i < codeInput.getChildCount(); i++) {
                        codeInput.getChildAt(i).setEnabled(true);
                        ((EditText) codeInput.getChildAt(i)).setText("");
                        if (i == 0) {
                            codeInput.getChildAt(i).requestFocus();
                            codeInput.getChildAt(i).setFocusable(true);
                            codeInput.getChildAt(i).setFocusableInTouchMode(true);
                        }
                    }

                }

                @Override
                public void onSuccess(Object data) {
                    final BindPhoneBean result = (BindPhoneBean) data;
                    if (result != null && result.data != null) {

                        // A non-empty auth_token leads to a confirm dialog that asks whether to
                        // log in with this already-bound number instead.
                        if (!TextUtils.isEmpty(result.data.auth_token)) {
                            ConfirmDialog confirmDialog = new ConfirmDialog(activity, "", "", "", "你的手机号已被绑定，是否使用该手机号一键登录") {
                                @Override
                                public void ok() {
                                    dismiss();
                                    ToastUtils.showToast(context, "");
                                    AccountManager.getInstance(getApplicationContext()).setAuthToken(result.data.auth_token);
                                    AccountManager.getInstance(getApplicationContext()).setBindPhone(result.data.bind_phone);
                                    AccountManager.getInstance(getApplicationContext()).setTeenager(result.data.teenager == 0 ? false : true);

                                    EventBus.getDefault().post(new AddToShelfEvent());
                                    EventBus.getDefault().post(new BookUnlockedEvent());
                                    AccountManager.getInstance(context).setVisitor(false);
                                    EventBus.getDefault().post(new RefreshRecommentBean());
                                    EventBus.getDefault().post(new BindEvent());
                                    PushInitializer.init(context);
                                    Intent intent = new Intent("ACTION_GROUPCHANGE");
                                    intent.putExtra("isrefresh", true);
                                    sendBroadcast(intent);
                                    finish();
                                    DmpStatistics.reportEvent("", "", "", "");
                                }

                                @Override
                                public void onCancel() {
                                    dismiss();
                                    finish();
                                }
                            };
                            confirmDialog.show();
                            DmpStatistics.reportExposure("70005", "-1081", "", "");
                            // The return skips the plain-bind steps below, so the bind flag and
                            // phone are not written while the dialog decides.
                            return;
                        } else {
                            ToastUtils.showToast(context, "绑定手机号成功");
                        }

                    } else {
                        ToastUtils.showToast(context, "绑定手机号成功");
                    }

                    // A plain bind marks the current account as bound and stores the number
                    // without spaces.
                    AccountManager.getInstance(activity).setBindPhone(true);
                    AccountManager.getInstance(activity).setPhone(phoneStr);
                    EventBus.getDefault().post(new BookUnlockedEvent());
                    finish();
                }
            });

        } else {
            ToastUtils.showToast(context, "手机号输入有误");
        }
    }

    private void resendCode(String phone) {

        // The cells are cleared before the request, whatever its result.
        if (codeInput != null) {
            for (int i = 0; i < codeInput.getChildCount(); i++) {
                codeInput.getChildAt(i).setEnabled(true);
                ((EditText) codeInput.getChildAt(i)).setText("");
                if (i == 0) {
                    codeInput.getChildAt(i).requestFocus();
                    codeInput.getChildAt(i).setFocusable(true);
                    codeInput.getChildAt(i).setFocusableInTouchMode(true);
                }
            }
        }

        if (!TextUtils.isEmpty(phone)) {
            String phoneStr = phone.replaceAll(" ", "");
            accountRepository.sendVerificationCode(phoneStr, new RequestCallback2() {
                @Override
                public void onStart(Object data) { }

                @Override
                public void onFail(Object data) {
                    ApiError result = (ApiError) data;
                    if (result != null && result.desc != null) {
                        ToastUtils.showToast(context, result.desc);
                    } else {
                        ToastUtils.showToast(context, "");
                    }
                }

                @Override
                public void onSuccess(Object data) {
                    // The old timer is cancelled before it is replaced, so two timers never update
                    // resendView at once.
                    if (resendTimer != null) {
                        resendTimer.cancel();
                    }
                    resendTimer = new ResendCountDownTimer(AppPaths.VERIFY_CODE_COUNTDOWN, 1000);
                    resendTimer.start();
                    ToastUtils.showToast(context, "");
                }
            });
        } else {
            ToastUtils.showToast(context, "手机号输入有误");
        }
    }

    /**
     * Opens this screen; type 0 means log in with the code, and any other value means bind the
     * phone.
     */
    public static void start2(Activity activity, String phone, int type, boolean isFromVisitor) {
        Intent i = new Intent(activity, VerificationCodeActivity.class);
        i.putExtra("phone", phone);
        i.putExtra("type", type);
        i.putExtra("isfromVisitor", isFromVisitor);
        activity.startActivity(i);
    }

    /**
     * Each tick shows the remaining seconds and keeps the resend link disabled; finishing
     * re-enables it.
     */
    class ResendCountDownTimer extends CountDownTimer {

        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * 计时过程显示
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division rounds down, e.g. 45,800 ms left shows 45.
            resendView.setText(Html.fromHtml("重新发送验证码 <font color='#fc5346'>" + millisUntilFinished / 1000 + "</font> 秒"));
            resendView.setClickable(false);
            resendView.setEnabled(false);
        }

        /**
         * 计时完毕时触发
         */
        @Override
        public void onFinish() {
            resendView.setClickable(true);
            resendView.setEnabled(true);
            resendView.setText(Html.fromHtml("<font color='#fc5346'>" + "重新发送" + "</font>"));
        }
    }
}
