/*
 * Privacy settings screen with a permission row and a privacy row, each of which opens the app's
 * system settings page through AppUtils. onResume refreshes both status labels every time the
 * screen returns to the foreground, so a change made in system settings shows once the user comes
 * back. The permission check uses the application context, and the privacy check uses this
 * activity.
 */
package cn.lannenia.wlreader.module.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.common.AppUtils;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;

public class PrivateSettingActivity extends EFragmentActivity implements View.OnClickListener {
    private Context context;
    private Activity activity;

    private ImageView backButton;//返回
    private TextView permissionStatusText;
    private TextView privacyStatusText;
    private RelativeLayout permissionItemLayout;
    private RelativeLayout privacyItemLayout;

    private void initView() {
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        permissionItemLayout = findViewById(R.id.rl_permission);
        permissionItemLayout.setOnClickListener(this);

        privacyItemLayout = findViewById(R.id.rl_privacy);
        privacyItemLayout.setOnClickListener(this);

        permissionStatusText = findViewById(R.id.tv_permission_title);

        privacyStatusText = findViewById(R.id.tv_privacy_title);
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PrivateSettingActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getDefaultStatusBarColor() {
        return Color.parseColor("");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        } else if (v.getId() == R.id.rl_permission) {
            AppUtils.openAppSettings(context);
        } else if (v.getId() == R.id.rl_privacy) {
            AppUtils.openAppSettings(context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initView, because its findViewById calls need the inflated
        // views.
        setContentView(R.layout.activity_private_permiss_setting__layout);
        activity = this;
        context = getApplicationContext();
        initView();
    }

    @Override
    protected void onResume() {
        // Also runs after onCreate on first display, so the labels are filled without a separate
        // call in initView.
        super.onResume();
        if (AppUtils.isPermissionEnabled(context)) {
            permissionStatusText.setText("");
        } else {
            permissionStatusText.setText("");
        }

        if (AppUtils.isPrivacyEnabled(activity)) {
            privacyStatusText.setText("");
        } else {
            privacyStatusText.setText("");
        }
    }
}
