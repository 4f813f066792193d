/*
 * Shows the app's settings screen. onCreate builds the loading dialog, stores the activity and
 * application context, and then calls initView, which binds each row and starts a background
 * measurement of the cache folder. A single onClick picks its action by view id: it can toggle
 * night mode in ReaderSettings, confirm and run cache clearing, or open other screens and web
 * pages. CacheSizeTask and ClearCacheTask do their file work off the main thread and then update
 * the cache row, and once measured the row keeps its click listener only if the size reaches one
 * mebibyte. openMarket sends a market intent for a package, optionally limited to one store app.
 */
package cn.lannenia.wlreader.module.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannenia.wlreader.basecomponent.common.AppPaths;
import cn.lannenia.wlreader.basecomponent.common.AppUtils;
import cn.lannenia.wlreader.basecomponent.common.Logger;
import cn.lannenia.wlreader.basecomponent.manager.CacheManager;
import cn.lannenia.wlreader.basecomponent.manager.TaskManager;
import cn.lannenia.wlreader.basecomponent.manager.ToastUtils;
import cn.lannenia.wlreader.basecomponent.manager.UrlBuilder;
import cn.lannenia.wlreader.basecomponent.preferences.AppPreferences;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.DmpStatistics;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.basecomponent.ui.LoadingDialog;
import cn.lannenia.wlreader.module.child.SetChildModelActivity;
import cn.lannenia.wlreader.module.reader.ConfirmDialog;
import cn.lannenia.wlreader.module.reader.ReaderSettings;
import cn.lannenia.wlreader.module.webview.WebViewActivity;

import com.netease.nim.uikit.R;

import java.io.File;

