/*
 * A dialog built from the dialog_custom layout, with a title, a message and up to three buttons,
 * stretched to the full screen width. All three buttons report to this dialog's onClick. onClick
 * forwards the click to whatever listener the matching setter stored, then dismisses the dialog in
 * every case. Callers shape the dialog through the setters before showing it. Empty text hides the
 * left or right button along with both divider images. The center button and the title are made
 * visible only when given text.
 */
package cn.lannenia.wlreader.basecomponent.ui;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lannenia.wlreader.R;

/**
 * 自定义弹框
 */

public class CustomDialog extends Dialog implements View.OnClickListener {
    private Activity mActivity;
    private LinearLayout rootView;
    private TextView tv_title;
    private TextView tv_desc;
    private Button btn_left;
    private Button btn_right;
    private Button btn_center;
    private ImageView img_line;
    private ImageView img_line1;

    /**
     * A listener stays null until its setter runs. A click on a button with a null listener only
     * dismisses the dialog.
     */
    private View.OnClickListener leftListener = null;
    private View.OnClickListener rightListener = null;
    private View.OnClickListener centerListener = null;

    public CustomDialog(Activity ctx) {
        super(ctx, R.style.loading_dialog);
        mActivity = ctx;
        rootView = (LinearLayout) LayoutInflater.from(ctx).inflate(R.layout.dialog_custom, null);
        tv_title = (TextView) rootView.findViewById(R.id.cust_title);
        tv_desc = (TextView) rootView.findViewById(R.id.cust_desc);
        btn_left = (Button) rootView.findViewById(R.id.cust_left);
        btn_right = (Button) rootView.findViewById(R.id.cust_right);
        btn_center = (Button) rootView.findViewById(R.id.cust_center);
        img_line = (ImageView) rootView.findViewById(R.id.img_line);
        img_line1 = (ImageView) rootView.findViewById(R.id.img_line1);
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        btn_center.setOnClickListener(this);
        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        // The root takes widthPixels of the current display as a fixed width and wraps its content
        // vertically.
        rootView.setLayoutParams(new ViewGroup.LayoutParams(metrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Touching outside the dialog cancels it, with no button listener involved.
        setCanceledOnTouchOutside(true);
        setContentView(rootView);
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by reference against the three inflated views.
        if (v == btn_left) {
            if (leftListener != null) {
                leftListener.onClick(v);
            }
        } else if (v == btn_right) {
            if (rightListener != null) {
                rightListener.onClick(v);
            }
        } else if (v == btn_center) {
            if (centerListener != null) {
                centerListener.onClick(v);
            }
        }
        // Runs after the listener, even when no listener is set, so a listener cannot keep the
        // dialog open.
        dismiss();
    }

    /**
     * The listener is stored even for empty text, but then the button's visibility is left as the
     * layout set it.
     */
    public void setCenterButton(String text, View.OnClickListener l) {
        centerListener = l;
        if (!TextUtils.isEmpty(text)) {
            btn_center.setVisibility(View.VISIBLE);
            btn_center.setText(text);
        }
    }

    public void setLeftButton(String text, View.OnClickListener l) {
        leftListener = l;
        if (!TextUtils.isEmpty(text)) {
            btn_left.setText(text);
        } else {
            // Both divider images are hidden here, so removing either side button removes both
            // lines.
            btn_left.setVisibility(View.GONE);
            img_line.setVisibility(View.GONE);
            img_line1.setVisibility(View.GONE);
        }
    }

    public void setMessage(CharSequence message) {
        tv_desc.setText(message);
    }

    public void setMessageGravity(int gravity) {
        tv_desc.setGravity(gravity);
    }

    /**
     * setLines fixes the height at exactly this many lines, and longer text is cut with an
     * ellipsis at the end.
     */
    public void setMessageLines(int minLines) {
        tv_desc.setLines(minLines);
        tv_desc.setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setRightButton(String text, View.OnClickListener l) {
        rightListener = l;
        if (!TextUtils.isEmpty(text)) {
            btn_right.setText(text);
        } else {
            btn_right.setVisibility(View.GONE);
            img_line.setVisibility(View.GONE);
            img_line1.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // An empty title leaves the title view as it was. super.setTitle is never called, so only
        // the custom view shows the title.
        if(!TextUtils.isEmpty(title)){
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }
    }
    /**
     * tv_desc  gravity center
     */
    public void setTvDescGravityCenter() {
        // Same effect as setMessageGravity(Gravity.CENTER).
        tv_desc.setGravity(Gravity.CENTER);
    }
}
