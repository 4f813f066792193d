/*
 * Shows whether the camera and location permissions are currently usable, and opens the app's
 * system settings page when either row is tapped. The labels are refreshed in onResume, so coming
 * back from the settings page shows the new state.
 */
package cn.lannenia.wlreader.module.setting.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.common.NotificationsUtils;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;

import com.lannenia.baselib.utils.ActivityUtil;

public class PrivateSettingActivity extends EFragmentActivity implements View.OnClickListener {
    // the app's settings page answers nothing that is read; the labels are checked again in onResume
    private static final int REQUEST_APP_SETTINGS = 1;
    /**
     * act is passed to the location check, while the camera check uses the application context.
     */
    private Activity act;
    private Context ctx;

    /**
     * 控件
     */
    private ImageView iv_back;
    private RelativeLayout rl_camera;
    private TextView tv_camera;
    private RelativeLayout rl_location;
    private TextView tv_location;
    private TextView tv_pic;

    /**
     * Registers this activity as the click handler for the back button and both rows, and keeps
     * the two status labels that onResume updates.
     */
    private void initView(){

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        rl_camera = (RelativeLayout) findViewById(R.id.rl_camera);
        rl_camera.setOnClickListener(this);
        rl_location = (RelativeLayout) findViewById(R.id.rl_location);
        rl_location.setOnClickListener(this);

        tv_camera = (TextView) findViewById(R.id.tv_camera);
        tv_location = (TextView) findViewById(R.id.tv_location);
    }
    public static void start(Activity act){
        Intent i = new Intent(act,PrivateSettingActivity.class);
        act.startActivity(i);
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back){
            onBackPressed();
        }else if (v.getId() == R.id.rl_camera){//系统摄像头权限
            // Both rows open the same settings page with the same request code; the user changes
            // the permission there.
            ActivityUtil.startAppSettings(this, REQUEST_APP_SETTINGS);
        }else if (v.getId() == R.id.rl_location){//系统定位权限
            ActivityUtil.startAppSettings(this, REQUEST_APP_SETTINGS);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_setting);
        act = this;
        ctx = getApplicationContext();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading the status here, rather than in onCreate, means the labels update each time the
        // screen returns to the foreground. Each label shows 已开启 when usable and 去开启 otherwise.
        if (NotificationsUtils.isCameraUseable(ctx)){
            tv_camera.setText("已开启");
        }else {
            tv_camera.setText("去开启");
        }
        if (NotificationsUtils.isLocation(act)){
            tv_location.setText("已开启");
        }else {
            tv_location.setText("去开启");
        }
    }
}
