/*
 * Launch screen that shows a splash image, asks for permissions, counts app starts per day, sets
 * up the ad, push and statistics SDKs, and then sends the user on. onCreate handles launches from
 * a push notification or with a towhere extra, and startup continues in onPermissionChecked.
 * Without deep-link data, that method runs initData, which fetches the system config and then
 * calls ensureLoginThenEnter; that logs in by device id when needed and ends in enterMain or the
 * favourite-picking flow. With deep-link data it either routes at once or logs in first and opens
 * the main screen carrying the link. A failed login opens LoginActivity, and onActivityResult then
 * either enters the main screen or exits the process.
 */
package cn.lannenia.wlreader.module;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import cn.magicwindow.MLinkAPIFactory;
import cn.psea.sdk.PeacockManager;
import cn.lannenia.wlreader.MainActivity;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.api.ReceiveCheckApi;
import cn.lannenia.wlreader.api.AccountRepository;
import cn.lannenia.wlreader.app.AppStateChecker;
import cn.lannenia.wlreader.basecomponent.common.ChannelUtil;
import cn.lannenia.wlreader.basecomponent.common.Logger;
import cn.lannenia.wlreader.basecomponent.common.AppPaths;
import cn.lannenia.wlreader.basecomponent.common.StatusBarUtils;
import cn.lannenia.wlreader.basecomponent.manager.ManagerInitializer;
import cn.lannenia.wlreader.basecomponent.manager.ToastUtils;
import cn.lannenia.wlreader.basecomponent.manager.UrlBuilder;
import cn.lannenia.wlreader.basecomponent.network.callback.RequestCallback2;
import cn.lannenia.wlreader.basecomponent.preference.AccountManager;
import cn.lannenia.wlreader.basecomponent.preference.AppPreferences;
import cn.lannenia.wlreader.basecomponent.preference.ConfigProvider;
import cn.lannenia.wlreader.basecomponent.ui.CustomETImageView;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.module.audio.AudioPlayActivity;
import cn.lannenia.wlreader.module.child.ChildMainActivity;
import cn.lannenia.wlreader.module.mine.CustomFavoriteActivity;
import cn.lannenia.wlreader.module.mine.LoginActivity;
import cn.lannenia.wlreader.module.push.PushInitializer;
import cn.lannenia.wlreader.module.reader.ReaderSettings;
import cn.lannenia.wlreader.module.startup.StartupTask;
import cn.lannenia.wlreader.module.webview.WebViewActivity;
import cn.lannenia.wlreader.netunit.bean.CheckHasReceiveBean;
import cn.lannenia.wlreader.netunit.bean.LoginBean;
import cn.lannenia.wlreader.netunit.bean.SystemConfigBean;

