/*
 * Builds the settings screen: initView binds each row to the shared onClick handler, which opens
 * other screens, dialogs or web pages. The cache row's label and clickability come first from
 * GetCacheSizeTask and later from clearAppCache, which deletes MidData.tempDir on an RxJava io
 * thread. A login mode of "device" is treated as the visitor state: it decides where the logout
 * and profile rows lead and whether tv_login can be tapped. logVistor logs in again with the
 * device IMEI, stores the returned account fields, then tells other screens to refresh through
 * EventBus and a broadcast.
 */
package cn.lannenia.wlreader.module.setting.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.WLReaderAppInfo;
import cn.lannenia.wlreader.basecomponent.common.MLog;
import cn.lannenia.wlreader.basecomponent.common.MidData;
import cn.lannenia.wlreader.basecomponent.common.NotificationsUtils;
import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.basecomponent.manager.DataCleanManager;
import cn.lannenia.wlreader.basecomponent.manager.TaskManager;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.preferences.DevicePreference;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.StatisticUtils;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.constant.HttpConstant;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.common.widget.dialog.NormalDialog;
import cn.lannenia.wlreader.module.main.ui.WebViewActivity;
import cn.lannenia.wlreader.module.mine.component.dialog.SettingFavoriteDialog;
import cn.lannenia.wlreader.module.mine.ui.LoginActivity;
import cn.lannenia.wlreader.netunit.LoginNetUnit;
import cn.lannenia.wlreader.netunit.bean.LoginBean;
import cn.lannenia.wlreader.netunit.eventbean.RefreshAccountBean;
import cn.lannenia.wlreader.netunit.eventbean.RefreshRecommentBean;
import cn.lannenia.wlreader.netunit.eventbean.RefreshShelfBean;
import cn.lannenia.wlreader.push.PushManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends EFragmentActivity implements View.OnClickListener {

    private RelativeLayout rl_set_chanel;
    private RelativeLayout rl_cache;
    private RelativeLayout rl_notifications;
    private TextView tv_notifications;
    private RelativeLayout rl_about_me;
    private RelativeLayout rl_logout;
    private ImageView iv_back;
    private TextView tv_cache;
    private TextView tv_login;
    private RelativeLayout rl_editext_info;
    private RelativeLayout rl_read_like;
    private RelativeLayout rl_private;
    private TextView tv_privacy;
    private TextView tv_agreement;
    private TextView tv_copyright;
    private Activity act;
    private Context ctx;
    /**
     * Holds the cache-clearing subscription; onDestroy disposes it so the main-thread callback no
     * longer runs after the activity is gone.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Launches the screen with a plain intent from the given activity, with no extras and no
     * request code.
     */
    public static void start(Activity ctx) {
        Intent intent = new Intent(ctx, SettingActivity.class);
        ctx.startActivity(intent);
    }

    /**
     * Inner, non-static task, so it keeps a reference to this activity and writes tv_cache and
     * rl_cache directly when it finishes.
     */
    public class GetCacheSizeTask extends AsyncTask<Object, Object, String> {

        @Override
        protected String doInBackground(Object[] params) {
            // Stays 0 if getFolderSize throws, which then falls into the empty-result branch
            // below.
            double catchSize = 0;
            try {
                catchSize = DataCleanManager.getFolderSize(new File(
                        MidData.tempDir));
                // 文件大小
            } catch (Exception e) {
                MLog.d("not Volley image cache");
            }
            // Sizes under 1024 * 1024 = 1,048,576 return an empty string, e.g. 500,000 returns ""
            // while 3,145,728 goes to getFormatSize.
            if (catchSize < 1024 * 1024) {
                return "";
            }
            return DataCleanManager.getFormatSize(catchSize);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // An empty result shows the cleared label and removes the row's listener, so the clear
            // dialog cannot open; otherwise the size is shown and the listener is attached again.
            if (TextUtils.isEmpty(result)) {
                tv_cache.setText("已清除");
                rl_cache.setOnClickListener(null);
            } else {
                tv_cache.setText(result);
                rl_cache.setOnClickListener(SettingActivity.this);
            }
        }

    }

    /**
     * Dispatches on view id; act starts activities and dialogs, while ctx (the application
     * context) is used for preferences and URL building.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        } else if (v.getId() == R.id.rl_set_chanel) {
            new SettingFavoriteDialog(act, true).show();
        } else if (v.getId() == R.id.rl_cache) {
            showClearCacheDialog();
        } else if (v.getId() == R.id.rl_about_me) {
            AboutAppActivity.actionStart(act);
        } else if (v.getId() == R.id.tv_login) {
            // Asks for confirmation first; the dialog's button callback runs logVistor, which does
            // the network login.
            new NormalDialog(act).title("提示").content("确认要退出当前账号吗")
                    .btnText("取消", "确认")
                    .setOnBtnClickListener(() -> logVistor()).show();
        } else if (v.getId() == R.id.rl_notifications) {
            NotificationsUtils.checkNotificationEnable(ctx);
        } else if (v.getId() == R.id.rl_logout) {
            // In device mode the user has no real account, so this row opens LoginActivity;
            // otherwise it opens the logout web page with the auth token added to the URL.
            if ("device".equals(AccountPreference.getInstance(ctx).getLoginMode())) {
                LoginActivity.start(act);
            } else {
                WebViewActivity.startActivity(act, ApiManager.parseStaticUrlWithAuthToken(ctx, HttpConstant.H5_URL_LOGOUT));
            }
        } else if (v.getId() == R.id.rl_editext_info) {
            // Reversed check: account users edit their profile, device-mode users are sent to log
            // in.
            if (!"device".equals(AccountPreference.getInstance(ctx).getLoginMode())) {
                EditUserInformationActivity.start(act);
            } else {
                LoginActivity.start(act);
            }
        } else if (v.getId() == R.id.tv_privacy) {
            WebViewActivity.startActivity(act, ApiManager.parseStaticUrlWithAuthToken(ctx, HttpConstant.H5_URL_POLICY));
        } else if (v.getId() == R.id.tv_agreement) {
            WebViewActivity.startActivity(act, ApiManager.parseStaticUrlWithAuthToken(ctx, HttpConstant.H5_URL_USER_AGREEMENT));
        } else if (v.getId() == R.id.tv_copyright) {
            WebViewActivity.startActivity(act, ApiManager.parseStaticUrlWithAuthToken(ctx, HttpConstant.H5_URL_COPYRIGHT));
        } else if (v.getId() == R.id.rl_private) {
            PrivateSettingActivity.start(act);
        } else if (v.getId() == R.id.rl_read_like) {
            SettingPreferenceActivity.actionStart(act);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        act = this;
        // The application context outlives this activity, so the preference singletons and network
        // units can hold it.
        ctx = this.getApplicationContext();
        initView();
    }

    private void initView() {
        rl_private = findViewById(R.id.rl_private);
        rl_private.setOnClickListener(this);
        rl_read_like = findViewById(R.id.rl_read_like);
        rl_read_like.setOnClickListener(this);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        rl_set_chanel = findViewById(R.id.rl_set_chanel);
        rl_set_chanel.setOnClickListener(this);
        rl_cache = findViewById(R.id.rl_cache);
        // This listener can be removed again by GetCacheSizeTask or clearAppCache when there is
        // nothing left to clear.
        rl_cache.setOnClickListener(this);
        rl_notifications = findViewById(R.id.rl_notifications);
        rl_notifications.setOnClickListener(this);
        tv_notifications = findViewById(R.id.tv_notifications);
        rl_about_me = findViewById(R.id.rl_about_me);
        rl_about_me.setOnClickListener(this);
        rl_logout = findViewById(R.id.rl_logout);
        rl_logout.setOnClickListener(this);
        tv_cache = findViewById(R.id.tv_cache);
        // Started only after tv_cache and rl_cache are assigned, because onPostExecute writes
        // both.
        TaskManager.executeAsyncTask(new GetCacheSizeTask());
        tv_login = findViewById(R.id.tv_login);
        tv_login.setOnClickListener(this);
        // Only a non-device account can log out, so tv_login is coloured and clickable in that
        // case and greyed and disabled in device mode; onSuccess repeats this check after logout.
        if (!"device".equals(AccountPreference.getInstance(ctx).getLoginMode())) {
            tv_login.setTextColor(act.getResources().getColor(R.color.colorAccent));
            tv_login.setClickable(true);
        } else {
            tv_login.setTextColor(act.getResources().getColor(R.color.colorTextTitle));
            tv_login.setClickable(false);
        }
        rl_editext_info = findViewById(R.id.rl_editext_info);
        rl_editext_info.setOnClickListener(this);
        tv_privacy = findViewById(R.id.tv_privacy);
        tv_agreement = findViewById(R.id.tv_agreement);
        tv_copyright = findViewById(R.id.tv_copyright);
        tv_privacy.setOnClickListener(this);
        tv_agreement.setOnClickListener(this);
        tv_copyright.setOnClickListener(this);
    }

    /**
     * Logs out by logging in as the device: the stored IMEI is sent to the login endpoint, and the
     * account fields it returns replace the current ones.
     */
    private void logVistor() {
        LoginNetUnit netUnit = new LoginNetUnit(this.getApplicationContext());
        netUnit.login(DevicePreference.getInstance(this.getApplicationContext()).getUserImei(), new BaseNetUnit.StateRequestListener() {
            @Override
            public void onStart(Object msg) {
            }

            @Override
            public void onFail(Object msg) {
                // A null message gets the generic network toast; otherwise the message is read as
                // BaseData and its desc is shown, falling back to the same generic toast.
                if (msg == null) {
                    UtilsManager.toast(getApplicationContext(), "网络异常，请检查重试");
                } else {
                    BaseData mdata = (BaseData) msg;
                    if (mdata != null && mdata.desc != null) {
                        UtilsManager.toast(getApplicationContext(), mdata.desc);
                    } else {
                        UtilsManager.toast(getApplicationContext(), "网络异常，请检查重试");
                    }
                }
            }

            @Override
            public void onTaskCancel() {
            }

            @Override
            public void onSuccess(Object data) {
                LoginBean loginBean = (LoginBean) data;
                // A response without a non-empty auth token returns early, so no stored state
                // changes and no events or toasts follow.
                if (loginBean.data == null || loginBean.data.auth_token == null || loginBean.data.auth_token.equals("")) {
                    return;
                }
                // The sHasInitApi flag is cleared before the new token and account fields are
                // written.
                WLReaderAppInfo.getInstance().sHasInitApi = false;
                AccountPreference.getInstance(getApplicationContext()).setAuthToken(loginBean.data.auth_token);
                AccountPreference.getInstance(getApplicationContext()).setIsBindPhone(loginBean.data.bind_phone);
                AccountPreference.getInstance(getApplicationContext()).setLoginMode(loginBean.data.login_mode);
                // Any non-zero teenager value turns child mode on; 0 turns it off.
                AccountPreference.getInstance(getApplicationContext()).setChildModel(loginBean.data.teenager != 0);
                // Shelf, account and recommendation subscribers are each notified after the new
                // token is saved, so they reload with the new account.
                RefreshShelfBean mRefreshShelfBean = new RefreshShelfBean();
                EventBus.getDefault().post(mRefreshShelfBean);
                EventBus.getDefault().post(new RefreshAccountBean());
                AccountPreference.getInstance(ctx).setHasReceiveFreeBooks(false);
                EventBus.getDefault().post(new RefreshRecommentBean());
                PushManager.bindAlias(ctx);
                UtilsManager.toast(getApplicationContext(), "退出登录成功");
                // Also notifies broadcast receivers registered for this action, with isrefresh set
                // to true.
                Intent broadcastIntent = new Intent("ACTION_GROUPCHANGE");
                broadcastIntent.putExtra("isrefresh", true);
                sendBroadcast(broadcastIntent);
                // A caller that started this screen for a result gets RESULT_OK after the logout.
                setResult(RESULT_OK);
                // Reads back the login mode just saved from the response; if it is "device",
                // tv_login becomes greyed and unclickable so logout cannot be tapped again.
                if (!"device".equals(AccountPreference.getInstance(ctx).getLoginMode())) {
                    tv_login.setTextColor(act.getResources().getColor(R.color.colorAccent));
                    tv_login.setClickable(true);
                } else {
                    tv_login.setTextColor(act.getResources().getColor(R.color.colorTextTitle));
                    tv_login.setClickable(false);
                }
            }
        });
    }

    private void showClearCacheDialog() {
        // The dialog's button runs clearAppCache; the text says downloaded books on the shelf are
        // not affected.
        new NormalDialog(this).title("清理缓存").content("清理的缓存包括广告、图片、视频等，书架中已下载的书籍缓存不受影响").btnText("清理").setOnBtnClickListener(() -> clearAppCache()).show();
    }

    /**
     * Deletes MidData.tempDir on the io scheduler with the false flag, emits true once and
     * completes. doOnSubscribe shows the progress view, and the main-thread subscriber hides it,
     * shows the cleared toast and label and removes the row's click listener.
     */
    private void clearAppCache() {
        mCompositeDisposable.add(Observable.create((ObservableEmitter<Boolean> e) -> {
            DataCleanManager.deleteFolderFile(MidData.tempDir, false);
            e.onNext(true);
            e.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe((Disposable d) -> showProgress()).subscribe(o -> {
            hideProgress();
            showToast("缓存已清空");
            tv_cache.setText("已清除");
            rl_cache.setOnClickListener(null);
        }));
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the notification label is refreshed after the user comes back
        // from the system settings opened by the notifications row.
        super.onResume();
        StatisticUtils.onSimpleView("70005", "-1041", "", "");
        if (NotificationsUtils.isNotificationEnabled(ctx)) {
            tv_notifications.setText("已开启");
        } else {
            tv_notifications.setText("未开启");
        }
    }

    @Override
    protected void onDestroy() {
        // Disposes the pending clear subscription before the base teardown, so its callback cannot
        // update views of a destroyed activity.
        mCompositeDisposable.dispose();
        super.onDestroy();
    }
}
