/*
 * Routes an incoming "url" extra: if ProtocolHelper.parseSchemeUrl does not handle it, the URL is
 * passed through UrlBuilder and opened in WebViewActivity, and the activity finishes on every
 * branch.
 */
package cn.lannenia.wlreader.module.webview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.lannenia.wlreader.basecomponent.manager.UrlBuilder;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.common.help.ProtocolHelper;
import cn.lannenia.wlreader.module.main.ui.WebViewActivity;

public class SchemeActivity extends EFragmentActivity {
    private Activity activity;
    private Context appContext;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        this.appContext = getApplicationContext();
        this.url = getIntent().getStringExtra("url");

        // A missing or empty extra does nothing and closes at once.
        if (TextUtils.isEmpty(this.url)) {
            finish();
        } else if (!ProtocolHelper.parseSchemeUrl(this.activity, this.url)) {
            WebViewActivity.open(this.activity, UrlBuilder.build(this.appContext, this.url));
            finish();
        } else {
            finish();
        }
    }
}
