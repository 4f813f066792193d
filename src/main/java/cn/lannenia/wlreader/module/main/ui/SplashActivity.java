/*
 * Runs the cold-start sequence before the main screen. Until the user accepts the privacy dialogs
 * once, nothing else happens. After that, requestPermission asks for storage, location and phone
 * permissions, and only a full grant reaches initPeaCockAndLogin. That method starts
 * LaunchService, handles a notification launch, counts today's starts, sets up PeacockManager and
 * schedules SDK set-up, then branches: a push, audio or deep-link launch routes straight to its
 * target, while a normal launch waits one second, fetches system config, logs in as a visitor if
 * needed, and opens gender selection or the main or child screen. The handler, the runnable and
 * accountPreference are shared between these steps.
 */
package cn.lannenia.wlreader.module.main.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import cn.ralvitor.logger.Logger;
import cn.psea.sdk.PeacockManager;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.common.ChannelUtil;
import cn.lannenia.wlreader.basecomponent.common.MidData;
import cn.lannenia.wlreader.basecomponent.common.StatusBarUtil;
import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.basecomponent.manager.FileHelper;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.preferences.DevicePreference;
import cn.lannenia.wlreader.basecomponent.preferences.MyPreferencesSimple;
import cn.lannenia.wlreader.basecomponent.statistic.v3statistic.StatisticsAgent;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.constant.HttpConstant;
import cn.lannenia.wlreader.common.help.ProtocolHelper;
import cn.lannenia.wlreader.common.help.WeatherHelp;
import cn.lannenia.wlreader.common.widget.dialog.NormalDialog;
import cn.lannenia.wlreader.common.widget.dialog.SecrcySureDialog;
import cn.lannenia.wlreader.common.widget.dialog.SecrecyDialog;
import cn.lannenia.wlreader.module.audio.AudioPlayActivity;
import cn.lannenia.wlreader.module.child.ChildMainActivity;
import cn.lannenia.wlreader.module.main.component.LaunchService;
import cn.lannenia.wlreader.module.mine.ui.LoginActivity;
import cn.lannenia.wlreader.module.mine.ui.SelectGenderActivity;
import cn.lannenia.wlreader.netunit.ColdStartNetUnit;
import cn.lannenia.wlreader.netunit.LoginNetUnit;
import cn.lannenia.wlreader.netunit.bean.CheckHasReceiveBean;
import cn.lannenia.wlreader.netunit.bean.LoginBean;
import cn.lannenia.wlreader.netunit.bean.SystemConfigBean;
import cn.lannenia.wlreader.utils.LoginUtils;

import com.getui.gs.ias.core.GsConfig;
import com.getui.gs.sdk.GsManager;
import com.igexin.sdk.PushManager;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.lannenia.baselib.help.ActivityStackHelp;
import com.lannenia.baselib.utils.ActivityUtil;
import com.lannenia.baselib.utils.SharePrefUtil;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 闪屏页
 */

public class SplashActivity extends EFragmentActivity {
    /**
     * Request code for the app-settings screen opened from the permission dialog. onActivityResult
     * asks for the permissions again when it returns, whatever the result code.
     */
    private static final int REQUEST_SETTING = 1;

    /**
     * Request code for LoginActivity, which is started when visitor login fails. RESULT_OK opens
     * the main screen; any other result ends the process.
     */
    public static final int ACTION_LOGIN_SUCCESS = 10005;
    private Activity mActivity;
    /**
     * Main-thread handler that carries both the 300 ms SDK set-up and the one-second runnable;
     * onDestroy removes only the runnable.
     */
    private Handler handler = new Handler();

