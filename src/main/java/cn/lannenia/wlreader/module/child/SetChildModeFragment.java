/*
 * Screen for leaving child mode by phone verification. onCreateView prefills the stored phone
 * number. The get-code button asks the server to send a code to that number. The exit button sends
 * the number and the typed code; on success it clears the child-mode flag and restarts the main
 * screen as a fresh task. Both buttons need a non-empty number, checked first in onClick, and
 * failures from either request show the server's message or a generic network error.
 */
package cn.lannenia.wlreader.module.child;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.module.main.ui.MainHomeActivity;
import cn.lannenia.wlreader.netunit.ChildNetUtil;

/**
 * 儿童模式的设置页：凭手机验证码退出儿童模式
 */
public class SetChildModeFragment extends Fragment implements View.OnClickListener {

    private EditText et_phone;
    private EditText et_code;
    private TextView tv_get_code;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set_child_mode, container, false);
        et_phone = view.findViewById(R.id.et_phone);
        et_code = view.findViewById(R.id.et_code);
        tv_get_code = view.findViewById(R.id.tv_get_code);
        tv_get_code.setOnClickListener(this);
        view.findViewById(R.id.tv_exit_child).setOnClickListener(this);
        // Prefills only when a phone number is stored; otherwise the field stays empty for the
        // user to type.
        String telephone = AccountPreference.getInstance(inflater.getContext()).getTelephone();
        if (!TextUtils.isEmpty(telephone)) {
            et_phone.setText(telephone);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Checked for every click, so either button with an empty number only shows a prompt.
        String mobile = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            UtilsManager.toast(getContext(), getString(R.string.child_input_phone));
            return;
        }
        if (v.getId() == R.id.tv_get_code) {
            // The request gets the application context, so it does not depend on the fragment
            // staying attached.
            ChildNetUtil.getChildVerify(getContext().getApplicationContext(), mobile, new BaseNetUnit.StateRequestListener() {
                @Override
                public void onSuccess(Object result) {
                    // The reply may arrive after the fragment is detached; then getContext is null
                    // and the toast is skipped.
                    if (getContext() == null) {
                        return;
                    }
                    UtilsManager.toast(getContext(), getString(R.string.child_code_sent));
                }

                @Override
                public void onFail(Object failInfo) {
                    showFail(failInfo);
                }
            });
        } else if (v.getId() == R.id.tv_exit_child) {
            // An empty code stops here, before any request is sent.
            String code = et_code.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                UtilsManager.toast(getContext(), getString(R.string.child_input_code));
                return;
            }
            ChildNetUtil.exitChild(getContext().getApplicationContext(), mobile, code, new BaseNetUnit.StateRequestListener() {
                @Override
                public void onSuccess(Object result) {
                    // The same detach guard: with no activity the flag is left unchanged and
                    // nothing is started.
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    // The flag is cleared first, before the main screen is launched.
                    AccountPreference.getInstance(activity.getApplicationContext()).setChildModel(false);
                    Intent intent = new Intent(activity, MainHomeActivity.class);
                    // NEW_TASK together with CLEAR_TASK drops every activity already in the task,
                    // so back does not return to the earlier screens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                    activity.finish();
                }

                @Override
                public void onFail(Object failInfo) {
                    showFail(failInfo);
                }
            });
        }
    }

    private void showFail(Object failInfo) {
        if (getContext() == null) {
            return;
        }
        BaseData data = failInfo instanceof BaseData ? (BaseData) failInfo : null;
        // Uses the server's desc when failInfo is a BaseData with a non-empty desc; any other
        // value, including null, gets the generic network error text.
        UtilsManager.toast(getContext(), data != null && !TextUtils.isEmpty(data.desc) ? data.desc : getString(R.string.get_net_err));
    }
}
