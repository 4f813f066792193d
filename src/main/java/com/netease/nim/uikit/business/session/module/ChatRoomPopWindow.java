/*
 * Shows a long-press action menu for one chat message as a popup anchored to a view. The
 * constructor first requires a bound phone number through NetPluginHelper. If that check fails it
 * shows BindPhoneNumberDialog and returns with mRootView still null, so a later showActions call
 * does nothing. Otherwise it inflates the menu and shows or hides the recall, revoke and copy
 * items from its flags and viewType. Copy and report act here and close the menu, while recall,
 * revoke and reply are forwarded to the caller's onPopClickListener. showActions measures the menu
 * once, centres it on the anchor and puts it below or above depending on screen position.
 */
package com.netease.nim.uikit.business.session.module;

import android.app.Activity;
import android.content.ClipData;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.dialog.BindPhoneNumberDialog;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.lannenia.novel.netpluginlibrary.NetPluginHelper;

public class ChatRoomPopWindow extends PopupWindow {

    private Activity mActivity;
    private View mRootView;
    /**
     * Measured popup size in pixels, filled lazily by showActions; zero means not measured yet.
     */
    private int wWidth;
    private int wHeight;
    private TextView tv_copy;
    private TextView tv_delete;
    private TextView tv_reply;
    private TextView tv_recall;
    private TextView tv_revoke;
    private IMMessage imMessage;
    private TextView tv_jubao;
    /**
     * Receiver for recall, revoke and reply taps; while null, those three items do nothing.
     */
    onPopClickListener onPopClickListener;

    public interface onPopClickListener {
        void onReCall();

        void onRevoke();

        void onrePeat();
    }

    public void setOnPopClickListener(onPopClickListener l) {
        onPopClickListener = l;
    }

    public ChatRoomPopWindow(final Activity context, IMMessage message, int viewType, boolean enableRecall, boolean canRevoke) {
        this.mActivity = context;
        imMessage = message;
        // Without a bound phone the menu content is never built, so the caller's showActions
        // becomes a no-op because mRootView stays null.
        if (!NetPluginHelper.getInstance().getApi().checkBindPhone(mActivity)) {
            new BindPhoneNumberDialog(mActivity, 1)
                    .show();
            dismiss();
            return;
        }

        mRootView = LayoutInflater.from(context).inflate(R.layout.popwindow_chatroom, null, false);
        tv_copy = (TextView) mRootView.findViewById(R.id.tv_copy);
        tv_recall = (TextView) mRootView.findViewById(R.id.tv_recall);
        tv_reply = (TextView) mRootView.findViewById(R.id.tv_reply);
        tv_jubao = (TextView) mRootView.findViewById(R.id.tv_jubao);
        if (enableRecall) {
            tv_recall.setVisibility(View.VISIBLE);
        } else {
            tv_recall.setVisibility(View.GONE);
        }
        tv_revoke = (TextView) mRootView.findViewById(R.id.tv_revoke);
        if (canRevoke) {
            tv_revoke.setVisibility(View.VISIBLE);
        } else {
            tv_revoke.setVisibility(View.GONE);
        }
        // Revoke, like recall and reply below, does not dismiss the popup here; that is left to
        // whatever the listener does.
        tv_revoke.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPopClickListener != null) {
                    onPopClickListener.onRevoke();
                }
            }
        });

        tv_jubao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Report only shows a toast and closes the menu; neither the listener nor the
                // message is used.
                Toast.makeText(mActivity, "举报成功", Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });

        tv_copy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the message's getContent() string to the system clipboard, then reports
                // an event and closes the menu.
                if (imMessage == null || mActivity == null) {
                    return;
                }
                String sb = imMessage.getContent();
                Toast.makeText(mActivity, "已复制到粘贴板", Toast.LENGTH_SHORT).show();
                // API levels above 11 use the ClipData clipboard; older levels fall back to the
                // text ClipboardManager.
                if (Build.VERSION.SDK_INT > 11) {
                    final android.content.ClipboardManager c = (android.content.ClipboardManager) mActivity.getSystemService(Activity.CLIPBOARD_SERVICE);
                    c.setPrimaryClip(ClipData.newPlainText("", sb));

                } else {
                    final android.text.ClipboardManager c = (android.text.ClipboardManager) mActivity.getSystemService(Activity.CLIPBOARD_SERVICE);
                    c.setText(sb);
                }
                NetPluginHelper.getInstance().getApi().reportEvent("70016", "-1013", "", "");
                dismiss();
            }
        });
        tv_recall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPopClickListener != null) {
                    onPopClickListener.onReCall();
                    // The event is reported only when a listener exists to handle the tap.
                    NetPluginHelper.getInstance().getApi().reportEvent("70016", "-1014", "", "");
                }
            }
        });
        tv_reply.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPopClickListener != null) {
                    onPopClickListener.onrePeat();
                    NetPluginHelper.getInstance().getApi().reportEvent("70016", "-1015", "", "");

                }
            }
        });
        //自定义消息是否支持 隐藏复制按钮
        if (viewType == 1 || viewType == 2) {
            tv_copy.setVisibility(View.GONE);
        } else {
            tv_copy.setVisibility(View.VISIBLE);
        }
        setBackgroundDrawable(new BitmapDrawable());// 设置后物理返回键生效
        // Focusable plus outside-touchable lets a tap outside the menu or the back key close it.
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
        // Returns quietly when the constructor stopped at the phone check.
        if (mRootView == null || mActivity == null)
            return;

        //测量并获取界面宽高，以保证根据view能正常展示在item上面还是下面
        if (wWidth == 0 || wHeight == 0) {
            // UNSPECIFIED specs let the wrap_content layout report its natural size before it is
            // ever shown; the result is cached in wWidth and wHeight.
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
            // Both branches amount to x += (pWidth - wWidth) / 2, centring the popup on the
            // anchor: anchor at x=100 with width 200 and popup width 120 gives x=140, and popup
            // width 300 gives x=50.
            x += Math.abs(pWidth - wWidth) / 2;
        } else {
            x -= Math.abs(pWidth - wWidth) / 2;
        }

        //判断父控件的中心点处于屏幕的位置
        Display defaultDisplay = mActivity.getWindowManager().getDefaultDisplay();
        // Threshold is one third of display height: with height 1920 it is 640, so an anchor top
        // at y=500 puts the popup below it with the reversed background, and y=800 puts it wHeight
        // pixels above.
        if (y < defaultDisplay.getHeight() * 1 * 1.0f / 3) {
            //item的中心点在屏幕的上方，popupwindow则显示在view控件的下方
            y = location[1] + pHeight;
            mRootView.setBackgroundResource(R.drawable.bg_chat_action_pop_reverse);
        } else {
            //item的中心点在屏幕的下方，popupwindow则显示在view控件的上方
            y = location[1] - wHeight;
            mRootView.setBackgroundResource(R.drawable.bg_chat_action_pop);
        }
        // x and y are absolute screen pixels, so NO_GRAVITY places the popup's top-left corner
        // exactly there.
        this.showAtLocation(v, Gravity.NO_GRAVITY, x, y);
    }
}
