/*
 * Bottom dialog for picking a payment channel from the wx, alipay and qq rows, coded as types 0, 1
 * and 2. The constructor inflates the layout and marks the row for the given type; any other value
 * leaves all rows unmarked. A row tap re-marks the selection, stores it in mType, reports the type
 * to the ClickListener and dismisses, while the close icon and the background views dismiss
 * without a callback. show adds the window placement and outside-tap cancel.
 */
package cn.lannenia.wlreader.module.setting.component.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.lannenia.wlreader.R;

public class PayChannelDialog extends Dialog implements View.OnClickListener {
    private Context ctx;
    private Activity mActivity;
    private LinearLayout layout_main;
    private RelativeLayout linearLayout_root;
    private ImageView iv_close;
    private RelativeLayout rl_wx;
    private RelativeLayout rl_alipay;
    private RelativeLayout rl_qq;
    /**
     * Receives the chosen type; it must be non-null, since each row tap calls it unconditionally.
     */
    private ClickListener mListener;
    /**
     * Currently selected channel: 0 for wx, 1 for alipay, 2 for qq.
     */
    private int mType;
    private ImageView iv_wx;
    private ImageView iv_alipay;
    private ImageView iv_qq;

    public interface ClickListener {
        public void buttonClick(int type);
    }

    public PayChannelDialog(Activity activity, ClickListener mListener, int type) {
        super(activity, R.style.Theme_Translucent);
        this.ctx = activity.getApplicationContext();
        mActivity = activity;
        // The layout is set in the constructor so initView can find its views before the dialog is
        // ever shown.
        setContentView(R.layout.dialog_pay_channel);
        this.mListener = mListener;
        mType = type;

        initView();
    }


    private void initView() {
        layout_main = (LinearLayout) findViewById(R.id.layout_main);
        rl_wx = (RelativeLayout) findViewById(R.id.rl_wx);
        rl_alipay = (RelativeLayout) findViewById(R.id.rl_alipay);
        rl_qq = (RelativeLayout) findViewById(R.id.rl_qq);
        rl_wx.setOnClickListener(this);
        rl_alipay.setOnClickListener(this);
        rl_qq.setOnClickListener(this);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        iv_wx = (ImageView) findViewById(R.id.iv_wx);
        iv_alipay = (ImageView) findViewById(R.id.iv_alipay);
        iv_qq = (ImageView) findViewById(R.id.iv_qq);
        linearLayout_root = (RelativeLayout) findViewById(R.id.linearLayout_root);
        layout_main.setOnClickListener(this);
        linearLayout_root.setOnClickListener(this);
        // All three marks are reset before the chosen one is set, so exactly one row or none shows
        // as selected.
        setUi();
        if (mType == 0) {
            iv_wx.setImageResource(R.mipmap.icon_recharge_select);
        } else if (mType == 1) {
            iv_alipay.setImageResource(R.mipmap.icon_recharge_select);
        } else if (mType == 2) {
            iv_qq.setImageResource(R.mipmap.icon_recharge_select);
        }

    }

    private void setUi() {
        iv_wx.setImageResource(R.mipmap.icon_recharge_normal);
        iv_alipay.setImageResource(R.mipmap.icon_recharge_normal);
        iv_qq.setImageResource(R.mipmap.icon_recharge_normal);
    }

    @Override
    public void dismiss() {
        // The isShowing check means repeated calls from click handlers or hide have no further
        // effect once the dialog is gone.
        if (isShowing())
            super.dismiss();
    }

    @Override
    public void hide() {
        // Does not hide at once: a new thread waits 2000 ms and then calls dismiss, and an
        // interrupt during the wait skips the dismiss.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    dismiss();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_wx:
                setUi();
                iv_wx.setImageResource(R.mipmap.icon_recharge_select);
                mType = 0;
                // The callback runs before dismiss, while the dialog is still showing.
                mListener.buttonClick(0);
                dismiss();

                break;
            case R.id.rl_alipay:
                setUi();
                iv_alipay.setImageResource(R.mipmap.icon_recharge_select);
                mType = 1;
                mListener.buttonClick(1);
                dismiss();

                break;
            case R.id.rl_qq:
                setUi();
                iv_qq.setImageResource(R.mipmap.icon_recharge_select);
                mType = 2;
                mListener.buttonClick(2);
                dismiss();
                break;
            case R.id.iv_close:
                dismiss();
                break;
            // Reached by taps on layout_main and linearLayout_root, so tapping the background
            // closes the dialog.
            default:
                dismiss();
                break;
        }
    }


    @Override
    public void show() {
        // Nothing happens while the activity is finishing, so the window setup and outside-tap
        // setting are then not applied either.
        if (!mActivity.isFinishing()) {
            super.show();
            windowDeploy();
            setCanceledOnTouchOutside(true);
        }
    }

    public void windowDeploy() {
        Window win = getWindow(); // 得到对话框的窗口．
        win.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams lp = win.getAttributes();
        // Places the window with bottom gravity and a y offset equal to the display height; this
        // runs after super.show() in show.
        lp.y = getWindow().getWindowManager().getDefaultDisplay().getHeight();
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);

    }
}
