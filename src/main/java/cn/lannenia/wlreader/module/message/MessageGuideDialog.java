/*
 * Shows a guide dialog over an activity with two image views, and tapping either one dismisses it.
 * The constructor sets the content and wires both click listeners to this class. show() returns
 * without displaying when the activity is finishing; otherwise it displays the dialog, then sets
 * the window animation and position and lets an outside touch cancel it.
 */
package cn.lannenia.wlreader.module.message;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.preferences.MyPreferencesSimple;

/**
 * 消息引导弹窗
 *
 */
public class MessageGuideDialog extends Dialog implements View.OnClickListener {
    private Activity mActivity;
    private Context ctx;
    private MyPreferencesSimple preference;

    private ImageView iv_enter, imgClose;

    public MessageGuideDialog(Activity activity) {
        super(activity, 2131755346);
        this.mActivity = activity;
        // The application context, not the activity, is passed to the preferences singleton.
        ctx = activity.getApplicationContext();
        setContentView(2131427516);
        preference = MyPreferencesSimple.getInstance(ctx);
        initView();
    }

    private void initView() {
        iv_enter = (ImageView) findViewById(R.id.iv_enter);
        imgClose = (ImageView) findViewById(R.id.dlg_detail_close_btn);
        imgClose.setOnClickListener(this);
        iv_enter.setOnClickListener(this);
    }

    private void windowDeploy() {
        Window win = getWindow();
        win.setWindowAnimations(2131755453);
        WindowManager.LayoutParams wl = win.getAttributes();
        // The vertical offset is set to the full display height, while gravity stays centered.
        wl.y = getWindow().getWindowManager().getDefaultDisplay().getHeight();
        wl.gravity = Gravity.CENTER;
        win.setAttributes(wl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_enter:
                dismiss();
                break;
            case R.id.dlg_detail_close_btn:
                dismiss();
                break;

            default:
                break;
        }
    }

    @Override
    public void show() {
        // Calling show() on a finishing activity returns here and shows nothing.
        if (mActivity.isFinishing()) {
            return;
        }
        super.show();
        // Window settings run after super.show(), so they are reapplied on every show() call.
        windowDeploy();
        setCanceledOnTouchOutside(true);
    }
}
