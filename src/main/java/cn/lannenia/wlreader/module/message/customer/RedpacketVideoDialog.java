/*
 * Builds the incentive-video offer dialog with a title, an OK button whose text falls back to a
 * default when empty, and a close area. The OK area calls the overridable ok() and then reports a
 * click.
 */
package cn.lannenia.wlreader.module.message.customer;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.lannenia.wlreader.R;

import com.lannenia.novel.netpluginlibrary.NetPluginManager;

/**
 * 红包视频信息弹窗
 */

public class RedpacketVideoDialog extends Dialog {
    /**
     *
     * @param title 标题
     * @param btnText 按钮文案
     */
    public RedpacketVideoDialog(Activity mActivity, String title, String btnText) {
        super(mActivity, R.style.HelpInfoDialog);
        setContentView(R.layout.dialog_redpacket_video);
        setCancelable(true);

        TextView tvTitle = (TextView) findViewById(R.id.tv_ad_title);
        String tTitle = "";
        // A null or empty title shows an empty string.
        if (TextUtils.isEmpty(title)) {
            tTitle ="";
        } else {
            tTitle = title;
        }
        tvTitle.setText(tTitle);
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

        // OK does not dismiss the dialog by itself. The override decides, and
        // RedpacketGrapInfoActivity's override dismisses first.
        findViewById(R.id.layout_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ok();
                NetPluginManager.getInstance().getStatistics().reportClick("70016", "-1042", "", "");
            }
        });
        // The show event is reported when the dialog is constructed, before show() is called.
        NetPluginManager.getInstance().getStatistics().reportShow("70016", "-1041", "", "");

    }

    /**
     * Empty hook for subclasses, run on each OK tap.
     */
    public void ok() {

    }
}