import com.getui.gs.ias.core.GsConfig;
import com.getui.gs.sdk.GsManager;
import com.igexin.sdk.PushManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends EFragmentActivity {

    private CustomETImageView splashImage;

    /**
     * Set in onResume and cleared in onPause. countdownRunnable reads it to decide whether
     * initData may run now or must wait.
     */
    private boolean resumed;
    /**
     * Set when the countdown ends while the screen is not in front, so that onResume runs initData
     * later.
     */
    private boolean delayFinished;

    private Activity activity;

    private AccountManager userStore;

    private AppPreferences configStore;
    private PeacockManager peacockManager;

    /**
     * Set only when automatic login failed and LoginActivity was opened. onActivityResult then
     * checks the stored login state before exiting.
     */
    private boolean needLogin = false;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    // Counts down once per second, then loads data (or waits until resumed)
    private Runnable countdownRunnable = new Runnable() {
        // Starting at five, the fifth run brings the count to zero and stops rescheduling, so
        // there are four one-second delays in all.
        private int count = 5;

        @Override
        public void run() {
            count--;
            if (count > 0) {
                handler.postDelayed(countdownRunnable, 1000);
            } else {
                if (resumed) {
                    initDataRunnable.run();
                } else {
                    delayFinished = true;
                }
            }
        }
    };

    Runnable initDataRunnable = new Runnable() {
        @Override
        public void run() {
            initData();
        }
    };


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.ac_spalsh);
        initView();
        StatusBarUtils.tintStatusBar(activity);//设置statubar着色
        // When an existing task is brought to the front, the splash closes at once and none of the
        // startup below runs.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {

            String[] list = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};
            requiredPermisson(list);

            // Push launches are handled alongside the normal flow. With a stored login, the
            // feedback is sent and the action routed right away; without one, a device-id login
            // runs first and the same steps follow in its success callback.
            if (getIntent().getBooleanExtra("isFromPush", false)) {
                if (AppStateChecker.isLoggedIn(getApplicationContext())) {

                    String taskid = getIntent().getStringExtra("taskid");
                    String messageid = getIntent().getStringExtra("messageid");
                    if (!TextUtils.isEmpty(taskid) && !TextUtils.isEmpty(messageid)) {
                        // Feedback is reported to PushManager only when both ids came with the
                        // intent.
                        boolean result = PushManager.getInstance().sendFeedbackMessage(activity.getApplicationContext(), taskid, messageid, 90003);
                        Log.d("PushMsgParser", "call sendFeedbackMessage = " + (result ? "success" : "failed"));
                    }
                    String action = getIntent().getStringExtra("action");
                    // An action that ActionRouter does not handle is opened as a web page built
                    // from the same action string.
                    if (!ActionRouter.route(this, action)) {
                        WebViewActivity.start(this, UrlBuilder.build(getApplicationContext(), action));
                    }
                } else {
                    new AccountRepository(getApplicationContext()).login(ConfigProvider.getInstance(getApplicationContext()).getDeviceId(), new RequestCallback2() {
                        @Override
                        public void onStart(Object object) {

                        }

                        @Override
                        public void onSuccess(Object object) {

                            LoginBean bean = (LoginBean) object;
                            LoginBean.LoginBeans data = bean.data;
                            if (data != null) {
                                String token = data.auth_token;
                                // Account fields are stored only for a non-empty token. The
                                // feedback and routing below run either way.
                                if (token != null && !token.equals("")) {
                                    AccountManager.getInstance(getApplicationContext()).setAuthToken(bean.data.auth_token);
                                    AccountManager.getInstance(getApplicationContext()).setBindPhone(bean.data.bind_phone);
                                    AccountManager.getInstance(getApplicationContext()).setTeenager(bean.data.teenager != 0);
                                }
                            }
                            String taskid = getIntent().getStringExtra("taskid");
                            String messageid = getIntent().getStringExtra("messageid");
                            if (!TextUtils.isEmpty(taskid) && !TextUtils.isEmpty(messageid)) {
                                boolean result = PushManager.getInstance().sendFeedbackMessage(activity.getApplicationContext(), taskid, messageid, 90003);
                                Log.d("PushMsgParser", "call sendFeedbackMessage = " + (result ? "success" : "failed"));
                            }
                            String action = getIntent().getStringExtra("action");
                            if (!ActionRouter.route(SplashActivity.this, action)) {
                                WebViewActivity.start(SplashActivity.this, UrlBuilder.build(getApplicationContext(), action));
                            }
                        }

                        @Override
                        public void onFail(Object object) {
                            // On login failure the push action is dropped and only a toast is
                            // shown.
                            ToastUtils.show(getApplicationContext(), "网络异常，请检查重试");


                        }
                    });
                }
            }
            // Independent of the push handling. A towhere of AudioPlayActivity opens the player,
            // passing the book and chapter ids through unchanged as strings.
            String towhere = getIntent().getStringExtra("towhere");
            if (!TextUtils.isEmpty(towhere)) {
                if (towhere.equals("AudioPlayActivity")) {
                    String bookid = getIntent().getStringExtra("book_id");
                    String chapterid = getIntent().getStringExtra("chapter_id");
                    Intent intent = new Intent(this, AudioPlayActivity.class);
                    intent.putExtra("book_id", bookid);
                    intent.putExtra("chapter_id", chapterid);
                    startActivity(intent);
                }
            }

        }
    }



    private void initView() {
        splashImage = (CustomETImageView) findViewById(R.id.splash_img_view);
        // RGB_565 uses two bytes per pixel instead of the four of ARGB_8888, which halves the
        // bitmap's memory.
        Bitmap bitmap = decodeRawBitmap(this, R.raw.ic_splash);
        splashImage.setImageBitmap(bitmap);
    }


    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacks(initDataRunnable);
        }
        super.onDestroy();
    }


    // The back key is ignored on the splash screen
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean isUseGestureView() {
        return false;
    }

    @Override
    public int getDefaultStatusBarColor() {
        return Color.TRANSPARENT;
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, such as the one in onPermissionChecked, see this
        // intent rather than the one that created the activity.
        setIntent(intent);
        Uri uri = intent.getData();
        if (uri != null) {
            Logger.log("魔窗: " + uri);
            // Deep-link data goes to the MLink router. Without data, checkYYB is called instead.
            MLinkAPIFactory.createAPI(getApplicationContext()).router(uri);
        } else {
            MLinkAPIFactory.createAPI(getApplicationContext()).checkYYB();
        }
        String jumpUrl = intent.getStringExtra("jumpUrl");
        if (jumpUrl != null && !"".equals(jumpUrl)) {
            // Only the value main has an effect: it opens the main (or child) screen at once and
            // finishes the splash.
            if ("main".equals(jumpUrl)) {
                enterMain(true);
            }

        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // With this cleared, a countdown that ends in the background only sets delayFinished and
        // leaves initData to onResume.
        resumed = false;
    }

    @Override
    protected void onPermissionChecked(boolean granted) {
        configStore = AppPreferences.getInstance(getApplicationContext());
        userStore = AccountManager.getInstance(getApplicationContext());

        // Both day-of-year and year are compared, so the same day number in another year still
        // counts as a new day. For example, a last start on day 40 and now day 40 of the next year
        // resets the count to 1.
        long lastStartTime = configStore.getLastStartTime();
        Calendar last = Calendar.getInstance();
        last.setTimeInMillis(lastStartTime);
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());

        // The first launch time is written once, while the stored value is still zero.
        if(configStore.getFirstStartTime() == 0){
            configStore.setFirstStartTime(System.currentTimeMillis());

        }
        // A new day resets the start counter
        if (last.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR) || last.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            configStore.setStartCount(1);
            ReaderSettings.getInstance(getApplicationContext()).setDailyCount(0);
        } else {
            int startCount = configStore.getStartCount();
            // Pre-increment stores the new value. For example, a stored 2 becomes 3, and the log
            // prints 3.
            configStore.setStartCount(++startCount);
            Logger.log("===APP START COUNTER: " + startCount);
        }

        configStore.setLaunchFlag(true);
        configStore.setLaunchExtra("");

        // The ad SDK gets the user id, common info, device identifiers as a JSON string and the
        // channel before initPeacockAD. A JSONException skips only the identifier data; the
        // channel and init calls still run.
        peacockManager = PeacockManager.getInstance(activity.getApplicationContext(), AppPaths.peacockDir);
        peacockManager.setCommonData(String.valueOf(userStore.getUid()), AppPreferences.getInstance(getApplicationContext()).getCommonInfo());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("oaid", ConfigProvider.getInstance(activity.getApplicationContext()).getOaid());
            jsonObject.put("aaid", ConfigProvider.getInstance(activity.getApplicationContext()).getAaid());
            peacockManager.setCommonJSONData(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        peacockManager.setChannel(ChannelUtil.getChannel(getApplicationContext()));
        peacockManager.initPeacockAD("9,50", null);


        // The remaining SDK setup runs 300 ms later on this activity's handler, after
        // onPermissionChecked has returned.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new StartupTask().execute(getApplicationContext());
                PushInitializer.init(getApplicationContext(), false);
                // gs初始化
                GsConfig.setInstallChannel(ChannelUtil.getChannel(getApplicationContext()));
                GsManager.getInstance().init(getApplicationContext());
                ManagerInitializer.init();

            }
        }, 300);

        final Uri mLink = getIntent().getData();
        Logger.debug("Splash mLink = " + mLink);
        // Without deep-link data, initData is started here only when permissions were granted; a
        // denied result does not start it.
        if (mLink == null) {
            if (granted) {
                initDataRunnable.run();
            }
        } else {
            // With deep-link data and a stored login, the link is routed directly and the splash
            // closes. Otherwise a device-id login runs first.
            if (AppStateChecker.isLoggedIn(getApplicationContext())) {
                ActionRouter.route(this, mLink.toString());
                finish();
            } else {
                new AccountRepository(getApplicationContext()).login(ConfigProvider.getInstance(getApplicationContext()).getDeviceId(), new RequestCallback2() {
                    @Override
                    public void onStart(Object object) {

                    }

                    @Override
                    public void onSuccess(Object object) {
                        LoginBean bean = (LoginBean) object;
                        LoginBean.LoginBeans data = bean.data;
                        if (data != null) {
                            String token = data.auth_token;
                            if (token != null && !token.equals("")) {
                                userStore.setAuthToken(bean.data.auth_token);
                                userStore.setBindPhone(bean.data.bind_phone);
                                AccountManager.getInstance(getApplicationContext()).setTeenager(bean.data.teenager != 0);
                            }
                        }
                        // The screen is chosen from the stored teenager flag: the value just
                        // saved, or the earlier value if the response carried no token. The link
                        // travels in the schemeUrl extra.
                        if (userStore.isTeenager()) {
                            Intent i = new Intent(SplashActivity.this, ChildMainActivity.class);
                            i.putExtra("schemeUrl", mLink.toString());
                            startActivity(i);
                            finish();
                        } else {
                            Intent i = new Intent(SplashActivity.this, MainActivity.class);
                            i.putExtra("schemeUrl", mLink.toString());
                            startActivity(i);
                            finish();
                        }
                    }

                    @Override
                    public void onFail(Object object) {
                        ToastUtils.show(getApplicationContext(), "网络异常，请检查重试");
                        // Unlike the push path, a failed login here still enters the main screen,
                        // but without the link.
                        enterMain(true);
                    }
                });
            }

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Runs an initData that the countdown finished while the screen was paused.
        if (delayFinished) {
            initDataRunnable.run();
        }
    }


    private void initData() {
        AccountRepository.requestSystemConfig(getApplicationContext(), new RequestCallback2() {
            @Override
            public void onStart(Object object) {
            }

            @Override
            public void onSuccess(Object object) {
                SystemConfigBean bean = (SystemConfigBean) object;
                // Config fields are stored only when present. ensureLoginThenEnter runs on both
                // success and failure, so a failed config fetch does not block startup.
                if (bean != null && bean.data != null) {
                    AppPreferences.getInstance(getApplicationContext()).setCopyRight(bean.data.copy_right);
                    long value = bean.data.server_time;
                    if (value > 0) {
                        // The offset is server time minus local time. For example, server
                        // 1,000,500 ms and local 1,000,000 ms store 500. A non-positive
                        // server_time leaves the earlier offset in place.
                        long differ = value - System.currentTimeMillis();
                        ConfigProvider.getInstance(getApplicationContext()).setServerTimeOffset(differ);
                    }
                    String director = bean.data.server_domain;
                    if (director != null && !"".equals(director)) {
                        AppPreferences.getInstance(getApplicationContext()).setServerDomain(bean.data.server_domain);
                    }
                }
                ensureLoginThenEnter();
            }

            @Override
            public void onFail(Object object) {
                ensureLoginThenEnter();
            }
        });
    }

    private void checkReceiveFlag() {
        ReceiveCheckApi.checkHasReceive(getApplicationContext(), new RequestCallback2() {
            @Override
            public void onStart(Object object) {
            }

            @Override
            public void onSuccess(Object object) {
                CheckHasReceiveBean bean = (CheckHasReceiveBean) object;
                if (bean != null && bean.data != null) {
                    CheckHasReceiveBean.CheckHasReceiveBeans data = bean.data;
                    // Flag 0 opens CustomFavoriteActivity instead of the main screen. Any other
                    // flag, missing data or a failed request enters the main screen.
                    if (data.flag == 0) {
                        CustomFavoriteActivity.start(activity, true);
                        finish();

                    } else {
                        enterMain(true);

                    }

                } else {
                    enterMain(true);
                }
            }

            @Override
            public void onFail(Object object) {
                enterMain(true);

            }
        });

    }

    /**
     * If already logged in, goes straight to enterMain; otherwise logs in by device id. After a
     * successful login, the very first entry is recorded with its time and goes through
     * checkReceiveFlag, while later entries go to enterMain.
     */
    public void ensureLoginThenEnter() {
        if (!AppStateChecker.isLoggedIn(getApplicationContext())) {
            new AccountRepository(getApplicationContext()).login(ConfigProvider.getInstance(getApplicationContext()).getDeviceId(), new RequestCallback2() {
                @Override
                public void onStart(Object object) {

                }

                @Override
                public void onSuccess(Object object) {

                    LoginBean bean = (LoginBean) object;
                    LoginBean.LoginBeans data = bean.data;
                    if (data != null) {
                        String token = data.auth_token;
                        if (token != null && !token.equals("")) {
                            AccountManager.getInstance(getApplicationContext()).setAuthToken(bean.data.auth_token);
                            AccountManager.getInstance(getApplicationContext()).setTeenager(bean.data.teenager != 0);
                        }
                    }
                    if (!userStore.hasEntered()) {
                        userStore.setEntered(true);
                        userStore.setEnterTime(System.currentTimeMillis());
                        checkReceiveFlag();

                    } else {
                        enterMain(true);
                    }
                }

                @Override
                public void onFail(Object object) {
                    // LoginActivity is opened for a result with the request code that
                    // onActivityResult checks. The toast is skipped once the activity is
                    // finishing.
                    Intent i = new Intent(SplashActivity.this, LoginActivity.class);
                    SplashActivity.this.startActivityForResult(i, 10005);
                    needLogin = true;
                    if (!isFinishing()) {
                        ToastUtils.show(getApplicationContext(), "网络异常，请检查重试");
                    }
                }
            });

        } else {
            enterMain(true);
        }
    }

    /**
     * Chooses ChildMainActivity when the stored teenager flag is set, else MainActivity. The
     * animation argument only adds the fade transition, and the splash finishes in both branches.
     */
    private void enterMain(boolean animation) {
        if (AccountManager.getInstance(activity).isTeenager()) {
            startActivity(new Intent(activity, ChildMainActivity.class));
            if (animation) {
                overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
            }
            finish();
        } else {
            startActivity(new Intent(activity, MainActivity.class));
            if (animation) {
                overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
            }
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code matches the one used to start LoginActivity. RESULT_OK enters the main
        // screen. Any other result enters it only when needLogin is set and a login is now stored;
        // otherwise the process exits.
        if (requestCode == 10005) {
            if (resultCode == RESULT_OK) {
                enterMain(true);
            } else {
                if (needLogin) {
                    if (AppStateChecker.isLoggedIn(getApplicationContext())) {
                        enterMain(true);
                    } else {
                        System.exit(0);
                    }
                } else {
                    System.exit(0);
                }
            }
        }
    }


    /**
     * Reads a raw resource as a bitmap and closes the stream in finally, whether decoding succeeds
     * or throws; an error on close is only printed. Returns whatever decodeStream returns, which
     * is null for data it cannot decode.
     */
    public static Bitmap decodeRawBitmap(Context context, int id) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        InputStream is = context.getResources().openRawResource(id);
        try {
            return BitmapFactory.decodeStream(is, null, options);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
