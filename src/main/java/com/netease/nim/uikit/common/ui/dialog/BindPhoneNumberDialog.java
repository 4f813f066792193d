/*
 * Shows a translucent dialog that offers to open a phone-binding screen. The constructor builds it
 * from a layout, and initView wires the two buttons. Showing the dialog applies the window
 * animation and centered placement, then sends three analytics events through the NetPluginHelper
 * API. Each button reports a click before dismissing. Cancel only closes the dialog, while confirm
 * starts an implicit intent, chosen by action name, from the hosting activity.
 */
package com.netease.nim.uikit.common.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.lannenia.novel.netpluginlibrary.NetPluginHelper;

import org.json.JSONObject;

public class BindPhoneNumberDialog extends Dialog {
    private Context ctx;
    private Activity mActivity;
    private TextView tv_cancle, tv_sure;
    /**
     * Used only as the source_id of the first show event, as a decimal string; for example, 3
     * becomes "3".
     */
    private int type = 0;

    public BindPhoneNumberDialog(final Activity context, int type) {
        super(context, R.style.Theme_Translucent);
        this.mActivity = context;
        ctx = context.getApplicationContext();
        this.type = type;
        setContentView(R.layout.dialog_bind_phone);
        initView();
    }

    private void initView() {
        tv_cancle = (TextView) findViewById(R.id.tv_cancle);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NetPluginHelper.getInstance().getApi().reportClick("70014", "-1003", "", "");

                BindPhoneNumberDialog.this.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The intent is resolved by action string alone, so it launches whichever activity
                // declares this action in its intent filter.
                Intent mIntent = new Intent("cn.lannenia.novel.module.mine.BindPhoneActivity");
                if (mActivity != null) {
                    mActivity.startActivity(mIntent);
                }

                NetPluginHelper.getInstance().getApi().reportClick("70014", "-1004", "", "");

                BindPhoneNumberDialog.this.dismiss();
            }
        });
    }


    /**
     * 设置dialog的参数
     */
    private void windowDeploy() {
        Window window = getWindow();
        // 设置弹窗动画
        window.setWindowAnimations(R.style.dialogWindowAnim);
        //设置显示的位置
        WindowManager.LayoutParams mParams = window.getAttributes();
        // The y offset is the display height in pixels, for example 1920 on a 1080x1920 display,
        // set together with CENTER gravity.
        int bottomY = getWindow().getWindowManager().getDefaultDisplay().getHeight();
        mParams.y = bottomY;
        mParams.gravity = Gravity.CENTER;
        window.setAttributes(mParams);
    }

    @Override
    public void show() {
        // The dialog shows only while the host activity is not finishing, but the analytics events
        // below are sent in both cases.
        if (!mActivity.isFinishing()) {
            super.show();
            windowDeploy();
            setCanceledOnTouchOutside(true);
        }


        // The payload is built inside try because put declares JSONException; if it fails, only
        // this first event is lost.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("source_id", type + "");
            NetPluginHelper.getInstance().getApi().reportEvent("70014", "-1002", "", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sends the same two codes that the buttons later report as clicks, here as plain events
        // with no payload.
        NetPluginHelper.getInstance().getApi().reportEvent("70014", "-1003", "", "");

        NetPluginHelper.getInstance().getApi().reportEvent("70014", "-1004", "", "");
    }
}
