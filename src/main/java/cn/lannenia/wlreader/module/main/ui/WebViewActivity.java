/*
 * Shows one web page, or two pages switched by tabs, in an ETWebView that is created in code and
 * added to ll_x5webview. Callers pass the URL and an optional title as intent extras. onCreate
 * reads them, Init builds the views and loads the first page, and SetWebView then installs the
 * clients that send every link through loadUrl. loadUrl passes app schemes to ProtocolHelper,
 * loads http and file URLs, and opens anything else in an external app. The step counter tracks
 * in-page navigation so back and close can tell whether to go back in web history or close the
 * activity; a Handler carries progress-bar and title updates to the UI.
 */
package cn.lannenia.wlreader.module.main.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.common.MLog;
import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.basecomponent.ui.ETWebView;
import cn.lannenia.wlreader.basecomponent.ui.InterceptRelativeLayout;
import cn.lannenia.wlreader.common.constant.HttpConstant;
import cn.lannenia.wlreader.common.help.ProtocolHelper;

import com.lannenia.baselib.utils.StringUtil;

public class WebViewActivity extends EFragmentActivity {
    private InterceptRelativeLayout root;
    private String webTitle = "";
    private String webUrl = "";
    private String webTitle2 = "";
    private String webUrl2 = "";

    private Context ctx;
    /**
     * Number of pages reached through links inside the page. loadUrl subtracts one again when a
     * link is handled without loading a page. Example: open a page and follow two links, step
     * becomes 2; after two backs it is 0, and the next back closes the activity.
     */
    private int step = 0;
    /**
     * Two-tab mode is set in onCreate only when both webUrl2 and webTitle2 are non-empty;
     * isDefaultFirst chooses which tab loads first.
     */
    private boolean isTwoTabMode = false;
    private boolean isDefaultFirst = true;
    private boolean needShowUrl = false;
    /**
     * Message codes handled by handler: show the progress bar, hide and reset it, and apply a
     * received page title.
     */
    private static final int SHOW_PROGRESSBAR = 1;
    private static final int HIDE_PROGRESSBAR = 2;
    private static final int GET_WEB_TITLE = 3;
    /**
     * An OK result for this request code makes onActivityResult reload the current page with the
     * stored auth token.
     */
    private static int REQUEST_CODE = 1001;
    private TextView tv_web_title;
    private TextView tv_web_url;
    private TextView tv_top_right;
    private ProgressBar pb_progress;
    private ETWebView wv_webView;
    private TextView title1, title2;
    private View tab1_indicator, tab2_indicator;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View view_back;
    private View view_share;
    private View view_coin;
    private View ll_btm_nav;
    private ImageView backImg;
    private AccountPreference accountPreference;
    /**
     * A copy of the single-tab webUrl taken before the intent-data fallback. onResume reloads it
     * when it contains /myDeepTask.html.
     */
    private String mUrl = "";
    private View view_close;
    private View top_back;
    private View btn_main;
    private LinearLayout ll_x5webview;
    private boolean fullScreen = false;

