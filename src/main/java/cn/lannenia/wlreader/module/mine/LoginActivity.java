/*
 * Phone-number login screen that either sends an SMS code or signs in with a third-party login
 * code. initView wires the views and adds a TextWatcher that reformats the number as it is typed
 * into groups of three, four and four digits separated by spaces, and enables the submit button
 * once text is present. Submit accepts only the 13-character formatted form, strips the spaces and
 * asks AccountRepository for an SMS code. On success it opens VerificationCodeActivity with the
 * isfromVisitor flag and finishes. The third-party path stores the returned account state, posts
 * events and a broadcast, and finishes with RESULT_OK.
 */
package cn.lannenia.wlreader.module.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.api.AccountRepository;
import cn.lannenia.wlreader.api.event.AddToShelfEvent;
import cn.lannenia.wlreader.api.event.BindEvent;
import cn.lannenia.wlreader.api.event.BookUnlockedEvent;
import cn.lannenia.wlreader.basecomponent.common.ApiError;
import cn.lannenia.wlreader.basecomponent.manager.ToastUtils;
import cn.lannenia.wlreader.basecomponent.net.callback.RequestCallback2;
import cn.lannenia.wlreader.basecomponent.preference.AccountManager;
import cn.lannenia.wlreader.basecomponent.preference.ConfigProvider;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.DmpStatistics;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.module.push.PushInitializer;
import cn.lannenia.wlreader.netunit.bean.LoginBean;
import cn.lannenia.wlreader.netunit.bean.RefreshRecommentBean;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends EFragmentActivity implements View.OnClickListener {
    private EditText phoneInput;//手机号输入框
    private TextView submitButton;//提交
    private ImageView clearButton;
    private ImageView backButton;

    private Context context;
    private AccountRepository smsCodeRequest;
    private Activity activity;
    private RelativeLayout thirdPartyLoginLayout;
    private boolean fromVisitor = false;//是否是游客


    private void initView() {
        thirdPartyLoginLayout = findViewById(R.id.relayout_thirdparty_login);
        thirdPartyLoginLayout.setOnClickListener(this);

        clearButton = findViewById(R.id.im_clean);
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(this);

        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        submitButton = findViewById(R.id.tx_submit);
        submitButton.setClickable(false);
        submitButton.setOnClickListener(this);

        phoneInput = findViewById(R.id.edt_phone);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Rebuilds the text while forcing separators. Characters at positions 3 and 8 are kept
            // as they are, and other spaces are dropped. A space is inserted before the character
            // that brings the builder to length 4 or 9, unless that character is already a space.
            // Example: typing the fourth digit of "1381" gives start 3 and before 0. The rebuild
            // yields "138 1", and the cursor index becomes 4. It then becomes 5, because the
            // character at start is a space and nothing was deleted, which places the cursor after
            // the new digit.
            @Override
            public void onTextChanged(CharSequence text, int start,
                                      int before, int count) {
                if (text == null || text.length() == 0)
                    return;
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < text.length(); i++) {
                    if (i == 3 || i == 8 || text.charAt(i) != ' ') {
                        sb.append(text.charAt(i));
                        if ((sb.length() == 4 || sb.length() == 9)
                                && sb.charAt(sb.length() - 1) != ' ') {
                            sb.insert(sb.length() - 1, ' ');
                        }
                    }
                }
                // The setText below re-enters this method; that pass rebuilds the same string, so
                // this equality check stops the recursion.
                if (!sb.toString().equals(text.toString())) {
                    // The cursor starts one past the edit. It moves forward over an inserted
                    // separator when typing and back when deleting at a separator. When one
                    // character was deleted at a non-space position, it moves back one.
                    int index = start + 1;
                    if (sb.charAt(start) == ' ') {
                        if (before == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else {
                        if (before == 1) {
                            index--;
                        }
                    }
                    phoneInput.setText(sb.toString());
                    phoneInput.setSelection(index);
                }
                if (!TextUtils.isEmpty(text.toString())) {
                    clearButton.setVisibility(View.VISIBLE);
                    submitButton.setClickable(true);
                    submitButton.setBackground(getResources().getDrawable(R.drawable.login_button_enable_bg));
                } else {
                    submitButton.setClickable(false);
                    submitButton.setBackground(getResources().getDrawable(R.drawable.login_button_unable_bg));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Marks the result as cancelled before closing; the back icon in onClick also comes
        // through here.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        } else if (v.getId() == R.id.im_clean) {
            phoneInput.setText("");
            clearButton.setVisibility(View.GONE);
            submitButton.setClickable(false);
            submitButton.setBackground(getResources().getDrawable(R.drawable.login_button_unable_bg));
        } else if (v.getId() == R.id.tx_submit) {
            // Thirteen characters is eleven digits plus the two spaces the watcher inserts, so
            // only a fully formatted number gets through.
            if (phoneInput.getText().toString() == null
                    || phoneInput.getText().toString() == ""
                    || phoneInput.getText().toString().length() != 13) {
                ToastUtils.showToast(context, "手机号输入有误");
            } else {
                requestSmsCode(phoneInput.getText().toString());
            }
        } else if (v.getId() == R.id.relayout_thirdparty_login) {
            AccountRepository accountRepository = new AccountRepository(getApplicationContext());
            // Uses its own AccountRepository rather than smsCodeRequest; the code it sends comes
            // from ConfigProvider.
            accountRepository.thirdPartyLogin(ConfigProvider.getInstance(getApplicationContext()).getThirdPartyLoginCode(), new RequestCallback2() {
                @Override
                public void onStart(Object o) {

                }

                @Override
                public void onSuccess(Object o) {
                    LoginBean loginBean = (LoginBean) o;
                    LoginBean.LoginBeans loginData = loginBean.data;
                    if (loginData != null) {
                        String token = loginData.auth_token;
                        // A missing or empty token does nothing: no toast is shown and the screen
                        // stays open.
                        if (token != null && !token.equals("")) {
                            AccountManager.getInstance(getApplicationContext()).setAuthToken(loginBean.data.auth_token);
                            AccountManager.getInstance(getApplicationContext()).setBindPhone(Boolean.valueOf(loginBean.data.bind_phone));
                            // Any nonzero teenager value turns teenager mode on.
                            AccountManager.getInstance(getApplicationContext()).setTeenagerMode(loginBean.data.teenager == 0 ? false : true);
                            // The token and flags are stored first. The events, the push setup and
                            // the ACTION_GROUPCHANGE broadcast with isrefresh set to true follow.
                            EventBus.getDefault().post(new AddToShelfEvent());
                            EventBus.getDefault().post(new BookUnlockedEvent());
                            AccountManager.getInstance(context).setVisitorMode(false);
                            EventBus.getDefault().post(new RefreshRecommentBean());
                            EventBus.getDefault().post(new BindEvent());
                            PushInitializer.init(context);
                            ToastUtils.showToast(getApplicationContext(), "");
                            Intent loginIntent = new Intent("ACTION_GROUPCHANGE");
                            loginIntent.putExtra("isrefresh", true);
                            sendBroadcast(loginIntent);
                            // RESULT_OK reaches a caller only if it launched this screen for a
                            // result; start uses plain startActivity.
                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                }

                @Override
                public void onFail(Object o) {
                    // A null failure object and an ApiError without desc both fall back to a
                    // generic toast.
                    if (o == null) {
                        ToastUtils.showToast(getApplicationContext(), "");
                    } else {
                        ApiError mError = (ApiError) o;
                        if (mError != null && mError.desc != null) {
                            ToastUtils.showToast(getApplicationContext(), mError.desc);
                        } else {
                            ToastUtils.showToast(getApplicationContext(),
                                    "");
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = getApplicationContext();
        // Created once and reused for every SMS request made from submit.
        smsCodeRequest = new AccountRepository(context);
        setContentView(R.layout.activity_login_layout);
        // Forwarded to VerificationCodeActivity after the SMS code is sent.
        fromVisitor = getIntent().getBooleanExtra("isfromVisitor", false);
        initView();

        // 上报dmp统计
        DmpStatistics.reportView("70005","-5", "", "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 请求验证码
     */
    private void requestSmsCode(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            // The spaces added by the watcher are removed, so the request carries the number
            // without separators.
            phone = phone.replaceAll(" ", "");
            smsCodeRequest.sendSmsCode(phone, new RequestCallback2() {
                @Override
                public void onStart(Object object) {

                }

                @Override
                public void onSuccess(Object object) {
                    // The verification screen receives the formatted text with spaces, not the
                    // stripped number.
                    VerificationCodeActivity.start2(activity, phoneInput.getText().toString(), 0, fromVisitor);
                    ToastUtils.showToast(context, "");
                    // Avoids calling finish on a screen that is already closing.
                    if (!isFinishing()) {
                        finish();
                    }
                }

                @Override
                public void onFail(Object object) {
                    ApiError error = (ApiError) object;
                    if (error != null && error.desc != null) {
                        ToastUtils.showToast(context, error.desc);
                    } else {
                        ToastUtils.showToast(context,
                                "");
                    }
                }
            });
        } else {
            ToastUtils.showToast(context, "手机号输入有误");
        }
    }
}