    /**
     * Assigned in initPeaCockAndLogin. The deep-link login callback and loginVisitor read it, so
     * they depend on that method having run first.
     */
    private AccountPreference accountPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.activity_splash_pure);
        StatusBarUtil.setTranslucentStatus(mActivity);
        // When an existing task is only brought to the front, this new splash instance closes
        // without starting anything.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0){
            finish();
            return;
        }

        // The stored flag is set only by accepting one of the two privacy dialogs. Later launches
        // therefore skip straight to the permission request.
        boolean hasShowSecrecy = MyPreferencesSimple.getInstance(getApplicationContext()).getHasShowSecrecy();
        if(!hasShowSecrecy){
            showUserPrivacyDialog();
        }else{
            requestPermission();
        }
    }

    @Override
    protected void onDestroy() {
        if(handler != null) {
            // Cancels the pending one-second runnable so initData and the login chain do not start
            // after the activity is gone.
            handler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public int getDefaultStatusBarColor() {
        return Color.TRANSPARENT;
    }

    /**
     * Reached only when the stored getHasReceiveFreeBooks flag is false. A flag of 0 from the
     * server opens gender selection. Any other flag, a missing body or a failure opens the main
     * screen.
     */
    private void checkHasReceive(){
        ColdStartNetUnit.checkHasReceive(getApplicationContext(), new BaseNetUnit.StateRequestListener() {
            @Override
            public void onStart(Object onStart) {

            }

            @Override
            public void onSuccess(Object result) {
                CheckHasReceiveBean checkHasReceiveBean = (CheckHasReceiveBean)result;
                if(checkHasReceiveBean != null && checkHasReceiveBean.data != null) {
                    CheckHasReceiveBean.CheckHasReceiveBeans data = checkHasReceiveBean.data;
                    if(data.flag == 0){
                        // SelectGenderActivity takes over here, so the splash finishes without
                        // opening the main screen.
                        SelectGenderActivity.start(mActivity);
                        finish();
                    }else{
                        openMainActivity(true);
                    }
                }else{
                    openMainActivity(true);
                }

            }

            @Override
            public void onTaskCancel() {
            }

            @Override
            public void onFail(Object failInfo) {
                openMainActivity(true);
            }
        });
    }

    private void requestPermission(){
        // RxPermissions emits one Boolean, which is true only when all four permissions are
        // granted. The Disposable is added to mCompositeDisposable.
        mCompositeDisposable.add(new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE)
                .subscribe((Boolean granted) -> {handlePermissionChecked(granted);}));
    }

    private void showPermissionSettingDialog() {
        // The left button leaves the app through existApp. The right button opens the system
        // settings with REQUEST_SETTING, and returning from there runs requestPermission again, so
        // a user who still refuses sees this dialog again.
        new NormalDialog(this).title(getString(R.string.help))
                .content(getString(R.string.string_help_text))
                .btnText(getString(R.string.quit), getString(R.string.settings))
                .setOnBtnClickListener(() -> existApp(), () -> ActivityUtil.startAppSettings(this, REQUEST_SETTING))
                .show();
    }

    private void showUserPrivacyDialog(){
        // Declining this dialog opens the confirm dialog, and declining that one reopens this one,
        // so the two alternate until the user accepts. Either accept stores the flag and requests
        // permissions.
        SecrecyDialog secrecyDialog = new SecrecyDialog(this) {
            @Override
            public void onCancle() {
                dismiss();
                showUserPrivacySureDialog();
            }

            @Override
            public void onSure() {
                MyPreferencesSimple.getInstance(getApplicationContext()).setHasShowSecrecy(true);
                dismiss();
                requestPermission();
            }
        };
        secrecyDialog.show();
    }

    private void showUserPrivacySureDialog(){
        SecrcySureDialog secrcySureDialog = new SecrcySureDialog(this) {
            @Override
            public void onCancle() {
                dismiss();
                showUserPrivacyDialog();
            }

            @Override
            public void onSure() {
                MyPreferencesSimple.getInstance(getApplicationContext()).setHasShowSecrecy(true);
                dismiss();
                requestPermission();
            }
        };
        secrcySureDialog.show();
    }

    public void existApp() {
        ActivityStackHelp.getInstance().exit(false);
    }

    /**
     * The launch continues only when every requested permission is granted; otherwise the settings
     * dialog appears and nothing else starts.
     */
    private void handlePermissionChecked(boolean granted) {
        Logger.d("handlePermissionChecked, " + granted);
        if (! granted) {
            showPermissionSettingDialog();
            return;
        }
        initPeaCockAndLogin();
    }

    /**
     * Returns whether the launch came from a notification tap (isFromPush extra). For such a
     * launch, when both taskid and messageid are present, it reports them back through
     * PushManager, then routes the action extra. ProtocolHelper handles app schemes, and any other
     * value opens as a web page with the auth token added. A user with no login first logs in as a
     * visitor with the device id, and the routing happens in that login callback.
     */
    private boolean handlePushIntent() {
        boolean startFromNotification = getIntent().getBooleanExtra("isFromPush", false);
        if (startFromNotification) {
            if (LoginUtils.isLogin(getApplicationContext())) {
                String taskId = getIntent().getStringExtra("taskid");
                String messageId = getIntent().getStringExtra("messageid");
                if (!TextUtils.isEmpty(taskId) && !TextUtils.isEmpty(messageId)) {
                    boolean result = PushManager.getInstance().sendFeedbackMessage(mActivity.getApplicationContext(), taskId, messageId, 90003);
                    Log.d("PushMsgParser", "call sendFeedbackMessage = " + (result ? "success" : "failed"));
                }
                String action = getIntent().getStringExtra("action");
                if (!ProtocolHelper.parseSchemeUrl(this, action)) {
                    String url = ApiManager.parseStaticUrlWithAuthToken(getApplicationContext(), action);
                    WebViewActivity.startActivity(this, url);
                }
            }else{
                new LoginNetUnit(getApplicationContext()).login(DevicePreference.getInstance(getApplicationContext()).getUserImei(), new BaseNetUnit.StateRequestListener() {
                    @Override
                    public void onStart(Object onStart) {

                    }

                    @Override
                    public void onSuccess(Object result) {
                        LoginBean bean = (LoginBean) result;

                        // Account fields are stored only when the reply carries a non-empty
                        // auth_token, but the push action is routed either way.
                        if (bean.data != null && null != bean.data.auth_token && !bean.data.auth_token.equals("")) {
                            AccountPreference.getInstance(getApplicationContext()).setAuthToken(bean.data.auth_token);
                            AccountPreference.getInstance(getApplicationContext()).setIsBindPhone(bean.data.bind_phone);
                            AccountPreference.getInstance(getApplicationContext()).setLoginMode(bean.data.login_mode);
                            AccountPreference.getInstance(getApplicationContext()).setChildModel(bean.data.teenager!=0);
                        }
                        String taskId = getIntent().getStringExtra("taskid");
                        String messageId = getIntent().getStringExtra("messageid");
                        if (!TextUtils.isEmpty(taskId) && !TextUtils.isEmpty(messageId)) {
                            boolean result1 = PushManager.getInstance().sendFeedbackMessage(mActivity.getApplicationContext(), taskId, messageId, 90003);
                            Log.d("PushMsgParser", "call sendFeedbackMessage = " + (result1 ? "success" : "failed"));
                        }
                        String action = getIntent().getStringExtra("action");
                        if (!ProtocolHelper.parseSchemeUrl(SplashActivity.this, action)) {
                            String url = ApiManager.parseStaticUrlWithAuthToken(getApplicationContext(), action);
                            WebViewActivity.startActivity(SplashActivity.this, url);
                        }

                    }

                    @Override
                    public void onTaskCancel() {

                    }

                    @Override
                    public void onFail(Object failInfo) {
                        // On failure the push action is not routed; only the toast appears.
                        UtilsManager.toast(getApplicationContext(), "网络异常，请检查重试");
                    }
                });
            }
        }

        return startFromNotification;
    }

    private void initLauncherService() {
        // LaunchService starts before the push and login work. On Android O and later it must
        // start as a foreground service, which it answers by calling startForeground.
        Intent intent = new Intent(this, LaunchService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    private void initPeaCockAndLogin() {
        initLauncherService();
        boolean fromPush = handlePushIntent();
        // The launch source is reported with the start count below.
        String launchSource = fromPush ? "push_system"
                : "app_icon";

        MyPreferencesSimple mPrefs = MyPreferencesSimple.getInstance(getApplicationContext());
        accountPreference = AccountPreference.getInstance(getApplicationContext());

        long last_start_time = mPrefs.getLastLaunchTime();

        Calendar commandYdatCal = Calendar.getInstance();
        commandYdatCal.setTimeInMillis(last_start_time);
        Calendar todayCal = Calendar.getInstance();
        todayCal.setTimeInMillis(System.currentTimeMillis());

        // The first launch time is written once, while it still reads 0.
        if (0 == mPrefs.getFirstLaunchTime()) {
            mPrefs.setFirstLaunchTime(System.currentTimeMillis());
        }

        // APP_START_COUNT holds the number to report on the next start today, and defaults to 1.
        // Worked example: on a new day count becomes 1 and 2 is stored; a second start that day
        // reads 2, reports 2 and stores 3. The test checks both DAY_OF_YEAR and YEAR, so the same
        // day number in another year counts as a new day.
        int count = (Integer) SharePrefUtil.getKey("APP_START_COUNT", 1);
        // 如果上次启动时间不是今天
        if (commandYdatCal.get(Calendar.DAY_OF_YEAR) != todayCal
                .get(Calendar.DAY_OF_YEAR) || commandYdatCal.get(Calendar.YEAR) != todayCal.get(Calendar.YEAR)) {
            count = 1;
            SharePrefUtil.put("APP_START_COUNT", count + 1);
        } else {
            SharePrefUtil.put("APP_START_COUNT", count + 1);
        }
        // 统计启动次数
        StatisticsAgent.appStart(this, launchSource, count);
        // Logs count + 1, which is the value just stored for the next start.
        Logger.d("===APP START COUNTER: " + (count + 1));
        // PeacockManager receives the user id, the city key, a JSON object with oaid and aaid, and
        // the channel before initPeacockAD. A JSON error skips only the common JSON data.
        PeacockManager peacockManager = PeacockManager.getInstance(mActivity.getApplicationContext(), MidData.exitPageDir);
        peacockManager.setCommonData(String.valueOf(accountPreference.getUid()), MyPreferencesSimple.getInstance(getApplicationContext()).getCityKey());
        JSONObject object = new JSONObject();
        try{
            object.put("oaid", DevicePreference.getInstance(mActivity.getApplicationContext()).getOAID());
            object.put("aaid", DevicePreference.getInstance(mActivity.getApplicationContext()).getAAID());
            peacockManager.setCommonJSONData(object.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }

        peacockManager.setChannel(ChannelUtil.getChannel(getApplicationContext()));
        peacockManager.initPeacockAD("9,50", null);
        // Weather, push, the active-device SDK and the device-id read are deferred 300 ms. This
        // runnable is not the one onDestroy removes, so it still runs after the splash finishes on
        // the branches below.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new WeatherHelp().init(getApplicationContext());
                cn.lannenia.wlreader.push.PushManager.init(getApplicationContext(), false);
                //接入个推进行活跃设备统计
                GsConfig.setInstallChannel(ChannelUtil.getChannel(getApplicationContext()));
                GsManager.getInstance().init(getApplicationContext());

                //获取 imei，mac，imsi
                FileHelper.getMacImeiImsi();
            }
        }, 300L);

        // A push launch has already routed its target in handlePushIntent, so the splash only
        // closes.
        if (fromPush) {
            finish();
            return;
        }
        // A launch whose towhere extra is AudioPlayActivity opens the player for book_id and
        // chapter_id (0 when absent), and skips config and visitor login.
        if ("AudioPlayActivity".equals(getIntent().getStringExtra("towhere"))) {
            AudioPlayActivity.start(this, getIntent().getStringExtra("book_id"), getIntent().getIntExtra("chapter_id", 0));
            finish();
            return;
        }

        // A non-null data URI means the app was opened from a link.
        final Uri mLink = getIntent().getData();

        Logger.d("Splash mLink = " + mLink);

        if (null != mLink) {
            // With a stored login, the link goes to ProtocolHelper and the splash closes whether
            // or not the link was handled. Without one, a visitor login runs first and the link is
            // passed to the child or main screen, chosen by the child-mode flag it just stored. A
            // cancel or failure opens the main screen without the link.
            if (LoginUtils.isLogin(getApplicationContext())) {
                ProtocolHelper.parseSchemeUrl(this, mLink.toString());
                finish();
            }else {
                new LoginNetUnit(getApplicationContext()).login(DevicePreference.getInstance(getApplicationContext()).getUserImei(), new BaseNetUnit.StateRequestListener() {
                    @Override
                    public void onStart(Object onStart) {

                    }

                    @Override
                    public void onSuccess(Object result) {
                        LoginBean bean = (LoginBean) result;

                        if (bean.data != null && null != bean.data.auth_token && !bean.data.auth_token.equals("")) {
                            accountPreference.setAuthToken(bean.data.auth_token);
                            accountPreference.setIsBindPhone(bean.data.bind_phone);
                            accountPreference.setLoginMode(bean.data.login_mode);
                            accountPreference.setChildModel(bean.data.teenager!=0);
                        }
                        if(accountPreference.getChildModel()){
                            Intent intent = new Intent(SplashActivity.this, ChildMainActivity.class);
                            intent.putExtra("schemeUrl", mLink.toString());
                            startActivity(intent);
                            finish();
                        }else{
                            MainHomeActivity.actionStart(SplashActivity.this, mLink.toString());
                            finish();
                        }

                    }

                    @Override
                    public void onTaskCancel() {
                        openMainActivity(true);
                    }

                    @Override
                    public void onFail(Object failInfo) {
                        UtilsManager.toast(getApplicationContext(), "网络异常，请检查重试");
                        openMainActivity(true);
                    }
                });
            }
        }else{
            // A normal launch waits one second before initData; onDestroy cancels this wait.
            handler.postDelayed(runnable, 1000);
        }



    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            initData();
        }
    };

    /**
     * Fetches the system config and continues to loginVisitor on success, cancel or failure alike.
     * On success it sets the share URL and, when server_time is positive, stores server time minus
     * device time. For example, a server time of 1,000,500 ms and a device time of 1,000,000 ms
     * store an offset of 500.
     */
    private void initData(){
        LoginNetUnit.getSystemConfig(getApplicationContext(), new BaseNetUnit.StateRequestListener() {
            @Override
            public void onStart(Object onStart) {

            }

            @Override
            public void onSuccess(Object result) {
                SystemConfigBean systemConfigBean = (SystemConfigBean) result;
                if (systemConfigBean != null && systemConfigBean.data != null) {

                    SystemConfigBean.SystemConfigBeans data = systemConfigBean.data;
                    HttpConstant.H5_URL_SHARE = data.invite_action_url;

                    if (data.server_time > 0) {
                        long timeOffset = data.server_time - System.currentTimeMillis();
                        DevicePreference.getInstance(getApplicationContext()).setDeviceTimeStampOffset(timeOffset);
                    }
                }
                loginVisitor();
            }

            @Override
            public void onTaskCancel() {
                loginVisitor();
            }

            @Override
            public void onFail(Object failInfo) {
                loginVisitor();
            }
        });
    }


    /**
     * Makes sure an account exists before leaving the splash. With no login it logs in as a
     * visitor with the device id. Then, if the free-books flag is unset, checkHasReceive chooses
     * between gender selection and the main screen; otherwise the main screen opens. A failed
     * login opens LoginActivity with ACTION_LOGIN_SUCCESS.
     */
    public void loginVisitor(){
        boolean isLogin = LoginUtils.isLogin(getApplicationContext());
        if(!isLogin) {
            new LoginNetUnit(getApplicationContext()).login(DevicePreference.getInstance(getApplicationContext()).getUserImei(), new BaseNetUnit.StateRequestListener() {
                @Override
                public void onSuccess(Object result) {
                    LoginBean bean = (LoginBean) result;

                    if (bean.data != null && null != bean.data.auth_token && !bean.data.auth_token.equals("")) {
                        AccountPreference.getInstance(getApplicationContext()).setAuthToken(bean.data.auth_token);
                        accountPreference.setLoginMode(bean.data.login_mode);
                        AccountPreference.getInstance(getApplicationContext()).setChildModel(bean.data.teenager!=0);
                    }
                    if(!accountPreference.getHasReceiveFreeBooks()){
                        checkHasReceive();
                    }else {
                        openMainActivity(true);
                    }

                }

                @Override
                public void onTaskCancel() {
                    openMainActivity(true);
                }

                @Override
                public void onFail(Object failInfo) {
                    Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivityForResult(intent, ACTION_LOGIN_SUCCESS);
                    // The toast is skipped when the activity is already finishing.
                    if (!isFinishing()) {
                        UtilsManager.toast(getApplicationContext(), "网络异常，请检查重试");
                    }
                }
            });
        }else{
            if(!accountPreference.getHasReceiveFreeBooks()){
                checkHasReceive();
            }else {
                openMainActivity(true);
            }
        }
    }

    private void openMainActivity(boolean showGender) {
        // The stored child-mode flag picks ChildMainActivity or MainHomeActivity, and the splash
        // finishes in both cases.
        if(AccountPreference.getInstance(mActivity).getChildModel()) {
            Intent intent = new Intent(mActivity, ChildMainActivity.class);
            startActivity(intent);
            finish();
        }else {
            MainHomeActivity.actionStart(SplashActivity.this);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("requestCode-->" + requestCode + ", resultCode-->" + resultCode);

        // Any result other than RESULT_OK from LoginActivity ends the whole process through
        // System.exit(0). Returning from the settings screen runs the permission request again,
        // whatever the user changed there.
        switch (requestCode) {
            case ACTION_LOGIN_SUCCESS:
                if(resultCode == Activity.RESULT_OK){
                    openMainActivity(true);
                }else{
                    System.exit(0);
                }
                break;
            case REQUEST_SETTING:
                requestPermission();
                break;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest launch. Only a jumpUrl of exactly
        // "main" triggers anything, and that opens the main screen.
        setIntent(intent);
        String mJumpUrl = intent.getStringExtra("jumpUrl");
        if (mJumpUrl != null && !"".equals(mJumpUrl) && "main".equals(mJumpUrl)) {
               openMainActivity(true);
        }
    }



}