    /**
     * The caller sets fullScreen directly; the URL is not checked for isFullScreen=1.
     */
    public static void startActivity(Context context, String url, boolean fullScreen) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("webUrl", url);
        intent.putExtra("fullScreen", fullScreen);
        context.startActivity(intent);
    }

    /**
     * Each call returns a new listener. Only close, top back and refresh react; other views given
     * this listener do nothing when clicked.
     */
    public View.OnClickListener onClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.view_close:
                        finish();
                        break;
                    case R.id.top_back:
                        pressBack();
                        break;
                    case R.id.img_top_right_refresh:
                        wv_webView.reload();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * @param activity
     * @param url      WebUrl
     */
    public static void startActivity(Activity activity, @NonNull String url) {
        // Marks the page as isNormalWeb, and turns on full screen when the URL contains
        // isFullScreen=1, for example a URL ending in ?id=7&isFullScreen=1.
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("webUrl", url);
        intent.putExtra("isNormalWeb", true);
        if (!StringUtil.isEmpty(url) && url.contains("isFullScreen=1")) {
            intent.putExtra("fullScreen", true);
        }
        activity.startActivity(intent);
    }

    /**
     * @param activity
     * @param webUrl   WebUrl
     * @param web      WebUrl对应的title
     */
    public static void startActivity(Activity activity, @NonNull String webUrl, String web) {
        // Uses the same full-screen test as above and passes a fixed title, which GET_WEB_TITLE
        // then keeps instead of the page's own title.
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("webUrl", webUrl);
        intent.putExtra("webTitle", web);
        if (!StringUtil.isEmpty(webUrl) && webUrl.contains("isFullScreen=1")) {
            intent.putExtra("fullScreen", true);
        }
        activity.startActivity(intent);
    }

    /**
     * 旧入口：先交给 ProtocolHelper 处理 scheme，未处理时打开网页
     */
    public static void open(Activity activity, String url) {
        // The URL opens as a web page only when ProtocolHelper reports that it did not handle it
        // as an app scheme.
        if (!ProtocolHelper.parseSchemeUrl(activity, url)) {
            startActivity(activity, url);
        }
    }

    /**
     * 旧入口：同 open，带标题
     */
    public static void openWithTitle(Activity activity, String url, String title, boolean isNormalWeb) {
        if (!ProtocolHelper.parseSchemeUrl(activity, url)) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("webUrl", url);
            intent.putExtra("webTitle", title);
            intent.putExtra("isNormalWeb", isNormalWeb);
            activity.startActivity(intent);
        }
    }

    /**
     * 旧入口：同 open
     */
    public static void start(Activity activity, String url) {
        open(activity, url);
    }

    /**
     * Must run after onCreate has read the extras, because it loads webUrl or the chosen tab's URL
     * immediately. It creates the web view, so SetWebView has to come after it; the first load
     * therefore starts before the clients are installed.
     */
    public void Init() {
        view_close = findViewById(R.id.view_close);
        view_close.setOnClickListener(onClick());
        // The close button starts hidden; checkWebViewRoute shows it once the user has moved past
        // the first page.
        view_close.setVisibility(View.GONE);

        top_back = findViewById(R.id.top_back);
        top_back.setOnClickListener(onClick());

        ll_btm_nav = findViewById(R.id.ll_btm_nav);
        view_back = findViewById(R.id.view_back);
        view_back.setOnClickListener(onClick());
        view_share = findViewById(R.id.view_share);
        view_share.setOnClickListener(onClick());
        view_coin = findViewById(R.id.view_coin);
        view_coin.setOnClickListener(onClick());
        btn_main = findViewById(R.id.view_main);
        btn_main.setOnClickListener(onClick());


        backImg = (ImageView) findViewById(R.id.back_img);
        backImg.setOnClickListener(view -> finish());

        pb_progress = (ProgressBar) findViewById(R.id.progressBar1);

        swipeRefreshLayout =
                (SwipeRefreshLayout) findViewById(R.id.swipeRefreshView);
        swipeRefreshLayout.setColorSchemeResources(R.color.swip_color1, R.color.swip_color2);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                wv_webView.reload();
                // The spinner stops at once, and onPageFinished also clears it if it is still
                // showing.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        swipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, @Nullable View child) {
                // Pull-to-refresh works only while the page is scrolled to its top.
                return wv_webView.getScrollY() > 0;
            }
        });
        ll_x5webview = (LinearLayout) findViewById(R.id.ll_x5webview);
        wv_webView = new ETWebView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        wv_webView.setLayoutParams(lp);
        ll_x5webview.addView(wv_webView);
        tv_web_title = (TextView) findViewById(R.id.web_title);
        tv_web_url = (TextView) findViewById(R.id.web_url);
        tv_web_url.setVisibility(View.GONE);
        title1 = (TextView) findViewById(R.id.tv_title1);
        title2 = (TextView) findViewById(R.id.tv_title2);
        tab1_indicator = findViewById(R.id.tab1_indicator);
        tab2_indicator = findViewById(R.id.tab2_indicator);
        // In two-tab mode the single title and URL lines are hidden, and each tab tap loads its
        // URL and recolours the tabs. An empty URL for the default tab is not loaded, but that tab
        // is still marked selected.
        if (isTwoTabMode) {
            findViewById(R.id.rl_twoTab).setVisibility(View.VISIBLE);
            tv_web_title.setVisibility(View.GONE);
            tv_web_url.setVisibility(View.GONE);
            title1.setText(webTitle);
            title2.setText(webTitle2);
            title1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    loadUrl(wv_webView, webUrl);
                    selectTab1();
                }
            });
            title2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    loadUrl(wv_webView, webUrl2);
                    selectTab2();
                }
            });
            if (isDefaultFirst) {
                if (!TextUtils.isEmpty(webUrl))
                    loadUrl(wv_webView, webUrl);
                selectTab1();
            } else {
                if (!TextUtils.isEmpty(webUrl2))
                    loadUrl(wv_webView, webUrl2);
                selectTab2();
            }
        } else {
            if (!TextUtils.isEmpty(webUrl))
                loadUrl(wv_webView, webUrl);

            if (!TextUtils.isEmpty(webTitle)) {
                tv_web_title.setText(webTitle);
            }
        }
        ll_btm_nav.setVisibility(View.GONE);
        top_back.setVisibility(View.VISIBLE);

        img_top_right_refresh = (ImageView) findViewById(R.id.img_top_right_refresh);
        img_top_right_refresh.setOnClickListener(onClick());

        getIntent().getBooleanExtra("showNovelRecord", false);

        tv_top_right = findViewById(R.id.tv_top_right);
        // The "我的反馈" link shows only when webUrl exactly equals the QA page URL after
        // parseStaticUrlWithAuthToken has added the token, so callers must build the QA URL the
        // same way for it to appear.
        if (!TextUtils.isEmpty(webUrl)) {
            String qaLink = ApiManager.parseStaticUrlWithAuthToken(ctx, HttpConstant.H5_URL_QA_LINK);
            if (qaLink.equals(webUrl)) {//是否是常见问题
                tv_top_right.setVisibility(View.VISIBLE);
                tv_top_right.setText("我的反馈");
                tv_top_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(WebViewActivity.this, ApiManager.parseStaticUrlWithAuthToken(ctx, HttpConstant.H5_URL_FEEDBACK_RECORD));
                    }
                });
            } else {
                tv_top_right.setVisibility(View.GONE);
            }
        } else {
            tv_top_right.setVisibility(View.GONE);
        }

        getIntent().getBooleanExtra("showCardRecord", false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only after an OK result for REQUEST_CODE, and only while the current page's host
        // matches webUrl or webUrl2 from the intent. The page is rebuilt with the same scheme,
        // host, path and query, with auth_token replaced by the stored token or appended if it is
        // missing. For example, ?a=1&auth_token=old becomes ?a=1&auth_token=new. A key that
        // appears twice is kept once with its first value, the fragment is dropped, and any parse
        // error leaves the page unchanged.
        if (REQUEST_CODE == requestCode && resultCode == Activity.RESULT_OK && isTokenHost(wv_webView.getUrl())) {
            try {
                Uri url = Uri.parse(wv_webView.getUrl());
                Uri.Builder builder = new Uri.Builder().scheme(url.getScheme()).authority(url.getAuthority()).path(url.getPath());
                boolean containToken = false;
                for (String key : url.getQueryParameterNames()) {
                    String value = url.getQueryParameter(key);
                    if ("auth_token".equals(key)) {
                        containToken = true;
                        value = accountPreference.getAuthToken();
                    }
                    builder.appendQueryParameter(key, value);
                }
                if (!containToken) {
                    builder.appendQueryParameter("auth_token", accountPreference.getAuthToken());
                }
                loadUrl(wv_webView, builder.build().toString());
            } catch (Exception e) {
            }
        }
    }

    private boolean isTokenHost(String pageUrl) {
        // A null URL or one without a host, such as a file page, never matches. A missing extra
        // becomes the string "null" through String.valueOf, which parses with no host and so
        // matches nothing.
        String host = pageUrl == null ? null : Uri.parse(pageUrl).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        return host.equalsIgnoreCase(Uri.parse(String.valueOf(getIntent().getStringExtra("webUrl"))).getHost())
                || host.equalsIgnoreCase(Uri.parse(String.valueOf(getIntent().getStringExtra("webUrl2"))).getHost());
    }


    private ImageView img_top_right_refresh;

    /**
     * Web-client callbacks post here so that the progress bar and title are changed on the main
     * thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PROGRESSBAR:
                    // A new load cancels any pending hide so the bar does not vanish partway
                    // through the load.
                    handler.removeMessages(HIDE_PROGRESSBAR);
                    pb_progress.setVisibility(View.VISIBLE);
                    break;
                case HIDE_PROGRESSBAR:
                    pb_progress.setVisibility(View.INVISIBLE);
                    // Resetting to 0 lets the next load's progress climb from the start.
                    pb_progress.setProgress(0);
                    break;
                case GET_WEB_TITLE:
                    try {
                        String title = (String) msg.obj;
                        String url = wv_webView.getUrl();
                        Uri uri = Uri.parse(url);
                        // The page's own title is shown only when no title came through the
                        // intent; the URL line appears only when needShowUrl is set.
                        if (TextUtils.isEmpty(webTitle)) {
                            if (needShowUrl) {
                                tv_web_url.setVisibility(View.VISIBLE);
                                tv_web_url.setText(url);
                            }
                            tv_web_title.setText(title);
                        }
                        uri.getQueryParameter("id");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void pressBack() {
        // Goes back in web history only for pages reached through in-page links. When step is 0
        // the activity closes, even if the web view still has history.
        if (wv_webView.canGoBack() && step > 0) {
            step--;
            wv_webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back follows the same rule as the top back button and is always consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            pressBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void selectTab1() {
        title1.setTextColor(getResources().getColor(R.color.white));
        title2.setTextColor(getResources().getColor(R.color.sub_color3));
        tab1_indicator.setVisibility(View.VISIBLE);
        tab2_indicator.setVisibility(View.INVISIBLE);
    }

    private void selectTab2() {
        title1.setTextColor(getResources().getColor(R.color.sub_color3));
        title2.setTextColor(getResources().getColor(R.color.white));
        tab1_indicator.setVisibility(View.INVISIBLE);
        tab2_indicator.setVisibility(View.VISIBLE);
    }

    private ValueAnimator animation;
    private ValueAnimator.AnimatorUpdateListener mAnimatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The start-up animation fills the bar to at most 90 over 3 seconds; an animated value
            // of 0.5 gives 45. It only ever raises the bar, so real progress above its value is
            // kept.
            int degree = (int) (90 * (Float) animation.getAnimatedValue());
            if (degree > pb_progress.getProgress()) {
                pb_progress.setProgress(degree);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = getApplicationContext();
        accountPreference = AccountPreference.getInstance(ctx);
        setContentView(R.layout.activity_webview);
        root = (InterceptRelativeLayout) findViewById(R.id.root);
        setTheme(root);

        // Both webUrl2 and webTitle2 are needed for two tabs. If either is missing, only the
        // single-page extras are read, and fullScreen and the data-URI fallback apply only in that
        // case.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("webUrl2")) && !TextUtils.isEmpty(getIntent().getStringExtra("webTitle2"))) {// 两个标签页webview
            isTwoTabMode = true;
            webTitle = getIntent().getStringExtra("webTitle");
            webUrl = getIntent().getStringExtra("webUrl");
            webTitle2 = getIntent().getStringExtra("webTitle2");
            webUrl2 = getIntent().getStringExtra("webUrl2");
            isDefaultFirst = getIntent().getBooleanExtra("isDefaultFirst", true);
        } else {
            webTitle = getIntent().getStringExtra("webTitle");
            webUrl = getIntent().getStringExtra("webUrl");
            fullScreen = getIntent().getBooleanExtra("fullScreen", false);
            mUrl = webUrl;
            // With no webUrl extra, the data URI of a VIEW intent is loaded instead. mUrl was
            // copied before this, so it stays null or empty in that case.
            if (TextUtils.isEmpty(webUrl)) {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    webUrl = uri.toString();
                }
            }
        }
        Init();
        SetWebView();
        // Full screen hides the top bar and shows the floating back image instead.
        if (fullScreen) {
            findViewById(R.id.top_nav).setVisibility(View.GONE);
            backImg.setVisibility(View.VISIBLE);
        }
        // Starts the fake progress fill that mAnimatorUpdateListener applies while the first page
        // loads.
        animation = ValueAnimator.ofFloat(0, 1f);
        animation.setDuration(3000);
        animation.addUpdateListener(mAnimatorUpdateListener);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.start();
    }

    @Override
    protected void onDestroy() {
        Log.e("WebviewActivity", "onDestroy");
        // Pending messages and the animator are cleared before the web view is detached and
        // destroyed, so queued updates do not reach views after destruction.
        handler.removeCallbacksAndMessages(null);
        if (animation != null) {
            animation.cancel();
        }
        if (wv_webView != null) {
            ll_x5webview.removeView(wv_webView);
            wv_webView.destroy();
        }
        super.onDestroy();
    }

    private void SetWebView() {
        wv_webView.getSettings().setDomStorageEnabled(true);

        wv_webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Refreshes the close button after each page finishes, using the current step and
                // history.
                checkWebViewRoute();
                MLog.e("CookieStr: " + CookieManager.getInstance().getCookie(s));
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link tap counts as a step before loadUrl, which undoes the count if the
                // link is handled elsewhere. Returning true means the web view never follows the
                // link by itself.
                step++;
                loadUrl(wv_webView, url);
                return true;
            }
        });
        wv_webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the hide goes through the handler; below 100 the bar is set directly, so
                // it can fall below the value the animation set.
                if (newProgress == 100) {
                    handler.sendEmptyMessage(HIDE_PROGRESSBAR);
                } else {
                    pb_progress.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The title goes through the handler so that GET_WEB_TITLE decides whether the
                // intent title overrides it.
                Message msg = handler.obtainMessage(GET_WEB_TITLE);
                msg.obj = title;
                handler.sendMessage(msg);
                super.onReceivedTitle(view, title);

            }
        });
    }


    public void loadUrl(WebView webView, String url) {

        MLog.d("loadUrl: " + url);
        // Order matters here. Empty URLs, login-reload schemes and app schemes are consumed first
        // and undo the step added by shouldOverrideUrlLoading. A back scheme runs pressBack. Only
        // http and file URLs load in the web view, and anything else goes to an external app; if
        // starting that app fails, step is left as it is.
        if (TextUtils.isEmpty(url)) {
            step--;
            return;
        } else if (ProtocolHelper.parseSchemeLoginReload(url)) {
            step--;
            return;
        } else if (ProtocolHelper.parseSchemeUrl(WebViewActivity.this, url)) {
            step--;
            return;
        } else if (ProtocolHelper.parseSchemeBack(url)) {
            pressBack();
            return;
        } else if (url.startsWith("http") || url.startsWith("file")) {
            handler.sendEmptyMessage(SHOW_PROGRESSBAR);
            // URLs that contain the fixed share-dialog address get native_installed=1 added before
            // loading.
            webView.loadUrl(url.contains("http://www.calendar.example/showImageshareDialog") ? handleWebUrl(url) : url);
            return;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            step--;
            return;
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Appends native_installed=1 with & when the URL already has a query and with ? otherwise; for
     * example, a?x=2 becomes a?x=2&native_installed=1.
     */
    private String handleWebUrl(String url) {
        if (url.contains("?")) {
            url = url + "&" + "native_installed" + "=" + "1";
        } else {
            url = url + "?" + "native_installed" + "=" + "1";
        }
        return url;
    }

    @Override
    protected void onPause() {
        wv_webView.onPause();
        Log.e("WebviewActivity", "onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        wv_webView.onResume();
        // Pages whose initial URL contains /myDeepTask.html reload every time the activity
        // resumes, including the first resume right after onCreate.
        if (mUrl != null && mUrl.contains("/myDeepTask.html")) {
            loadUrl(wv_webView, mUrl);
        }
    }

    private void checkWebViewRoute() {
        if (wv_webView != null) {
            // The close button shows under the same condition pressBack uses to go back in
            // history.
            if (wv_webView.canGoBack() && step > 0) {
                view_close.setVisibility(View.VISIBLE);
            } else {
                view_close.setVisibility(View.GONE);
            }
        }
    }

}
