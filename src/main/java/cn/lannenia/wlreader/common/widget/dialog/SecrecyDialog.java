/*
 * Shows a consent dialog that cannot be cancelled. Its two text links each open a constant page
 * URL, passed through ApiManager with the auth token, in WebViewActivity. Its two buttons call
 * onCancle and onSure, which do nothing unless overridden.
 */
package cn.lannenia.wlreader.common.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.widget.TextView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.common.constant.HttpConstant;
import cn.lannenia.wlreader.module.main.ui.WebViewActivity;

public class SecrecyDialog extends Dialog {

    public SecrecyDialog(Activity activity) {
        super(activity, R.style.custom_dialog);
        setContentView(R.layout.dialog_secrecy_layout);
        // Back presses and outside taps cannot close the dialog, so closing it is left to whatever
        // onCancle or onSure do.
        setCancelable(false);
        TextView mScanTV = findViewById(R.id.tv_scan);
        TextView mCommitTV = findViewById(R.id.tv_commit);
        TextView mSecrecyTV = findViewById(R.id.tv_secrecy);
        TextView mPocly = findViewById(R.id.tv_pocly);
        mPocly.setOnClickListener(v -> WebViewActivity.startActivity(activity, ApiManager.parseStaticUrlWithAuthToken(activity.getApplicationContext(), HttpConstant.H5_URL_USER_AGREEMENT), "用户协议"));
        mSecrecyTV.setText(Html.fromHtml("您还可以查看 <font color='#B08462'>《隐私政策》</font>"));
        // Only the bracketed title is coloured by the font tag; the whole view is the click
        // target.
        mSecrecyTV.setOnClickListener(v -> WebViewActivity.startActivity(activity, ApiManager.parseStaticUrlWithAuthToken(activity.getApplicationContext(), HttpConstant.H5_URL_POLICY), "隐私政策"));
        mScanTV.setOnClickListener(v -> onCancle());
        mCommitTV.setOnClickListener(v -> onSure());
    }

    /**
     * Runs on a tap of the commit view; empty here, so the dialog stays open unless an override
     * dismisses it.
     */
    public void onSure() {

    }

    public void onCancle() {

    }
}
