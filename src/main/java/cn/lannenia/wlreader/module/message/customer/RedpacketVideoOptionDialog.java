/*
 * Builds a full-width option dialog with title, tips and OK texts that back press cannot close.
 * The close area dismisses it and the OK area calls the overridable ok(). Unlike
 * RedpacketVideoDialog, it reports no statistics.
 */
package cn.lannenia.wlreader.module.message.customer;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.lannenia.wlreader.R;

/**
 * 红包视频信息弹窗
 */

public class RedpacketVideoOptionDialog extends Dialog {
    /**
     *
     * @param btnText 按钮文案
     * @param title 标题
     */
    public RedpacketVideoOptionDialog(Activity mActivity, String title, String btnText, String tips) {
        super(mActivity, R.style.HelpInfoDialog);
        setContentView(R.layout.dialog_redpacket_video_option);
        // Widens the window to the screen's width. This runs after setContentView, so it applies
        // to the loaded layout.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        // With cancel off, back press and outside touches do nothing; only the close area or an
        // ok() override that dismisses can close it.
        setCancelable(false);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        String tTitle = "";
        if (TextUtils.isEmpty(title)) {
            tTitle = "";
        } else {
            tTitle = title;
        }
        tvTitle.setText(tTitle);

        TextView tvTips = (TextView) findViewById(R.id.tv_desc);
        String tTips = "";
        // Null or empty tips leave the description blank.
        if (TextUtils.isEmpty(tips)) {
            tTips = "";
        } else {
            tTips = tips;
        }
        tvTips.setText(tTips);

        TextView tvOk = (TextView) findViewById(R.id.tv_ad_ok);
        if (!TextUtils.isEmpty(btnText)) {
            tvOk.setText(btnText);
        } else {
            tvOk.setText("确定");
        }
        findViewById(R.id.layout_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.layout_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK leaves the dialog open unless the override dismisses it.
                ok();
            }
        });
    }

    /**
     * Empty hook that subclasses override.
     */
    public void ok() {

    }
}
