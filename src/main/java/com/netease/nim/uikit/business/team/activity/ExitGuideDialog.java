/*
 * Translucent two-button confirmation dialog. The constructor inflates the layout and wires both
 * buttons. Cancel dismisses and then reports an event through NetPluginHelper. Confirm calls the
 * caller's onsure callback, if one was given, and then dismisses. show() does nothing while the
 * owning activity is finishing; otherwise windowDeploy applies the animation and position only
 * after super.show(), and touching outside is then allowed to cancel.
 */
package com.netease.nim.uikit.business.team.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.lannenia.novel.netpluginlibrary.NetPluginHelper;

public class ExitGuideDialog extends Dialog {
    private TextView tvCancle;
    private TextView tvSure;
    private Context ctx;
    private Activity mActivity;
    onButtonClickListener onButtonClickListener;
    /**
     * Callback supplied by the caller to learn that the confirm button was pressed.
     */
    public interface onButtonClickListener{
        void onsure();
    }

    public ExitGuideDialog(Activity context, final onButtonClickListener onButtonClickListener) {
        super(context, R.style.Theme_Translucent);
        this.mActivity=context;
        this.onButtonClickListener=onButtonClickListener;
        ctx = context.getApplicationContext();
        setContentView(R.layout.dialog_exit_guide);
        initView();
    }

    private void initView() {
        tvCancle = (TextView) findViewById(R.id.tv_cancle);
        tvSure= (TextView) findViewById(R.id.tv_sure);

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // The event report follows dismiss with fixed arguments, so it is sent on every
                // cancel tap.
                NetPluginHelper.getInstance().getApi().reportEvent("70016", "-1024", "", "");
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener is tolerated, in which case confirm only dismisses.
                if (onButtonClickListener!=null){
                    onButtonClickListener.onsure();
                }
                dismiss();
            }
        });
    }

    /**
     * Runs from show() after super.show() has created the window, and sets the animation style,
     * the vertical offset and centred gravity on its attributes.
     */
    private void windowDeploy() {
        Window window = getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.y = getWindow().getWindowManager().getDefaultDisplay().getHeight();
        wl.gravity = Gravity.CENTER;
        // 设置显示位置
        window.setAttributes(wl);
    }
    public void show() {
        // Over a finishing activity, nothing in show() runs, including the window setup and
        // outside-touch cancelling.
        if (!mActivity.isFinishing()) {
            super.show();
            windowDeploy();
            setCanceledOnTouchOutside(true);
        }
    }
}
