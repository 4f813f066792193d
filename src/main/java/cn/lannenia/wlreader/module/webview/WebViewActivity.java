/*
 * Shows a web page in an in-app WebView, either as a single page or as two tabs that switch
 * between two URLs from the intent extras. Every navigation, whether the first load, a tab tap, a
 * link or a reload after login, goes through loadPage. loadPage hands app links to ActionRouter,
 * loads http and file URLs in the WebView, and sends other schemes to a VIEW intent. redirectCount
 * tracks in-page navigations, and both the back key and the close button depend on it. A
 * main-thread handler, fed by the web clients, shows and hides the progress bar and copies the
 * page title into the header.
 */
package cn.lannenia.wlreader.module.webview;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.lannenia.wlreader.basecomponent.account.AccountManager;
import cn.lannenia.wlreader.basecomponent.common.LogUtils;
import cn.lannenia.wlreader.basecomponent.manager.UrlBuilder;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.DmpTracker;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.basecomponent.ui.ETWebView;
import cn.lannenia.wlreader.basecomponent.ui.InterceptRelativeLayout;
import cn.lannenia.wlreader.basecomponent.ui.StatusBarHelper;
import cn.lannenia.wlreader.module.ActionRouter;

import com.netease.nim.uikit.R;

public class WebViewActivity extends EFragmentActivity {
    private AccountManager accountManager;
    /**
     * Maps the animated fraction 0..1 to progress 0..90, e.g. a fraction of 0.5 gives 45. It only
     * ever raises the bar, so it never pulls progress back below a higher value set by
     * onProgressChanged.
     */
    private ValueAnimator.AnimatorUpdateListener progressListener = new ValueAnimator.AnimatorUpdateListener() {
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            int floatValue = (int) (((float) 90) * ((Float) valueAnimator.getAnimatedValue()).floatValue());
            if (floatValue > WebViewActivity.this.progressBar.getProgress()) {
                WebViewActivity.this.progressBar.setProgress(floatValue);
            }
        }
    };
    /**
     * URL and title of the single page, or of the first tab in dual mode; secondTitle and
     * secondUrl belong to the second tab.
     */
    private String url = "";
    private String title = "";
    private String secondTitle = "";
    private String secondUrl = "";
    private ValueAnimator progressAnimator;
    /**
     * Holds the "id" query parameter of the last page whose title arrived with a non-empty id.
     * Pages without one leave the earlier value in place.
     */
    private String queryId;
    private boolean showUrl = false;
    private boolean defaultFirstTab = true;
    private boolean hasDualTabs = false;
    /**
     * Incremented for each navigation intercepted by the WebViewClient. It is decremented when
     * loadPage does not load the URL in the WebView, and on each goBack. Back steps through
     * WebView history only while it is above zero.
     */
    private int redirectCount = 0;
    private InterceptRelativeLayout rootLayout;
    private SwipeRefreshLayout swipeRefresh;


    /**
     * Request code that onActivityResult matches before refreshing the auth_token of the current
     * page.
     */
    private static int REQUEST_CODE = 1001;
    /**
     * Set only in single-page mode, from the webUrl extra before any fallback to the intent data.
     * onResume reloads it when it is the deep task page.
     */
    private String initialUrl = "";
    private Context appContext;


    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Acts only on RESULT_OK (-1), and only when the current page's host matches the host of
        // the webUrl or webUrl2 extra, so the token is appended only on the hosts this screen was
        // opened with.
        if (REQUEST_CODE == i && i2 == -1 && isTokenHost(this.webView.getUrl())) {
            try {
                // Reload the current page with the current auth_token
                Uri parse = Uri.parse(this.webView.getUrl());
                Uri.Builder appendQueryParameter = new Uri.Builder().scheme(parse.getScheme()).authority(parse.getAuthority()).path(parse.getPath());
                boolean z = false;
                for (String str : parse.getQueryParameterNames()) {
                    String queryParameter = parse.getQueryParameter(str);
                    if ("auth_token".equals(str)) {
                        queryParameter = this.accountManager.getToken();
                        z = true;
                    }
                    appendQueryParameter.appendQueryParameter(str, queryParameter);
                }
                // A page without an auth_token parameter gets one appended after its existing
                // parameters.
                if (!z) {
                    appendQueryParameter.appendQueryParameter("auth_token", this.accountManager.getToken());
                }
                loadPage(this.webView, appendQueryParameter.build().toString());
            } catch (Exception e) {
            }
        }
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.e("WebviewActivity", "onCreate");
        this.appContext = getApplicationContext();
        this.accountManager = AccountManager.getInstance(this.appContext);
        setContentView(R.layout.activity_web_view);
        DmpTracker.trackIntent(getIntent());
        new StatusBarHelper((Activity) this, true);
        getIntent().getBooleanExtra("isNormalWeb", true);
        getIntent().getLongExtra("adId", 0L);
        this.rootLayout = (InterceptRelativeLayout) findViewById(R.id.rl_web_root_view);
        setTheme(this.rootLayout);
        getIntent().getStringExtra("articalId");
        // Dual-tab mode needs both webUrl2 and webTitle2. If either is empty, the screen shows a
        // single page.
        if (TextUtils.isEmpty(getIntent().getStringExtra("webUrl2")) || TextUtils.isEmpty(getIntent().getStringExtra("webTitle2"))) {
            this.title = getIntent().getStringExtra("webTitle");
            this.url = getIntent().getStringExtra("webUrl");
            this.initialUrl = this.url;
            // With no webUrl extra, the URL comes from the intent's data Uri, as when the screen
            // is opened from a link. initialUrl stays empty in that case.
            if (TextUtils.isEmpty(this.url)) {
                Uri data = getIntent().getData();
                if (data != null) {
                    this.url = data.toString();
                }
            }
        } else {
            this.hasDualTabs = true;
            this.title = getIntent().getStringExtra("webTitle");
            this.url = getIntent().getStringExtra("webUrl");
            this.secondTitle = getIntent().getStringExtra("webTitle2");
            this.secondUrl = getIntent().getStringExtra("webUrl2");
            this.defaultFirstTab = getIntent().getBooleanExtra("isDefaultFirst", true);
        }
        // initViews creates the WebView and starts the first load. setupWebView then reads
        // this.webView, so it has to run after initViews.
        initViews();
        setupWebView();
        // Simulated progress: over 3 seconds the bar eases towards 90 until real progress from the
        // page overtakes it.
        this.progressAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        this.progressAnimator.setDuration(3000L);
        this.progressAnimator.addUpdateListener(this.progressListener);
        this.progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        this.progressAnimator.start();
        getIntent().getBooleanExtra("isResourcePage", false);
        getIntent().getStringExtra("resCode");
        getIntent().getStringExtra("resId");
    }


    protected void onDestroy() {
        // Detaching the WebView from the layout before destroy() keeps it out of the view tree
        // when it is torn down.
        if (this.rootLayout != null) {
            this.rootLayout.removeAllViews();
        }
        Log.e("WebviewActivity", "onDestroy");
        this.webView.removeAllViews();
        this.webView.destroy();
        // Drops pending progress and title messages, since handling them would touch the destroyed
        // WebView.
        this.handler.removeCallbacksAndMessages(null);
        if (this.progressAnimator != null) {
            this.progressAnimator.cancel();
        }
        super.onDestroy();
    }

    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Only key-down of the back key (code 4, action 0) is taken over. Returning true stops the
        // default back handling from also closing the screen.
        if (i != 4 || keyEvent.getAction() != 0) {
            return super.onKeyDown(i, keyEvent);
        }
        goBackOrFinish();
        return true;
    }

    protected void onPause() {
        this.webView.onPause();
        Log.e("WebviewActivity", "onPause");
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
        this.webView.onResume();
        // Reloads the deep task page every time the screen resumes, including the first resume
        // right after onCreate.
        if (this.initialUrl != null && this.initialUrl.contains("/myDeepTask.html")) {
            loadPage(this.webView, this.initialUrl);
        }
    }

    public int getAsGestureViewScale() {
        return 5;
    }

    private void setupWebView() {
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                CookieManager cookieManager = CookieManager.getInstance();
                WebViewActivity.this.updateBackButton();
                LogUtils.logDebug("CookieStr: " + (cookieManager.getCookie(url) != null ? "present" : "none"));
                if (WebViewActivity.this.swipeRefresh != null && WebViewActivity.this.swipeRefresh.isRefreshing()) {
                    WebViewActivity.this.swipeRefresh.setRefreshing(false);
                }
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            // Returning true means the WebView never navigates on its own, and every link goes
            // through loadPage. The count goes up first; loadPage lowers it again when the URL is
            // not loaded in the WebView.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebViewActivity.this.redirectCount = WebViewActivity.this.redirectCount + 1;
                WebViewActivity.this.loadPage(WebViewActivity.this.webView, url);
                return true;
            }
        });
        this.webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                // Completion goes through message 2. Message 1, sent at the start of the next
                // load, removes any queued 2, so a late "finished" from the previous page cannot
                // hide the bar.
                if (newProgress == 100) {
                    WebViewActivity.this.handler.sendEmptyMessage(2);
                } else {
                    WebViewActivity.this.progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            public void onReceivedTitle(WebView view, String title) {
                // The title travels as the message's obj and is applied on the main thread by case
                // 3.
                Message message = WebViewActivity.this.handler.obtainMessage(3);
                message.obj = title;
                WebViewActivity.this.handler.sendMessage(message);
                super.onReceivedTitle(view, title);
            }
        });
    }

    private void updateBackButton() {
        if (this.webView != null) {
            // The same condition that goBackOrFinish uses for going back. The close button is
            // shown only when a back step would stay inside this screen.
            if (!this.webView.canGoBack() || this.redirectCount <= 0) {
                this.closeButton.setVisibility(8);
            } else {
                this.closeButton.setVisibility(0);
            }
        }
    }

    private void goBackOrFinish() {
        // Each back step undoes one counted navigation; otherwise the screen closes.
        if (this.webView.canGoBack() && this.redirectCount > 0) {
            this.redirectCount--;
            this.webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * The selected tab gets white text and a visible indicator. The other tab's indicator is made
     * INVISIBLE (4), so the row keeps its layout.
     */
    private void selectFirstTab() {
        this.tabFirst.setTextColor(getResources().getColor(R.color.white));
        this.tabSecond.setTextColor(getResources().getColor(R.color.c_4ae2ff));
        this.tabFirstIndicator.setVisibility(0);
        this.tabSecondIndicator.setVisibility(4);
    }

    private void selectSecondTab() {
        this.tabFirst.setTextColor(getResources().getColor(R.color.c_4ae2ff));
        this.tabSecond.setTextColor(getResources().getColor(R.color.white));
        this.tabFirstIndicator.setVisibility(4);
        this.tabSecondIndicator.setVisibility(0);
    }

    /**
     * Created during field initialization on the main thread. Message 1 marks the start of a load,
     * 2 the end of a load, and 3 carries a page title.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    WebViewActivity.this.handler.removeMessages(2);
                    WebViewActivity.this.progressBar.setVisibility(View.VISIBLE);
                    return;
                case 2:
                    WebViewActivity.this.progressBar.setVisibility(4);
                    WebViewActivity.this.progressBar.setProgress(0);
                    return;
                case 3:
                    try {
                        String title = (String) msg.obj;
                        String url = WebViewActivity.this.webView.getUrl();
                        Uri parse = Uri.parse(url);
                        // The page's own title is shown only when no webTitle extra was given. The
                        // URL line appears only when showUrl is set.
                        if (TextUtils.isEmpty(WebViewActivity.this.title)) {
                            if (WebViewActivity.this.showUrl) {
                                WebViewActivity.this.urlText.setVisibility(View.VISIBLE);
                                WebViewActivity.this.urlText.setText(url);
                            }
                            WebViewActivity.this.titleText.setText(title);
                        }
                        String queryParameter = parse.getQueryParameter("id");
                        if (!TextUtils.isEmpty(queryParameter)) {
                            WebViewActivity.this.queryId = queryParameter;
                            return;
                        }
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                default:
                    return;
            }
        }
    };
    private View toolbar;
    private ImageView shareButton;
    private TextView feedbackButton;
    private LinearLayout webContainer;
    private ETWebView webView;
    private View menuButton;
    private View favoriteButton;
    private View homeButton;
    private View reloadButton;
    private ProgressBar progressBar;
    private View loadingView;
    private TextView titleText;
    private TextView urlText;
    private View closeButton;
    private TextView tabFirst;
    private TextView tabSecond;
    private View tabFirstIndicator;
    private View tabSecondIndicator;

    /**
     * Returns a new listener on each call. Only two ids are handled: the toolbar id steps back
     * like the back key, and the close button finishes even when history remains.
     */
    public View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            public void onClick(View arg0) {
                switch (arg0.getId()) {
                    case 2131297430:
                        goBackOrFinish();
                        return;
                    case R.id.rel_close_btn /*2131298050*/:
                        finish();
                        return;
                    default:
                        return;
                }
            }
        };
    }

    public static void open(Activity activity, String url) {
        // ActionRouter gets the URL first. This screen opens only when the router does not handle
        // it.
        if (!ActionRouter.handleUrl(activity, url)) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("webUrl", url);
            intent.putExtra("isNormalWeb", true);
            activity.startActivity(intent);
        }
    }

    /**
     * The flag z is passed on unchanged as the isNormalWeb extra.
     */
    public static void openWithTitle(Activity activity, String url, String title, boolean z) {
        if (!ActionRouter.handleUrl(activity, url)) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("webUrl", url);
            intent.putExtra("webTitle", title);
            intent.putExtra("isNormalWeb", z);
            activity.startActivity(intent);
        }
    }

    public void initViews() {
        this.closeButton = findViewById(R.id.rel_close_btn);
        this.closeButton.setOnClickListener(createClickListener());
        this.closeButton.setVisibility(8);
        this.toolbar = findViewById(2131297430);
        this.toolbar.setOnClickListener(createClickListener());
        this.loadingView = findViewById(R.id.current_loading);
        this.menuButton = findViewById(R.id.rel_menu_btn);
        this.menuButton.setOnClickListener(createClickListener());
        this.favoriteButton = findViewById(R.id.rel_store_btn);
        this.favoriteButton.setOnClickListener(createClickListener());
        this.homeButton = findViewById(R.id.rel_home_btn);
        this.homeButton.setOnClickListener(createClickListener());
        this.reloadButton = findViewById(R.id.rel_reload_btn);
        this.reloadButton.setOnClickListener(createClickListener());
        this.progressBar = (ProgressBar) findViewById(R.id.pbWeb);
        this.swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        this.swipeRefresh.setColorSchemeResources(R.color.c_00cccc, R.color.c_7ec7d1);
        // The spinner is cleared right after reload() starts. onPageFinished also clears it in
        // case it is still showing.
        this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                WebViewActivity.this.webView.reload();
                WebViewActivity.this.swipeRefresh.setRefreshing(false);
            }
        });
        // Pull-to-refresh starts only when the WebView is scrolled to the top. Otherwise the
        // gesture scrolls the page.
        this.swipeRefresh.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout swipeRefreshLayout, View view) {
                return WebViewActivity.this.webView.getScrollY() > 0;
            }
        });

        this.webContainer = (LinearLayout) findViewById(R.id.rl_webview_root);
        // The WebView is built in code rather than inflated, and added to the container. onDestroy
        // detaches it through rootLayout before destroying it.
        this.webView = new ETWebView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        this.webView.setLayoutParams(lp);
        this.webContainer.addView(this.webView);
        this.titleText = (TextView) findViewById(R.id.tv_web_title);
        this.urlText = (TextView) findViewById(R.id.tv_web_url);
        this.urlText.setVisibility(8);
        this.tabFirst = (TextView) findViewById(R.id.tv_tab_first);
        this.tabSecond = (TextView) findViewById(R.id.tv_tab_second);
        this.tabFirstIndicator = findViewById(R.id.view_first_tab_indicator);
        this.tabSecondIndicator = findViewById(R.id.view_second_tab_indicator);
        if (this.hasDualTabs) {
            findViewById(R.id.ll_dual_tab_title).setVisibility(View.VISIBLE);
            this.titleText.setVisibility(8);
            this.urlText.setVisibility(8);
            this.tabFirst.setText(this.title);
            this.tabSecond.setText(this.secondTitle);
            this.tabFirst.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    WebViewActivity.this.loadPage(WebViewActivity.this.webView, WebViewActivity.this.url);
                    WebViewActivity.this.selectFirstTab();
                }
            });
            this.tabSecond.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    WebViewActivity.this.loadPage(WebViewActivity.this.webView, WebViewActivity.this.secondUrl);
                    WebViewActivity.this.selectSecondTab();
                }
            });
            // The default tab loads its URL when one is present. Its tab is highlighted either
            // way, so an empty URL leaves a blank page under a selected tab.
            if (this.defaultFirstTab) {
                if (!TextUtils.isEmpty(this.url)) {
                    loadPage(this.webView, this.url);
                }
                selectFirstTab();
            } else {
                if (!TextUtils.isEmpty(this.secondUrl)) {
                    loadPage(this.webView, this.secondUrl);
                }
                selectSecondTab();
            }
        } else {
            if (!TextUtils.isEmpty(this.url)) {
                loadPage(this.webView, this.url);
            }
            if (!TextUtils.isEmpty(this.title)) {
                this.titleText.setText(this.title);
            }
        }
        this.loadingView.setVisibility(8);
        this.toolbar.setVisibility(0);

        this.shareButton = (ImageView) findViewById(R.id.iv_share);
        this.shareButton.setOnClickListener(createClickListener());

        getIntent().getBooleanExtra("showNovelRecord", false);

        this.feedbackButton = (TextView) findViewById(R.id.tv_complaint);
        // The feedback button appears only when url exactly equals the help-center URL built by
        // UrlBuilder. Its target opens through open, so ActionRouter may take it first.
        if (TextUtils.isEmpty(this.url) || !UrlBuilder.build(this.appContext, "https://static.reader.example/static/helpCenter").equals(this.url)) {
            this.feedbackButton.setVisibility(View.GONE);
        } else {
            this.feedbackButton.setVisibility(View.VISIBLE);
            this.feedbackButton.setText("我的反馈");
            this.feedbackButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    WebViewActivity.open(WebViewActivity.this, UrlBuilder.build(WebViewActivity.this.appContext, "https://static.reader.example/static/feedbackRecord"));
                }
            });
        }

        getIntent().getBooleanExtra("showCardRecord", false);

    }

    /**
     * Checks run in this order: empty, ignored, handled natively by ActionRouter, back URL, web
     * URL, and anything else. Every branch that does not load into the WebView decrements
     * redirectCount, cancelling the increment from shouldOverrideUrlLoading. E.g. a market: link
     * opens in another app and leaves the count where it was before the tap.
     */
    public void loadPage(WebView webView, String url) {
        LogUtils.log("loadUrl: " + url);
        if (TextUtils.isEmpty(url)) {
            this.redirectCount--;
        } else if (ActionRouter.isIgnoredUrl(url)) {
            this.redirectCount--;
        } else if (ActionRouter.handleUrl((Activity) this, url)) {
            this.redirectCount--;
        } else if (ActionRouter.isBackUrl(url)) {
            // A back URL does not decrement here. goBackOrFinish decrements only when it actually
            // goes back.
            goBackOrFinish();
        } else if (url.startsWith("http") || url.startsWith("file")) {
            this.handler.sendEmptyMessage(1);
            // Only the share-dialog URL gets native_installed=1 added; every other URL loads
            // unchanged.
            webView.loadUrl(url.contains("http://www.calendar.example/showImageshareDialog") ? appendNativeParam(url) : url);
        } else {
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, so the external app opens in its own
                // task.
                intent.setFlags(268435456);
                startActivity(intent);
                this.redirectCount--;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The host comparison ignores case. A missing extra becomes the string "null" through
     * String.valueOf, which parses to a null host, so equalsIgnoreCase returns false for it.
     */
    private boolean isTokenHost(String pageUrl) {
        String host = pageUrl == null ? null : Uri.parse(pageUrl).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        return host.equalsIgnoreCase(Uri.parse(String.valueOf(getIntent().getStringExtra("webUrl"))).getHost())
                || host.equalsIgnoreCase(Uri.parse(String.valueOf(getIntent().getStringExtra("webUrl2"))).getHost());
    }

    /**
     * E.g. ".../showImageshareDialog" becomes ".../showImageshareDialog?native_installed=1", while
     * ".../showImageshareDialog?a=1" becomes ".../showImageshareDialog?a=1&native_installed=1".
     */
    private String appendNativeParam(String url) {
        if (url.contains("?")) {
            return url + "&native_installed=1";
        }
        return url + "?native_installed=1";
    }
}
