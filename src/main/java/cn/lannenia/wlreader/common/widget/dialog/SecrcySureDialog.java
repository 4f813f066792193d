/*
 * Non-cancellable dialog built from a fixed layout. It shows a policy link and two action views
 * that call overridable hooks. The link opens the policy page in WebViewActivity, using a URL that
 * ApiManager builds with the auth token.
 */
package cn.lannenia.wlreader.common.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.common.constant.HttpConstant;
import cn.lannenia.wlreader.module.main.ui.WebViewActivity;

public class SecrcySureDialog extends Dialog {
    public SecrcySureDialog(final Activity activity) {
        super(activity, R.style.custom_dialog);
        setContentView(R.layout.dialog_secrecy_sure_layout);
        // Back press and outside taps cannot close it; neither action view dismisses it either, so
        // the hooks must do that.
        setCancelable(false);


        TextView mScanView = findViewById(R.id.tv_scan);
        TextView mCommitView = findViewById(R.id.tv_commit);
        TextView mSecrecyView = findViewById(R.id.tv_secrecy);
        // Html.fromHtml renders the font tag so only the bracketed part is coloured.
        mSecrecyView.setText(Html.fromHtml("您还可以查看 <font color='#B08462'>《隐私政策》</font>"));
        // The application context is used to build the URL, while the activity starts the web
        // page.
        mSecrecyView.setOnClickListener(v -> WebViewActivity.startActivity(
                activity, ApiManager.parseStaticUrlWithAuthToken(
                        activity.getApplicationContext(),
                        HttpConstant.H5_URL_POLICY)));
        mScanView.setOnClickListener(v -> onCancle());
        mCommitView.setOnClickListener(v -> onSure());

    }

    /**
     * Empty hook for the cancel view; overriding classes decide what happens, including dismissal.
     */
    public void onCancle() {
    }

    public void onSure() {
    }
}
