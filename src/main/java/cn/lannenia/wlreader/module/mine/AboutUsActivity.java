/*
 * Shows the about page: a title bar pushed below the status bar, the app version, and text links
 * that each open a web page in WebViewActivity with common parameters added by UrlBuilder.
 * onCreate sets the layout and status bar style before initView looks up the views and registers
 * this activity as their single click listener, so onClick dispatches by view id. Tapping the logo
 * quickly several times opens a dialog listing package, channel, version, OS and brand details;
 * clickCount and lastClickTime carry that state between taps.
 */
package cn.lannenia.wlreader.module.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.common.ChannelUtil;
import cn.lannenia.wlreader.basecomponent.common.MLog;
import cn.lannenia.wlreader.basecomponent.common.PackageHelper;
import cn.lannenia.wlreader.basecomponent.common.StatusBarUtil;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.manager.UrlBuilder;
import cn.lannenia.wlreader.basecomponent.ui.CustomETImageView;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.basecomponent.ui.CustomDialog;
import cn.lannenia.wlreader.module.main.ui.WebViewActivity;

/**
 * 关于我们-版本信息相关页面
 */
public class AboutUsActivity extends EFragmentActivity implements View.OnClickListener {
    /**
     * Same object as this, kept for calls that need the activity itself: opening web pages and
     * building the dialog.
     */
    private Activity activity;
    /**
     * Application context from onCreate, used for lookups that need no window: status bar height,
     * version name, package info and URL parameters.
     */
    private Context mContext;
    private RelativeLayout titleLayout;
    private ImageView backImage;
    private CustomETImageView logoImage;
    private TextView versionText;
    private TextView policyText;
    private TextView userAgreementText;
    private TextView copyrightText;
    private TextView serviceText;

    /**
     * Must run after setContentView, or every findViewById here returns null. Only the back
     * button, the logo and the four text links get click listeners; the version text is display
     * only.
     */
    private void initView() {
        titleLayout = (RelativeLayout) findViewById(R.id.layout_title_title);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        // Push the title bar down by the status bar height so it is not drawn under the status
        // bar; editing the params in place takes effect because this runs in onCreate, before the
        // first layout pass.
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(mContext);

        backImage = findViewById(R.id.basetitle_back_image);
        backImage.setOnClickListener(this);
        logoImage = findViewById(R.id.iv_about_logo);
        logoImage.setOnClickListener(this);
        TextView title = findViewById(R.id.tv_title);
        versionText = findViewById(R.id.tv_version);
        // Concatenating with an empty string turns whatever getVerName returns into text, so a
        // null result shows as "null" instead of throwing.
        versionText.setText("" + UtilsManager.getVerName(mContext));
        policyText = findViewById(R.id.tv_policy);
        userAgreementText = findViewById(R.id.tv_user_agreement);
        copyrightText = findViewById(R.id.tv_copyright);
        serviceText = findViewById(R.id.tv_about_us_customer_service);

        serviceText.setOnClickListener(this);
        policyText.setOnClickListener(this);
        userAgreementText.setOnClickListener(this);
        copyrightText.setOnClickListener(this);
    }

    /**
     * 作为一个工具方法，在指定的activity上弹出
     *
     * @param activity 当前的activity
     */
    public static void start(Activity activity) {
        Intent starter = new Intent(activity, AboutUsActivity.class);
        activity.startActivity(starter);
    }

    /**
     * Taps counted in the current one-second window, and the time that window started; both
     * persist for the life of the activity.
     */
    int clickCount = 0;
    long lastClickTime = 0;
    @Override
    public void onClick(View v) {
        String url = "";
        switch (v.getId()) {
            case R.id.basetitle_back_image:
                AboutUsActivity.this.onBackPressed();
                break;
            case R.id.iv_about_logo:
                // 快速连续点击logo时弹出应用信息
                long currentTime = System.currentTimeMillis();
                // A tap more than 1000 ms after the window start opens a new window at count 0;
                // the start time is only updated here, so later taps are measured from the first
                // tap of the run, not the previous one. Example: taps at 0, 150, 300, 450, 600 and
                // 750 ms give counts 0 through 5, and the sixth opens the dialog.
                if (currentTime - lastClickTime > 1000) {
                    lastClickTime = currentTime;
                    clickCount = 0;
                } else {
                    clickCount++;
                }
                // Equality rather than >= means a seventh or eighth tap in the same window opens
                // no further dialog; a new run must start after the window expires.
                if (clickCount == 5) {
                    final CustomDialog dialog = new CustomDialog(activity);
                    // Touches outside do not close the dialog; the right button's listener
                    // dismisses it.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setLeftButton(null, null);
                    dialog.setRightButton("",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                    dialog.setTitle("Confirm Information");
                    PackageHelper appInfo = new PackageHelper(mContext);
                    // Each line is "label: value" ending in a newline except the last; the same
                    // text is logged through MLog and shown as the dialog message.
                    StringBuilder sb = new StringBuilder();
                    sb.append("Package: ").append(mContext.getPackageName()).append("\n");
                    sb.append("Channel: ").append(ChannelUtil.getChannel(mContext)).append("\n");
                    sb.append("VersionCode: ").append(appInfo.getLocalVersionCode()).append("\n");
                    sb.append("VersionName: ").append(appInfo.getLocalVersionName()).append("\n");
                    sb.append("OSVersion: ").append(appInfo.getOSVersion()).append("\n");
                    sb.append("Brand: ").append(appInfo.getBrand()).append("\n");
                    sb.append("ReleaseTime: ").append("").append("\n");
                    sb.append("DevelopMode: ").append(false).append("\n");
                    sb.append("TEST_API_MODE: ").append(false);
                    MLog.d("Confirm Information", sb.toString());
                    dialog.setMessage(sb.toString());
                    dialog.show();
                }
                break;
            case R.id.tv_about_us_customer_service:
                url = "";
                // Every link goes through appendCommonParams so the page gets the app's common
                // query parameters, and is opened in WebViewActivity on this activity.
                WebViewActivity.open(activity, UrlBuilder.appendCommonParams(mContext, url));
                break;
            case R.id.tv_user_agreement:
                url = "https://static.reader.example/static/app/userAgreement";
                WebViewActivity.open(activity, UrlBuilder.appendCommonParams(mContext, url));
                break;
            case R.id.tv_policy:
                url = "https://static.reader.example/static/app/policy";
                WebViewActivity.open(activity, UrlBuilder.appendCommonParams(mContext, url));
                break;
            case R.id.tv_copyright:
                url = "https://static.reader.example/static/app/copyrightStatement";
                WebViewActivity.open(activity, UrlBuilder.appendCommonParams(mContext, url));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        mContext = getApplicationContext();
        setContentView(R.layout.activity_about_us);
        // If the dark status bar theme cannot be applied, the bar is painted black; otherwise it
        // gets color 0, which is fully transparent in ARGB.
        if (!StatusBarUtil.setStatusBarDarkTheme(AboutUsActivity.this, true)) {
            StatusBarUtil.setStatusBarColor(this, Color.BLACK);
        } else {
            StatusBarUtil.setStatusBarColor(this, 0);
        }
        // Runs last because it needs both the inflated layout and mContext set above.
        initView();
    }
}
