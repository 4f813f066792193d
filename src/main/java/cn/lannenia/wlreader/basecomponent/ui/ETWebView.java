/*
 * WebView that applies the same settings whichever constructor builds it: JavaScript and DOM
 * storage are on, and pages lay out against a wide viewport zoomed out to fit the screen.
 */
package cn.lannenia.wlreader.basecomponent.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 应用内网页控件：开启 JavaScript、DOM 存储与缩放适配
 */
public class ETWebView extends WebView {

    public ETWebView(Context context) {
        super(context);
        // Both constructors run init, so a view inflated from XML gets the same settings as one
        // made in code.
        init();
    }

    public ETWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