public class SettingActivity extends EFragmentActivity implements View.OnClickListener {
    /**
     * Both are assigned in onCreate before initView runs. context holds the application context
     * and is used for settings, toasts and URL building. activity is used wherever a screen is
     * started or a dialog is shown.
     */
    private Activity activity;
    private Context context;
    private RelativeLayout switchLayout;
    /**
     * Created in onCreate. The clear-cache confirm handler shows it, and
     * ClearCacheTask.onPostExecute dismisses it.
     */
    private LoadingDialog loadingDialog;
    private TextView switchView;
    private RelativeLayout dialogLayout;
    private RelativeLayout clearCacheLayout;
    private RelativeLayout feedbackLayout;
    private ImageView backButton;
    private TextView cacheSizeText;
    private RelativeLayout aboutLayout;
    private TextView loginText;
    private RelativeLayout accountLayout;
    private TextView accountText;
    private RelativeLayout versionLayout;
    private TextView versionText;
    private RelativeLayout childModeLayout;
    private RelativeLayout privacyLayout;
    private TextView policyText;
    private TextView agreementText;
    private TextView copyrightText;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Finds each row, registers this activity as its click listener, and sets the starting state
     * of the night-mode switch and the version label from stored settings. context must already be
     * set, because ReaderSettings and AppPreferences are read with it.
     */
    private void initView() {

        privacyLayout = (RelativeLayout) findViewById(R.id.rl_privacy);
        privacyLayout.setOnClickListener(this);
        childModeLayout = (RelativeLayout) findViewById(R.id.rl_childmode);
        childModeLayout.setOnClickListener(this);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_title);
        TextView textView = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        switchLayout = (RelativeLayout) findViewById(R.id.rl_night_mode);
        switchLayout.setOnClickListener(this);
        dialogLayout = (RelativeLayout) findViewById(R.id.rl_dialog_layout);
        dialogLayout.setOnClickListener(this);
        clearCacheLayout = (RelativeLayout) findViewById(R.id.rl_clear_cache);
        clearCacheLayout.setOnClickListener(this);
        feedbackLayout = (RelativeLayout) findViewById(R.id.rl_feedback);
        feedbackLayout.setOnClickListener(this);
        accountText = (TextView)findViewById(R.id.tv_phone);
        aboutLayout = (RelativeLayout) findViewById(R.id.rl_about);
        aboutLayout.setOnClickListener(this);
        accountLayout = (RelativeLayout) findViewById(R.id.rl_account);
        accountLayout.setOnClickListener(this);
        switchView = (TextView) findViewById(R.id.switch_btn);
        cacheSizeText = (TextView) findViewById(R.id.tv_size);
        // The size is measured in the background. Until CacheSizeTask finishes, the cache row
        // keeps the listener set above, so an early tap still opens the confirm dialog.
        TaskManager.execute(new CacheSizeTask());
        // The switch image follows the stored night-mode flag; onClick changes the image and the
        // flag together.
        if (ReaderSettings.getInstance(context).isNightMode()) {
            switchView.setBackground(getResources().getDrawable(R.mipmap.nim_icon_switch_open));
        } else {
            switchView.setBackground(getResources().getDrawable(R.mipmap.nim_icon_switch_close));
        }
        loginText = (TextView) findViewById(R.id.tv_exit_login);
        loginText.setOnClickListener(this);
        versionText = (TextView) findViewById(R.id.tv_version);
        // When a newer version is flagged, the label uses the highlight colour. Otherwise it shows
        // the up-to-date message in the normal colour. The same flag decides what a tap on the
        // version row does.
        if (AppPreferences.getInstance(context).hasNewVersion()) {
            versionText.setTextColor(getResources().getColor(R.color.color_f85359));
            versionText.setText("");
        } else {
            versionText.setTextColor(getResources().getColor(R.color.color_121212));
            versionText.setText("当前已是最新版本");
        }
        versionLayout = (RelativeLayout) findViewById(R.id.rl_version);
        versionLayout.setOnClickListener(this);
        policyText=(TextView)findViewById(R.id.tv_privacy_policy);
        agreementText=(TextView)findViewById(R.id.tv_user_agreement);
        copyrightText=(TextView)findViewById(R.id.tv_copyright_statement);
        policyText.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        copyrightText.setOnClickListener(this);
    }

    @Override
    public int getDefaultStatusBarColor() {
        return Color.parseColor("");
    }

    @Override
    public void onClick(View v) {
        // Each branch compares the clicked view's id, and ids not listed here fall through with no
        // effect.
        if (v.getId() == R.id.iv_back) {
            this.onBackPressed();
        } else if (v.getId() == R.id.rl_night_mode) {
            // Reads the current flag, writes the opposite value and swaps the switch image to
            // match, so the image and the stored setting stay in step.
            if (ReaderSettings.getInstance(context).isNightMode()) {
                switchView.setBackground(getResources().getDrawable(R.mipmap.nim_icon_switch_close));
                ReaderSettings.getInstance(context).setNightMode(false);
            } else {
                switchView.setBackground(getResources().getDrawable(R.mipmap.nim_icon_switch_open));
                ReaderSettings.getInstance(context).setNightMode(true);
            }
            DmpStatistics.onClickEvent("", "", "", "");
        } else if (v.getId() == R.id.rl_dialog_layout) {
            VoucherDialog voucherDialog = new VoucherDialog(activity,true);
            voucherDialog.show();
        } else if(v.getId()==R.id.rl_clear_cache){
            // The message says that ads, images and videos are cleared and that books downloaded
            // to the bookshelf are kept. Only ok starts clearing; cancel just closes the dialog.
            new ConfirmDialog(activity,"","","","清理的缓存包括广告、图片、视频等，书架中已下载的书籍缓存不受影响") {
                @Override
                public void ok() {
                    // The task is queued before the loading dialog appears.
                    // ClearCacheTask.onPostExecute checks isShowing before it dismisses the
                    // dialog.
                    TaskManager.execute(new ClearCacheTask());
                    loadingDialog.showLoading();
                    this.dismiss();
                }

                @Override
                public void onCancel() {
                    this.dismiss();
                }
            }.show();
        } else if(v.getId()==R.id.rl_about){
            AboutUsActivity.start(activity);
        } else if(v.getId()==R.id.tv_exit_login){
            LoginActivity.start(activity);
            DmpStatistics.onClickEvent("", "", "", "");
        } else if(v.getId()==R.id.rl_feedback){
            AppUtils.openFeedback(context);
        } else if(v.getId()==R.id.rl_account){
            WebViewActivity.open(activity, UrlBuilder.build(context,"https://static.bookapp.example/static/logout"));
            DmpStatistics.onClickEvent("", "", "", "");
        }else if(v.getId()==R.id.rl_version){
            // When a newer version is flagged, this opens the store page through openMarket with
            // an empty store package, so the system chooses which app handles the market link.
            // Otherwise it only shows the up-to-date toast.
            if (AppPreferences.getInstance(context).hasNewVersion()) {
                openMarket(context, "cn.lannenia.novel", "");
            } else {
                ToastUtils.show(context,"当前已是最新版本");
            }
            DmpStatistics.onClickEvent("", "", "", "");
        }else if(v.getId()==R.id.tv_privacy_policy){
            WebViewActivity.open(activity, UrlBuilder.build(context,"https://static.bookapp.example/static/app/policy"));
        }else if(v.getId()==R.id.tv_user_agreement){
            WebViewActivity.open(activity, UrlBuilder.build(context,"https://static.bookapp.example/static/app/userAgreement"));
        }else if(v.getId()==R.id.tv_copyright_statement){
            WebViewActivity.open(activity, UrlBuilder.build(context,"https://static.bookapp.example/static/app/copyrightStatement"));
        } else if(v.getId()==R.id.rl_privacy){
            PrivateSettingActivity.start(activity);
        }else if(v.getId()==R.id.rl_childmode){
            SetChildModelActivity.start(activity);
            DmpStatistics.onClickEvent("", "", "", "");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_layout);
        // Created before initView, so it exists before any click can reach the clear-cache handler
        // that shows it.
        loadingDialog = new LoadingDialog(this, true);
        activity = this;
        // Must be set before initView, which reads settings and queues tasks using it.
        context = getApplicationContext();
        initView();
        DmpStatistics.onPageCreate("70005", "-2", "", "");
    }


    @Override
    protected void onResume() {
        super.onResume();
        DmpStatistics.onPageResume("70005", "-1041", "", "");
        // The account label is refreshed on every resume, so a login or logout done on a screen
        // opened from here shows up on return.
        if(AppUtils.isLoggedIn(context)){
            accountText.setText("");
        }else {
            accountText.setText("");
        }
    }

    /**
     * Measures the cache folder off the main thread. It returns a formatted size, or an empty
     * string when the size is below one mebibyte or the measurement throws.
     */
    public class CacheSizeTask extends AsyncTask<Object, Object, String> {
        @Override
        protected String doInBackground(Object[] params) {
            // Starting at zero means an exception from getFolderSize leaves the total at zero,
            // which then takes the below-threshold path.
            double cacheSize = 0;
            try {
                cacheSize += CacheManager.getFolderSize(new File(AppPaths.CACHE_DIR));
            } catch (Exception e) {
                Logger.log("not Volley image cache");
            }

            // The threshold is 1024 * 1024 = 1,048,576 in getFolderSize's units. For example,
            // 500,000 returns an empty string, while 2,000,000 goes to formatSize.
            if (cacheSize < 1024 * 1024)
                return "";

            return CacheManager.formatSize(cacheSize);


        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // An empty result means there is nothing to clear: the label is blanked and the
            // listener is removed so taps do nothing. Otherwise the size is shown and this
            // activity is registered as the listener again.
            if (TextUtils.isEmpty(s)) {
                cacheSizeText.setText("");
                clearCacheLayout.setOnClickListener(null);//不可点击
            } else {
                cacheSizeText.setText(s);
                clearCacheLayout.setOnClickListener(SettingActivity.this);
            }

        }
    }
    /**
     * Deletes the cache folder through CacheManager off the main thread. Back on the main thread
     * it hides the loading dialog and puts the cache row into its empty, unclickable state without
     * measuring again.
     */
    public class ClearCacheTask extends AsyncTask<Object, Object, Boolean> {
        @Override
        protected Boolean doInBackground(Object[] params) {
            CacheManager.deleteFolder(AppPaths.CACHE_DIR, false);

            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            ToastUtils.show(context,"");
            super.onPostExecute(aBoolean);
            // Skips the dismiss when the activity is finishing or the dialog is already hidden,
            // since the task can complete after the user has left the screen.
            if (!isFinishing() && loadingDialog.isShowing())
                loadingDialog.dismiss();

            cacheSizeText.setText("");
            clearCacheLayout.setOnClickListener(null);
        }
    }

    /**
     * Builds a market details URI for the package and starts it with FLAG_ACTIVITY_NEW_TASK, so
     * any Context can launch it. An empty package name returns at once. Any exception, such as no
     * app handling the intent, is only printed as a stack trace.
     */
    public static void openMarket(Context context, String appPkgName, String marketPkgName) {
        try {
            if (TextUtils.isEmpty(appPkgName)) {
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + appPkgName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // A non-empty store package limits the intent to that app; an empty one leaves the
            // choice to the system.
            if (!TextUtils.isEmpty(marketPkgName)) {
                intent.setPackage(marketPkgName);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
