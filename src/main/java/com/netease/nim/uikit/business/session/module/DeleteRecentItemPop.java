/*
 * Shows a single-item delete popup anchored to a view, with the same phone-binding gate and
 * placement logic as the chat message menu. The constructor requires a bound phone number through
 * NetPluginHelper. If that check fails it shows BindPhoneNumberDialog and returns without building
 * content, which makes showActions a no-op. The delete tap is only forwarded to the listener set
 * through setOnPopClickListener. showActions measures the content once, then centres the popup
 * horizontally on the anchor and puts it below or above depending on whether the anchor is in the
 * top third of the screen.
 */
package com.netease.nim.uikit.business.session.module;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.dialog.BindPhoneNumberDialog;
import com.lannenia.novel.netpluginlibrary.NetPluginHelper;

public class DeleteRecentItemPop extends PopupWindow {

    private Activity mActivity;
    private View mRootView;
    /**
     * Cached measured popup size; zero until the first showActions call.
     */
    private int wWidth;
    private int wHeight;
    private TextView tv_delete;
    /**
     * Delete receiver; while null, tapping delete does nothing.
     */
    onDeleteClickListener onPopClickListener;

    public interface onDeleteClickListener {
        void onDelete();
    }

    public void setOnPopClickListener(onDeleteClickListener l) {
        onPopClickListener = l;
    }

    public DeleteRecentItemPop(final Activity context) {
        this.mActivity = context;
        if (!NetPluginHelper.getInstance().getApi().checkBindPhone(mActivity)) {
            new BindPhoneNumberDialog(mActivity, 1)
                    .show();
            dismiss();
            return;
        }

        mRootView = LayoutInflater.from(context).inflate(R.layout.nim_delete_recent_pop, null, false);
        tv_delete = (TextView) mRootView.findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPopClickListener != null) {
                    // The popup does not dismiss itself after delete.
                    onPopClickListener.onDelete();
                }
            }
        });
        setBackgroundDrawable(new BitmapDrawable());// 设置后物理返回键生效
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(mRootView);

    }

    /**
     * item 点击弹窗，根据item在屏幕的位置显示向上或者向下显示popupwindow
     *
     * @param v item里的view，如头像
     */
    public void showActions(View v) {
        // Skips showing when the phone check left the content unbuilt.
        if (mRootView == null || mActivity == null)
            return;

        //测量并获取界面宽高，以保证根据view能正常展示在item上面还是下面
        if (wWidth == 0 || wHeight == 0) {
            // Measured once with UNSPECIFIED specs so the wrap_content size is known before
            // showing.
            mRootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            wWidth = mRootView.getMeasuredWidth();
            wHeight = mRootView.getMeasuredHeight();
        }

        int[] location = new int[2];
        //获取在整个屏幕内的绝对坐标
        v.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];

        //父控件的宽高
        int pWidth = v.getWidth();
        int pHeight = v.getHeight();
        //计算中心点
        if (pWidth - wWidth > 0) {
            // Net effect is x += (pWidth - wWidth) / 2; for example, an anchor at x=0 with width
            // 720 and popup width 200 gives x=260.
            x += Math.abs(pWidth - wWidth) / 2;
        } else {
            x -= Math.abs(pWidth - wWidth) / 2;
        }

        //判断父控件的中心点处于屏幕的位置
        Display defaultDisplay = mActivity.getWindowManager().getDefaultDisplay();
        // Anchors whose top lies above one third of the display height get the popup just below
        // them; all others get it wHeight pixels above.
        if (y < defaultDisplay.getHeight() * 1 * 1.0f / 3) {
            //item的中心点在屏幕的上方，popupwindow则显示在view控件的下方
            y = location[1] + pHeight;
            mRootView.setBackgroundResource(R.drawable.bg_chat_action_pop_reverse);
        } else {
            //item的中心点在屏幕的下方，popupwindow则显示在view控件的上方
            y = location[1] - wHeight;
            mRootView.setBackgroundResource(R.drawable.bg_chat_action_pop);
        }
        this.showAtLocation(v, Gravity.NO_GRAVITY, x, y);
    }
}
