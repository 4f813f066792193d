/*
 * Collects a phone number and requests an SMS code for it. While the user types, a TextWatcher
 * reformats the input into 3-4-4 groups with spaces and enables the clear button and the submit
 * button. onClick accepts only the 13-character formatted form before calling sendCode. sendCode
 * strips the spaces and asks LoginNetUnit for a message code. On success it opens
 * VerificationCodeActivity with the still-spaced text and finishes this screen.
 */
package cn.lannenia.wlreader.module.mine;

import cn.lannenia.wlreader.common.mvp.BaseData;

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
import android.widget.TextView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.module.mine.ui.VerificationCodeActivity;
import cn.lannenia.wlreader.basecomponent.common.ApiError;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.StatisticUtils;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.netunit.LoginNetUnit;

/**
 * 绑定手机界面
 */
public class BindPhoneActivity extends EFragmentActivity implements View.OnClickListener {
    private Context context;
    /**
     * Created in onCreate with the application context; sendCode uses it to request the code.
     */
    private LoginNetUnit repository;
    private Activity activity;
    private EditText phoneInput;
    private ImageView clearButton;
    private TextView submitButton;
    private ImageView backButton;

    private void initView() {
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        clearButton = findViewById(R.id.img_delete);
        // Hidden and paired with a non-clickable submit button until the watcher sees text.
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(this);

        submitButton = findViewById(R.id.btn_get_code);
        submitButton.setClickable(false);
        submitButton.setOnClickListener(this);

        phoneInput = findViewById(R.id.et_phone_num);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text is not handled here, so the reset for that case lives in the clear
                // button's click branch.
                if (s != null && s.length() != 0) {
                    int inputType;
                    // 按 3-4-4 格式插入空格
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < s.length(); i++) {
                        // Rebuilds the text with spaces removed, except those at index 3 and 8,
                        // and inserts a space before the 4th and 9th kept characters. Typing
                        // "1381" gives "138 1", and 11 digits give "138 1234 5678" (13
                        // characters).
                        if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                            continue;
                        } else {
                            builder.append(s.charAt(i));
                            if ((builder.length() == 4 || builder.length() == 9)) {
                                if (builder.charAt(builder.length() - 1) != ' ') {
                                    builder.insert(builder.length() - 1, ' ');
                                }
                            }
                        }
                    }
                    // Only a changed string is written back. setText calls onTextChanged again,
                    // but the second pass builds the same string and stops there.
                    if (!builder.toString().equals(s.toString())) {
                        // inputType holds the new cursor position: just after the edited
                        // character, moved one further when a space was inserted while typing
                        // (before == 0), or one back when deleting. Typing the 4th digit gives
                        // start 3 and "138 1", so the cursor goes to 5, after that digit.
                        inputType = start + 1;
                        if (builder.charAt(start) == ' ') {
                            if (before == 0) {
                                inputType++;
                            } else {
                                inputType--;
                            }
                        } else {
                            if (before == 1) {
                                inputType--;
                            }
                        }
                        phoneInput.setText(builder.toString());
                        phoneInput.setSelection(inputType);
                    }
                    // A clickable state gets the red background and an unclickable state gets the
                    // grey one, so the button's look follows whether it can be pressed.
                    if (s.toString() != null && !s.toString().equals("")) {
                        clearButton.setVisibility(View.VISIBLE);
                        submitButton.setClickable(true);
                        submitButton.setBackground(getResources().getDrawable(R.drawable.b_nineteen_red_selector));
                    } else {
                        submitButton.setClickable(false);
                        submitButton.setBackground(getResources().getDrawable(R.drawable.r_sixteen_eighty_eight_eight_eight_bg));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            onBackPressed();
        } else if (view.getId() == R.id.btn_get_code) {
            // 13 is the formatted length: 11 digits plus the two spaces the watcher inserts.
            if (TextUtils.isEmpty(phoneInput.getText().toString()) || phoneInput.getText().toString().length() != 13) {
                UtilsManager.toast(context, "手机号输入有误");
                return;
            }
            sendCode(phoneInput.getText().toString());
        } else if (view.getId() == R.id.img_delete) {
            // Clearing also hides the clear button and disables submit, because the watcher does
            // nothing for empty text.
            phoneInput.setText("");
            clearButton.setVisibility(View.GONE);
            submitButton.setClickable(false);
            submitButton.setBackground(getResources().getDrawable(R.drawable.r_sixteen_eighty_eight_eight_eight_bg));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        context = getApplicationContext();
        activity = this;
        repository = new LoginNetUnit(context);
        initView();
        StatisticUtils.onSimplePageView("70005", "-7", "", "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Spaces are removed only for the request. The success path passes the spaced field text on to
     * VerificationCodeActivity with 1 and false, then finishes this activity so Back does not
     * return to it. A failure shows desc if present.
     */
    private void sendCode(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            phone = phone.replaceAll(" ", "");
            repository.getMessageCode(phone, new BaseNetUnit.StateRequestListener() {
                @Override
                public void onStart(Object data) {
                }

                @Override
                public void onFail(Object object) {
                    BaseData error = (BaseData) object;
                    if (error != null && error.desc != null) {
                        UtilsManager.toast(context, error.desc);
                    } else {
                        UtilsManager.toast(context, "");
                    }
                }

                @Override
                public void onSuccess(Object request) {
                    VerificationCodeActivity.start2(activity, phoneInput.getText().toString(), 1, false);
                    UtilsManager.toast(context, "");
                    if (activity != null && !activity.isFinishing()) {
                        activity.finish();
                    }
                }
            });
        } else {
            UtilsManager.toast(context, "手机号输入有误");
        }
    }
}
