/*
 * Shows a translucent, centered guide overlay that reveals one of two guide layouts, chosen by the
 * type given to the constructor. Tapping either layout dismisses the dialog, and once it is shown,
 * tapping outside cancels it. Showing is skipped while the host activity is finishing.
 */
package com.netease.nim.uikit.common.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.netease.nim.uikit.R;

public class GuideDialog extends Dialog {
    private Context ctx;
    private Activity mActivity;

    private RelativeLayout rl_guide_1,rl_guide_2;

    private int type = 0;

    public GuideDialog(final Activity context, int type) {
        super(context, R.style.Theme_Translucent);
        this.mActivity = context;
        ctx = context.getApplicationContext();
        setContentView(R.layout.dialog_guide);
        // Must be set before initView, which reads it to pick the visible layout.
        this.type = type;
        initView();
    }

    private void initView() {
        rl_guide_1 = findViewById(R.id.rl_guide_1);
        rl_guide_2 = findViewById(R.id.rl_guide_2);

        // show the guide layout matching the type
        switch (type){
            // Any type other than 1 or 2 changes no visibility, so both layouts stay as the layout
            // file declares them.
            case 1:
                rl_guide_1.setVisibility(View.VISIBLE);
                break;
            case 2:
                rl_guide_2.setVisibility(View.VISIBLE);
                break;
        }

        // Both listeners are attached whatever the type, so tapping whichever layout is visible
        // closes the dialog.
        rl_guide_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GuideDialog.this.dismiss();
            }
        });
        rl_guide_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GuideDialog.this.dismiss();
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
        int bottomY = getWindow().getWindowManager().getDefaultDisplay().getHeight();
        // The y offset is the display height in pixels, for example 1920 on a 1080x1920 screen,
        // set together with CENTER gravity.
        mParams.y = bottomY;
        mParams.gravity = Gravity.CENTER;
        window.setAttributes(mParams);
    }

    @Override
    public void show() {
        if (!mActivity.isFinishing()) {
            super.show();
            windowDeploy();
            setCanceledOnTouchOutside(true);
        }
    }
}
