/*
 * Runs the app's main screen: a bottom bar of four tabs (shelf, book city, mine, message) whose
 * fragments sit in one list indexed by the static currentTab and are switched by hiding and
 * showing them in one container. onCreate starts the SDKs, measures the reader content heights,
 * builds the tab fragments fresh or from those the FragmentManager restored by tag, picks the tab,
 * and starts background requests for user info, the launch banner and the version red point. Every
 * tab change goes through currentTab and selectTab, which redraws the bar, sends page statistics
 * and swaps fragments. EventBus events and a main-thread Handler update the bottom bar, unread
 * badge, version dot and a rotating audio disc.
 */
package cn.lannenia.wlreader;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvitor.eloader.image.ETImageView;
import cn.psea.sdk.PeacockManager;
import cn.lannenia.wlreader.account.AppStateChecker;
import cn.lannenia.wlreader.api.BookApi;
import cn.lannenia.wlreader.api.OperateApi;
import cn.lannenia.wlreader.api.AccountRepository;
import cn.lannenia.wlreader.api.event.BottomBarEvent;
import cn.lannenia.wlreader.api.event.BindEvent;
import cn.lannenia.wlreader.api.event.UnreadCountEvent;
import cn.lannenia.wlreader.api.event.RedPointEvent;
import cn.lannenia.wlreader.api.event.PauseEvent;
import cn.lannenia.wlreader.api.event.PlayStateEvent;
import cn.lannenia.wlreader.basecomponent.storage.AccountManager;
import cn.lannenia.wlreader.basecomponent.storage.ConfigProvider;
import cn.lannenia.wlreader.basecomponent.storage.AppPreferences;
import cn.lannenia.wlreader.basecomponent.common.AppPaths;
import cn.lannenia.wlreader.basecomponent.common.DeviceUtils;
import cn.lannenia.wlreader.basecomponent.common.PopupAnimator;
import cn.lannenia.wlreader.basecomponent.common.CommonInitializer;
import cn.lannenia.wlreader.basecomponent.network.callback.RequestCallback2;
import cn.lannenia.wlreader.basecomponent.manager.AppInitializer;
import cn.lannenia.wlreader.basecomponent.manager.ToastUtils;
import cn.lannenia.wlreader.basecomponent.manager.UrlBuilder;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.DmpStatistics;
import cn.lannenia.wlreader.basecomponent.ui.CustomETImageView;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.module.ActionRouter;
import cn.lannenia.wlreader.ApplicationManager;
import cn.lannenia.wlreader.module.DoubleClickListener;
import cn.lannenia.wlreader.module.MiitHelper;
import cn.lannenia.wlreader.module.StartupDialog;
import cn.lannenia.wlreader.module.audio.AudioPlayActivity;
import cn.lannenia.wlreader.module.bookcity.BookCityFragment;
import cn.lannenia.wlreader.module.bookself.BookShelfFragment;
import cn.lannenia.wlreader.module.child.ChildMainActivity;
import cn.lannenia.wlreader.module.scheme.PendingSchemeManager;
import cn.lannenia.wlreader.module.message.MessageFragment;
import cn.lannenia.wlreader.module.message.nim.DemoCache;
import cn.lannenia.wlreader.module.mine.LoginActivity;
import cn.lannenia.wlreader.module.mine.MineFragment;
import cn.lannenia.wlreader.module.push.PushInitializer;
import cn.lannenia.wlreader.module.reader.ReaderSettings;
import cn.lannenia.wlreader.module.reader.readerwidget.libsliding.util.ReaderLayoutUtils;
import cn.lannenia.wlreader.module.webview.WebViewActivity;
import cn.lannenia.wlreader.netunit.bean.HomeRedPointBean;
import cn.lannenia.wlreader.netunit.bean.OperateBean;
import cn.lannenia.wlreader.netunit.bean.UserInfoBean;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.microquation.linkedme.android.LinkedME;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.ximalaya.ting.android.opensdk.auth.call.IXmlyAuthListener;
import com.ximalaya.ting.android.opensdk.auth.exception.XmlyException;
import com.ximalaya.ting.android.opensdk.auth.handler.XmlySsoHandler;
import com.ximalaya.ting.android.opensdk.auth.model.XmlyAuth2AccessToken;
import com.ximalaya.ting.android.opensdk.auth.model.XmlyAuthInfo;
import com.ximalaya.ting.android.opensdk.datatrasfer.AccessTokenManager;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.httputil.XimalayaException;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 主界面 放置书架、书城、我的、消息等主Tab页
 */
public class MainActivity extends EFragmentActivity implements View.OnClickListener {
    /**
     * Icon and label views of the four tabs. resetTabIcons puts all of them in the normal look,
     * and highlightTab, onClick or selectTab then turns one tab red.
     */
    private ImageView bookcityIcon;
    private ImageView shelfIcon;
    private ImageView mineIcon;
    private ImageView messageIcon;
    private TextView messageLabel;

    private TextView shelfLabel;
    private TextView mineLabel;
    private TextView bookcityLabel;

    /**
     * Clickable tab containers. The first three route to onClick; messageTab has its own listener
     * that tells single taps from double taps.
     */
    private View shelfTab;
    private View mineTab;
    private View bookcityTab;
    private RelativeLayout messageTab;

    /**
     * Dot shown when the server flags a version update the user has not seen. Set by loadRedPoint
     * and RedPointEvent.
     */
    private ImageView versionDot;
    /**
     * Reading-guide hint. Shown for three seconds on the first open of a day while the guide is
     * not marked as shown.
     */
    private ImageView guideHint;
    /**
     * Message count badge. Counts above 99 are shown as 99+ and a count of 0 hides it.
     */
    private TextView unreadBadge;
    private FragmentManager fragmentManager;
    /**
     * Tab fragments in index order: 0 shelf, 1 book city, 2 mine, 3 message. currentTab indexes
     * this list, and selectTab adds each fragment under its index as a string tag, so "0" to "3"
     * are also the tags onCreate looks up after a restore.
     */
    private List<Fragment> fragments;
    /**
     * Fragment last shown, which selectTab hides before showing the new one. It starts as a bare
     * Fragment that belongs to no manager.
     */
    private Fragment currentFragment;
    /**
     * Last play-state event. onEvent writes it, and uiHandler reads it on the main thread, as does
     * the disc's click listener at tap time.
     */
    private PlayStateEvent playerState;

    /**
     * Endless rotation of the music disc, started by uiHandler and cancelled in onDestroy.
     */
    private ObjectAnimator rotateAnimator;
    private RelativeLayout musicDisc;
    private CustomETImageView musicCover;
    /**
     * One slot per tab index, holding the tag under which selectTab added that fragment. A null
     * slot means selectTab has not added that index yet.
     */
    private String[] addedTags = new String[4];

    /**
     * Set by uiHandler from the play state. selectTab shows the disc on tabs 0, 1 and 3 only while
     * this is true, and never on tab 2.
     */
    private boolean audioPlaying = false;
    /**
     * Token parsed from a completed third-party authorisation in AuthListener.
     */
    private XmlyAuth2AccessToken accessToken;

    /**
     * Application context, assigned in onCreate. Anything that uses it, such as the back-press
     * toast, must run after that assignment.
     */
    private Context context;
    /**
     * Account store, assigned in onCreate before initView, which reads the stored unread count
     * from it.
     */
    private AccountManager userStore;
    /**
     * Time of the back press that last showed the exit toast. It is 0 until then, so the first
     * press always only warns.
     */
    private long lastBackPressTime;
    // 底部菜单访问下标
    public static int currentTab = 1;
    /**
     * Whole bottom bar, shown or hidden by BottomBarEvent.
     */
    private LinearLayout bottomBar;

    /**
     * Prepares the empty fragment list that onCreate fills. Also sets a placeholder so the first
     * selectTab has a currentFragment to hide.
     */
    public MainActivity() {
        fragments = new ArrayList<>();
        currentFragment = new Fragment();

    }

    /**
     * Starts two asynchronous requests whose callbacks write into the account store and app
     * preferences. Nothing on screen changes here; the stored values are read later from those
     * stores.
     */
    private void initData() {
        // 获取用户信息
        AccountRepository.getUserInfo(context, "", new RequestCallback2() {
            @Override
            public void onSuccess(Object object) {
                UserInfoBean userInfoBean = (UserInfoBean) object;
                // Copies the user payload into the account store. A null avatar or nickname
                // becomes an empty string, and bind_phone feeds both the bind-phone and the
                // phone-bound settings.
                if (userInfoBean != null && userInfoBean.data != null) {
                    userStore.setAvatar(userInfoBean.data.avatar == null ? "" : userInfoBean.data.avatar);
                    userStore.setBalance(userInfoBean.data.balance);
                    userStore.setVoucher(userInfoBean.data.voucher);
                    userStore.setBindPhone(userInfoBean.data.bind_phone);
                    userStore.setPhoneBound(userInfoBean.data.bind_phone);
                    userStore.setNickName(userInfoBean.data.nick_name == null ? "" : userInfoBean.data.nick_name);
                    userStore.setVip(userInfoBean.data.vip);
                    userStore.setUid((long) userInfoBean.data.uid);
                    userStore.setFreeRideGuide(userInfoBean.data.free_ride_guide);
                    userStore.setFreeRide(userInfoBean.data.privilege.free_ride);
                    userStore.setCheckIn(userInfoBean.data.check_in);
                    userStore.setEditInfoReward(userInfoBean.data.edit_info_reward);
                }
            }

            // Failure and start callbacks do nothing, so the stored account values stay as they
            // were before this request.
            @Override
            public void onFail(Object object) {

            }

            @Override
            public void onStart(Object object) {

            }
        });

        //运营banner
        OperateApi.getOperateList(getApplicationContext(), "", "launch_banner", new RequestCallback2() {
            @Override
            public void onSuccess(Object object) {
                //成功
                OperateBean operateBean = (OperateBean) object;
                // Only the first operation item is kept, serialised to JSON with Gson. A missing
                // or empty list stores an empty string, which replaces any banner saved earlier.
                if (operateBean != null && operateBean.data != null && operateBean.data.size() > 0) {
                    Gson gson = new Gson();
                    String s = gson.toJson(operateBean.data.get(0));
                    AppPreferences.getInstance(getApplicationContext()).setLaunchBanner(s);
                } else {
                    AppPreferences.getInstance(getApplicationContext()).setLaunchBanner("");
                }
            }

            @Override
            public void onFail(Object object) {

            }

            @Override
            public void onStart(Object object) {

            }
        });

    }

    /**
     * Finds and wires the bottom bar, puts the badge, guide and disc in their starting state, and
     * shows the reading guide and startup dialog when due. It needs userStore to be set first,
     * which onCreate does just before calling it.
     */
    private void initView() {
        // init bottom nav
        bottomBar = (LinearLayout) findViewById(R.id.bottom_bar);
        shelfTab = findViewById(R.id.layout_hold);
        mineTab = findViewById(R.id.layout_mine);
        bookcityTab = findViewById(R.id.layout_store);
        findViewById(R.id.recommend_hold);
        shelfTab.setOnClickListener(this);
        mineTab.setOnClickListener(this);
        bookcityTab.setOnClickListener(this);

        versionDot = (ImageView) findViewById(R.id.version_dot);
        // The dot stays hidden until loadRedPoint or a RedPointEvent decides otherwise.
        versionDot.setVisibility(View.GONE);

        shelfIcon = (ImageView) findViewById(R.id.shelf_icon);
        mineIcon = (ImageView) findViewById(R.id.mine_icon);
        bookcityIcon = (ImageView) findViewById(R.id.bookcity_icon);

        messageIcon = (ImageView) findViewById(R.id.message_icon);
        shelfLabel = (TextView) findViewById(R.id.shelf_label);
        mineLabel = (TextView) findViewById(R.id.mine_label);
        bookcityLabel = (TextView) findViewById(R.id.bookcity_label);
        messageLabel = (TextView) findViewById(R.id.message_label);
        messageTab = (RelativeLayout) findViewById(R.id.layout_message);
        // A single tap selects tab 3 the same way onClick selects the other tabs. A double tap
        // sends the ACTION_SCROLLERTO broadcast and leaves the current tab unchanged.
        messageTab.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Log.e("test", "onSingleClick click");
                resetTabIcons();
                currentTab = 3;
                messageIcon.setImageDrawable(getResources().getDrawable(R.drawable.tab_message_selected));
                messageLabel.setTextColor(getResources().getColor(R.color.font_color_red));
                DmpStatistics.reportClick("", "", "", "");
                selectTab();
            }

            @Override
            public void onDoubleClick(View v) {
                Log.e("test", "double click");
                Intent intent = new Intent("ACTION_SCROLLERTO");
                sendBroadcast(intent);
            }
        });

        TextView tabHint = (TextView) findViewById(R.id.tab_hint);
        musicDisc = (RelativeLayout) findViewById(R.id.rl_music_disc);
        musicCover = (CustomETImageView) findViewById(R.id.matrial_cover);
        // The cover is drawn as a circle so it fits the round disc that uiHandler rotates.
        musicCover.setImageShape(ETImageView.ImageShape.CIRCLE);
        // The disc is hidden until a play-state event reports playing.
        musicDisc.setVisibility(View.GONE);

        guideHint = (ImageView) findViewById(R.id.guide_hint);
        guideHint.setVisibility(View.GONE);

        unreadBadge = (TextView) findViewById(R.id.unread_badge);
        unreadBadge.setVisibility(View.GONE);
        // The badge starts from the count saved by the last UnreadCountEvent. For example, 5 shows
        // "5", 150 shows "99+", and 0 keeps the badge hidden.
        if (userStore.getUnreadCount() > 0) {
            unreadBadge.setVisibility(View.VISIBLE);
            if (userStore.getUnreadCount() > 99) {
                unreadBadge.setText("99+");

            } else {
                unreadBadge.setText(userStore.getUnreadCount() + "");

            }

        }

        //首页阅读引导
        Calendar c = Calendar.getInstance();
        // Moves the calendar to today at 00:00:00, so the guide can only show when the last open
        // was before today. For example, a last open yesterday at 23:00 qualifies, but an open
        // earlier today does not.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        if (AppPreferences.getInstance(getApplicationContext()).getLastOpenTime() < c.getTimeInMillis() && !AccountManager.getInstance(getApplicationContext()).isReadGuideShown()) {
            guideHint.setVisibility(View.VISIBLE);
            //3秒后消失
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    guideHint.setVisibility(View.GONE);
                    PopupAnimator.animateView(guideHint, PopupAnimator.State.STATE_HIDDEN, 1000);
                }
            }, 3000);
        }

        // The open time is stored after the check above, so a second open on the same day sees a
        // time after midnight and skips the guide.
        AppPreferences.getInstance(getApplicationContext()).setLastOpenTime(System.currentTimeMillis());

        //启动弹窗显示
        if (!AppPreferences.getInstance(getApplicationContext()).isStartupDialogShown()) {
            // The flag is written before the dialog is shown, so the dialog appears only once
            // while this preference is kept, even if the user leaves during it.
            AppPreferences.getInstance(getApplicationContext()).setStartupDialogShown(true);
            new StartupDialog(this).show();
        }

    }

    @Override
    public void onClick(View v) {
        // Clears every tab, sets currentTab from the clicked container and highlights that tab.
        // selectTab then redraws the highlight and swaps the fragment. Any other view id leaves
        // currentTab as it was but still calls selectTab.
        resetTabIcons();
        switch (v.getId()) {
            case R.id.layout_hold:
                currentTab = 0;
                shelfIcon.setImageDrawable(getResources().getDrawable(R.drawable.tab_shelf_selected));
                shelfLabel.setTextColor(getResources().getColor(R.color.font_color_red));
                DmpStatistics.reportClick("", "", "", "");
                break;
            case R.id.layout_store:
                currentTab = 1;
                bookcityIcon.setImageDrawable(getResources().getDrawable(R.drawable.tab_bookcity_selected));
                bookcityLabel.setTextColor(getResources().getColor(R.color.font_color_red));
                DmpStatistics.reportClick("", "", "", "");
                break;
            case R.id.layout_mine:
                currentTab = 2;
                mineIcon.setImageDrawable(getResources().getDrawable(R.drawable.tab_mine_selected));
                mineLabel.setTextColor(getResources().getColor(R.color.font_color_red));
                DmpStatistics.reportClick("", "", "", "");
                break;
        }
        selectTab();
    }

    /**
     * The base activity asks through this hook whether to use its gesture view; this screen
     * answers no.
     */
    @Override
    public boolean isUseGestureView() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // setNavigationBarColor exists only from Lollipop, so older devices keep their default
        // navigation bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, com.netease.nim.uikit.R.color.white));
        }
        // Runs before any tab fragment is built, so both reader heights are already in
        // ReaderSettings by then.
        initReaderLayout();
        //初始化一些sdk
        AppInitializer.initBase();
        AppInitializer.initSdk(getApplicationContext());
        CommonInitializer.initStatistics(getApplicationContext());
        CommonInitializer.initConfig(getApplicationContext());
        CommonInitializer.initComponents(getApplicationContext());


        //获取 oaid 等设备标识
        MiitHelper.IdsCallback idsCallback = new MiitHelper.IdsCallback() {
            @Override
            public void onIdsAvailable(String oaid, String gaid, String vaid, String aaid) {
                // Any exception while storing the identifiers is swallowed, so onCreate is not
                // interrupted and previously stored values stay.
                try {
                    //记录下来
                    ConfigProvider.getInstance(getApplicationContext()).setOaid(oaid);
                    ConfigProvider.getInstance(getApplicationContext()).setGaid(gaid);
                    ConfigProvider.getInstance(getApplicationContext()).setVaid(vaid);
                    ConfigProvider.getInstance(getApplicationContext()).setAaid(aaid);
                } catch (Exception e) {

                }


            }
        };
        // The identifiers are delivered through idsCallback rather than returned from
        // getDeviceIds.
        MiitHelper miitHelper = new MiitHelper(idsCallback);
        miitHelper.getDeviceIds(getApplicationContext());

        // Pairs with the unregister in onDestroy; the onEvent methods below handle the posted
        // events.
        EventBus.getDefault().register(this);
        PushInitializer.register(getApplicationContext(), true);
        // context and userStore must be set before initView, which reads the unread count through
        // userStore.
        context = getApplicationContext();
        userStore = AccountManager.getInstance(context);
        fragmentManager = getSupportFragmentManager();
        initView();

        //如果是儿童模式 就打开儿童模式的界面
        if (AccountManager.getInstance(getApplicationContext()).isChildMode()) {
            // Child mode starts its own activity, but this method keeps running, so the tabs here
            // are still built.
            ChildMainActivity.start(this);
        }


        // A schemeUrl extra is first offered to ActionRouter. Only when it is not handled and its
        // host contains "http" is it opened in a web view; otherwise it is dropped.
        String schemeUrl = getIntent().getStringExtra("schemeUrl");
        if (schemeUrl != null && !schemeUrl.equals("")) {
            if (!ActionRouter.handleScheme(this, schemeUrl)) {
                Uri uri = Uri.parse(schemeUrl);
                if (uri.getHost() != null && uri.getHost().contains("http")) {
                    WebViewActivity.open(this, UrlBuilder.buildUrl(getApplicationContext(), schemeUrl));
                }
            }
        }

        // Resets to the shelf before the notification and restore checks, either of which can
        // change it. checkImNotification moves to tab 3 when the intent came from an IM
        // notification.
        currentTab = 0;
        checkImNotification();

        // When restored, obtain the cached fragments and show only the selected one
        if (savedInstanceState != null) {
            // The saved tab is used, defaulting to 1 when the key is absent. Each slot takes the
            // fragment restored under tag "0" to "3", or a new one, so the list keeps its index
            // order and a restored fragment is never added twice.
            currentTab = savedInstanceState.getInt("STATE_FRAGMENT_SHOW", 1);
            fragments.removeAll(fragments);
            if (fragmentManager.findFragmentByTag("0") != null) {
                fragments.add(fragmentManager.findFragmentByTag("0"));

            } else {
                fragments.add(new BookShelfFragment());
            }

            if (fragmentManager.findFragmentByTag("1") != null) {
                fragments.add(fragmentManager.findFragmentByTag("1"));

            } else {
                fragments.add(new BookCityFragment());
            }

            if (fragmentManager.findFragmentByTag("2") != null) {
                fragments.add(fragmentManager.findFragmentByTag("2"));

            } else {
                fragments.add(new MineFragment());
            }

            if (fragmentManager.findFragmentByTag("3") != null) {
                fragments.add(fragmentManager.findFragmentByTag("3"));

            } else {
                fragments.add(new MessageFragment());
            }
            // Only fragments already added are shown or hidden. A fragment created new above is
            // left for a later selectTab to add.
            showSelectedFragment();
        } else {

            // A fresh start builds the list in the index order used by onClick, handleIntent and
            // the tags in selectTab.
            fragments.add(new BookShelfFragment());
            fragments.add(new BookCityFragment());
            fragments.add(new MineFragment());
            fragments.add(new MessageFragment());

            selectTab();
        }

        // Runs after initView, so the callbacks only write to stores and never touch views that do
        // not exist yet.
        initData();

        loadRedPoint();

        Log.d(MainActivity.class.getSimpleName(), "setTabSelection====>" + currentTab);
        // Highlights the chosen tab and calls selectTab again. By now the fragment is normally
        // added, so this only hides the previous fragment and shows the current one.
        highlightTab();

        // Authorises the audio SDK with the stored uid and token; the result arrives in
        // AuthListener.
        authorizeXimalaya();
        bindPushToken();

        //添加启动统计
        try {

            // Reports the app-start event. Any exception is swallowed so statistics cannot stop
            // onCreate.
            PeacockManager.getInstance(ApplicationManager.appContext, AppPaths.PEACOCK_URL).onEvent(ApplicationManager.appContext, "app-start",
                    DmpStatistics.buildEventData(""));
        } catch (Exception e) {

        }


    }

    /**
     * Stores the event and posts message 1003, so the view changes happen in uiHandler on the main
     * thread whatever thread posted the event. A null event is ignored.
     */
    public void onEvent(PlayStateEvent state) {
        if (state != null) {
            playerState = state;
            Log.d("MainActivity====", "status:" + state.status + "cover:" + state.cover);
            uiHandler.sendEmptyMessage(1003);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // read back in onCreate, so a recreated screen shows the tab it had
        outState.putInt("STATE_FRAGMENT_SHOW", currentTab);
    }

    @Override
    protected void onDestroy() {
        if (rotateAnimator != null) rotateAnimator.cancel();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Hiding the bar also hides the guide hint. Showing the bar again does not bring the hint
     * back.
     */
    public void onEvent(BottomBarEvent bottomBarEvent) {
        if (bottomBarEvent.visible) {
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            bottomBar.setVisibility(View.GONE);
            guideHint.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key press is consumed here and never reaches the default handler, so back never
        // just finishes the activity; handleBackExit decides what happens.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            handleBackExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d(MainActivity.class.getSimpleName(), "onNewIntent====>");
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Runs on every return to the foreground. The link SDK's jump constraint is lifted, and
        // immediate jumps are enabled only when logged in. A logged-out user is sent to
        // LoginActivity with CLEAR_TOP.
        super.onResume();
        LinkedME.getInstance().removeJumpConstraint();
        // 登录状态判断
        if (AppStateChecker.isLoggedIn(getApplicationContext())) {
            LinkedME.getInstance().setImmediate(true);
        } else {
            LinkedME.getInstance().setImmediate(false);
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        // Statistics go out on a new thread on each resume, off the main thread. The tab is the
        // static currentTab at the moment the thread runs. Tab 3 sends only the common reports
        // above the branch.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //开启线程 发送统计数据
                DmpStatistics.reportPageView("70012", "-1", "", "");
                DmpStatistics.reportExposure("70012", "-101", "", "");
                DmpStatistics.reportExposure("70012", "-102", "", "");
                DmpStatistics.reportExposure("70012", "-103", "", "");
                DmpStatistics.reportExposure("70012", "-104", "", "");

                int tab = currentTab;
                if (tab == 0) {
                    DmpStatistics.reportPageView("70004", "-1", "", "");//书架页
                } else if (tab == 1) {
                    DmpStatistics.reportPageView("70011", "-1", "", "");//书城页
                    DmpStatistics.reportExposure("70011", "-1001", "", "");
                    DmpStatistics.reportExposure("70011", "-1002", "", "");
                } else if (tab == 2) {
                    DmpStatistics.reportPageView("70005", "-1", "", "");//我的页
                    DmpStatistics.reportExposure("70005", "-1001", "", "");
                    DmpStatistics.reportExposure("70005", "-1002", "", "");
                    DmpStatistics.reportExposure("70005", "-1003", "", "");
                    DmpStatistics.reportExposure("70005", "-1004", "", "");
                    DmpStatistics.reportExposure("70005", "-1005", "", "");
                    DmpStatistics.reportExposure("70005", "-1007", "", "");
                    DmpStatistics.reportExposure("70005", "-1008", "", "");
                }
            }
        }).start();


    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Sends the stored push token to the server only when there is one; an empty or null token is
     * skipped.
     */
    private void bindPushToken() {
        String token = userStore.getPushToken();
        if (!TextUtils.isEmpty(token)) {
            AccountRepository.bindPushToken(context, token);
        }
    }

    /**
     * Two back presses within 2000 ms exit. For example, a press at t=10000 shows the toast and
     * stores 10000. A press at t=11500 differs by 1500 and exits. A press at t=12500 would differ
     * by 2500, so it only shows the toast again and stores 12500.
     */
    private void handleBackExit() {
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastBackPressTime) > 2000) {
            ToastUtils.showToast(context, "再按一次退出小说");
            lastBackPressTime = currentTime;
        } else {
            // Glide's memory cache is cleared before the task is finished.
            Glide.get(getApplicationContext()).clearMemory();
            //Android 5.0及之后的版本中提供了finishAndRemoveTask()的方法，可以finish()包含当前Activity的任务
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask();
            } else {
                finishAffinity();
            }

            // finish calls only mark the activity to close, so these steps still run. The read
            // state is reset to 0, then the task is moved back; if that throws, audio playback is
            // stopped and the process exits.
            ReaderSettings.getInstance(getApplicationContext()).setReadState(0);
            try {
                moveTaskToBack(false);
            } catch (Exception e) {
                XmPlayerManager.getInstance(getApplication()).stop();
                System.exit(0);

            }
        }
    }

    /**
     * description:初始化阅读模块层
     */
    private void initReaderLayout() {
        // Computes two reader content heights: screen height minus status bar, navigation bar and
        // a fixed margin, 90 dp for the normal height and 390 dp for the compact one. For example,
        // a 2000 px screen with a 60 px status bar, a 120 px navigation bar and density 3 gives
        // 2000-60-270-120 = 1550 and 2000-60-1170-120 = 650.
        try {
            int height = 0;
            // On most ROMs the navigation bar counts only when it is present and visible. On ROMs
            // that DeviceUtils reports as special, it counts whenever it is present.
            if (!DeviceUtils.isSpecialRom()) {
                if (ReaderLayoutUtils.hasNavigationBar(getApplicationContext()) && ReaderLayoutUtils.isNavigationBarVisible(this)) {
                    height = ReaderLayoutUtils.getNavigationBarHeight(getApplicationContext());
                } else {
                    height = 0;
                }
            } else {
                if (ReaderLayoutUtils.hasNavigationBar(this)) {
                    height = ReaderLayoutUtils.getNavigationBarHeight(getApplicationContext());

                } else {
                    height = 0;
                }
            }

            int screenHeight = ReaderLayoutUtils.getScreenHeight(getApplicationContext()) - ReaderLayoutUtils.getStatusBarHeight(getApplicationContext())
                    - DensityUtil.dp2px(90.0F) - height;
            int neoScreenHeight = ReaderLayoutUtils.getScreenHeight(getApplicationContext())
                    - ReaderLayoutUtils.getStatusBarHeight(getApplicationContext()) - DensityUtil.dp2px(390.0F) - height;

            ReaderSettings.getInstance(getApplicationContext()).setContentHeight(screenHeight);
            ReaderSettings.getInstance(getApplicationContext()).setCompactContentHeight(neoScreenHeight);

        } catch (Exception e) {


        }
    }

    /**
     * Builds the auth info from the SDK's app key and pack id, then authorises as a third party
     * with this app's uid and token. The result comes back through AuthListener, and each
     * BindEvent runs this again.
     */
    private void authorizeXimalaya() {
        try {
            XmlyAuthInfo xmlyAuthInfo = new XmlyAuthInfo(MainActivity.this,
                    CommonRequest.getInstanse().getAppKey(),
                    CommonRequest.getInstanse().getPackId(), null,
                    CommonRequest.getInstanse().getAppKey());
            XmlySsoHandler xmlySsoHandler = new XmlySsoHandler(MainActivity.this, xmlyAuthInfo);
            xmlySsoHandler.authorizeByThird(AccountManager.getInstance(getApplicationContext()).getUid() + "",
                    AccountManager.getInstance(getApplicationContext()).getToken(), new AuthListener());
        } catch (XimalayaException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the outcome of authorizeXimalaya.
     */
    class AuthListener implements IXmlyAuthListener {
        @Override
        public void onComplete(Bundle bundle) {
            XmlyAuth2AccessToken.parseAccessToken(bundle);
            accessToken = XmlyAuth2AccessToken.parseAccessToken(bundle);
            // Gives the token, refresh token, expiry and uid to the SDK's AccessTokenManager. The
            // bought-albums request that follows only logs its outcome.
            AccessTokenManager.getInstanse().setAccessTokenAndUid(
                    accessToken.getToken(), accessToken.getRefreshToken(),
                    accessToken.getExpiresAt(), accessToken.getUid());
            Log.d("CustomAuthListener", "喜马拉雅登录成功");
            CommonRequest.getBoughtAlbums(null, new IDataCallBack<AlbumList>() {
                @Override
                public void onSuccess(AlbumList object) {
                    Log.d("xmlay", "");

                }

                @Override
                public void onError(int code, String message) {
                    Log.d("xmlay", "");

                }
            });
        }

        @Override
        public void onCancel() {
            // The callback's thread is not fixed here, so the toast is posted with runOnUiThread.
            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MainActivity.this, "", Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onXmlyException(final XmlyException e) {
            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("CustomAuthListener", "" + e.getMessage());
                }
            });
        }
    }

    /**
     * Switches to the message tab only when an IM account is cached and the intent carries one of
     * the four notification extras. Otherwise currentTab is left unchanged.
     */
    private void checkImNotification() {
        // 处理从通知栏点击进入
        AbsNimLog.i("IM_NOTIFITYCATION", "onIntent...");
        if (!TextUtils.isEmpty(DemoCache.getAccount())) {
            Intent intent = getIntent();
            if (intent != null) {
                if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")
                        || intent.hasExtra(".ACTION.RECEIVE_CUSTOM_NOTIFICATION")
                        || intent.hasExtra("INTENT_ACTION_AVCHAT")
                        || intent.hasExtra("from_notification")) {
                    currentTab = 3;
                    selectTab();
                }
            }
        }
    }

    /**
     * Called in this class only after a restore. In one transaction it shows the fragment at
     * currentTab and hides every other added one, skipping fragments not added yet, then records
     * the shown fragment so the next selectTab hides it. commitAllowingStateLoss lets the commit
     * go through even after state has been saved.
     */
    private void showSelectedFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == currentTab) {
                if (fragments.get(i) != null && fragments.get(i).isAdded()) {
                    transaction.show(fragments.get(i));
                }
            } else {
                if (fragments.get(i) != null && fragments.get(i).isAdded()) {
                    transaction.hide(fragments.get(i));
                }
            }
        }
        transaction.commitAllowingStateLoss();
        currentFragment = fragments.get(currentTab);
    }

    /**
     * Highlights the tab for currentTab and calls selectTab. A value outside 0 to 3 does nothing
     * at all.
     */
    private void highlightTab() {
        switch (currentTab) {
            case 0:
                shelfIcon.setImageDrawable(getResources().getDrawable(R.drawable.tab_shelf_selected));
                shelfLabel.setTextColor(getResources().getColor(R.color.font_color_red));
                selectTab();
                break;
            case 1:
                bookcityIcon.setImageDrawable(getResources().getDrawable(R.drawable.tab_bookcity_selected));
                bookcityLabel.setTextColor(getResources().getColor(R.color.font_color_red));
                selectTab();
                break;
            case 2:
                mineIcon.setImageDrawable(getResources().getDrawable(R.drawable.tab_mine_selected));
                mineLabel.setTextColor(getResources().getColor(R.color.font_color_red));
                selectTab();
                break;
            case 3:
                messageIcon.setImageDrawable(getResources().getDrawable(R.drawable.tab_message_selected));
                messageLabel.setTextColor(getResources().getColor(R.color.font_color_red));
                selectTab();
                break;
        }

    }

    /**
     * Puts all four tabs in the normal icon and main font colour. Every highlight runs after this,
     * so only one tab stays red.
     */
    private void resetTabIcons() {
        bookcityIcon.setImageDrawable(getResources().getDrawable(R.drawable.tab_bookcity_normal));
        shelfIcon.setImageDrawable(getResources().getDrawable(R.drawable.tab_shelf_normal));
        mineIcon.setImageDrawable(getResources().getDrawable(R.drawable.tab_mine_normal));
        messageIcon.setImageDrawable(getResources().getDrawable(R.drawable.tab_message_normal));

        shelfLabel.setTextColor(getResources().getColor(R.color.font_color_main));
        mineLabel.setTextColor(getResources().getColor(R.color.font_color_main));
        bookcityLabel.setTextColor(getResources().getColor(R.color.font_color_main));
        messageLabel.setTextColor(getResources().getColor(R.color.font_color_main));
    }

    /**
     * The single place where tabs switch. It redraws the bar, shows the disc on tabs 0, 1 and 3
     * while audio plays (and always hides it on tab 2), sends the page statistics for tabs 0 to 2,
     * then swaps fragments.
     */
    private void selectTab() {
        resetTabIcons();
        if (currentTab == 3) {
            if (audioPlaying) {
                musicDisc.setVisibility(View.VISIBLE);
            } else {
                musicDisc.setVisibility(View.GONE);
            }

            messageIcon.setImageDrawable(getResources().getDrawable(R.drawable.tab_message_selected));
            messageLabel.setTextColor(getResources().getColor(R.color.font_color_red));

        } else if (currentTab == 0) {
            if (audioPlaying) {
                musicDisc.setVisibility(View.VISIBLE);
            } else {
                musicDisc.setVisibility(View.GONE);
            }
            shelfIcon.setImageDrawable(getResources().getDrawable(R.drawable.tab_shelf_selected));
            shelfLabel.setTextColor(getResources().getColor(R.color.font_color_red));
            DmpStatistics.reportPageView("70004", "-1", "", "");//书架页
        } else if (currentTab == 1) {
            if (audioPlaying) {
                musicDisc.setVisibility(View.VISIBLE);
            } else {
                musicDisc.setVisibility(View.GONE);
            }
            bookcityIcon.setImageDrawable(getResources().getDrawable(R.drawable.tab_bookcity_selected));
            bookcityLabel.setTextColor(getResources().getColor(R.color.font_color_red));
            DmpStatistics.reportPageView("70011", "-1", "", "");//书城页
            DmpStatistics.reportExposure("70011", "-1001", "", "");
            DmpStatistics.reportExposure("70011", "-1002", "", "");
        } else if (currentTab == 2) {
            musicDisc.setVisibility(View.GONE);

            mineIcon.setImageDrawable(getResources().getDrawable(R.drawable.tab_mine_selected));
            mineLabel.setTextColor(getResources().getColor(R.color.font_color_red));

            DmpStatistics.reportPageView("70005", "-1", "", "");//我的页
            DmpStatistics.reportExposure("70005", "-1001", "", "");
            DmpStatistics.reportExposure("70005", "-1002", "", "");
            DmpStatistics.reportExposure("70005", "-1003", "", "");
            DmpStatistics.reportExposure("70005", "-1004", "", "");
            DmpStatistics.reportExposure("70005", "-1005", "", "");
            DmpStatistics.reportExposure("70005", "-1007", "", "");
            DmpStatistics.reportExposure("70005", "-1008", "", "");
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Skips the fragment swap when the list is too short. For example, checkImNotification
        // runs before onCreate fills the list, so switching to tab 3 there only redraws the bar.
        if (fragments != null && fragments.size() > currentTab) {
            // A fragment that is neither added nor found by its tag is added under its index tag,
            // and the previous fragment is hidden. addedTags keeps the same index from being added
            // a second time; a recorded index is only hidden and shown instead.
            if (!fragments.get(currentTab).isAdded() && fragmentManager.findFragmentByTag(currentTab + "") == null) {
                // The current Fragment has not been added yet
                if (addedTags[currentTab] == null) {
                    addedTags[currentTab] = currentTab + "";
                    transaction.add(R.id.content, fragments.get(currentTab), currentTab + "").hide(currentFragment);
                    fragmentManager.executePendingTransactions();
                } else {
                    boolean isAddedTag = false;
                    for (int i = 0; i < addedTags.length; i++) {
                        if ((currentTab + "").equals(addedTags[i])) isAddedTag = true;
                    }
                    if (isAddedTag) {
                        transaction.hide(currentFragment).show(fragments.get(currentTab));
                    }
                }
            } else {
                // The fragment is already present, so the previous one is hidden and this one
                // shown.
                transaction.hide(currentFragment).show(fragments.get(currentTab));
            }
            // Updated before the commit so the next call hides the fragment shown now.
            currentFragment = fragments.get(currentTab);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Handles an intent delivered to the running activity, in this order: run and clear a pending
     * scheme, reopen child mode, switch tab by the scheme extra, route a schemeUrl, broadcast a
     * checkGroup value, and check for IM notification extras.
     */
    private void handleIntent(Intent intent) {
        Uri pendSchemeUri = PendingSchemeManager.getInstance().getPendingUri();
        if (pendSchemeUri != null) {
            ActionRouter.handleScheme(this, pendSchemeUri.toString());
            PendingSchemeManager.getInstance().clearPendingUri();//执行之后移除
        }

        //如果是儿童模式 就打开儿童模式的界面
        if (AccountManager.getInstance(getApplicationContext()).isChildMode()) {
            ChildMainActivity.start(this);
        }


        // Maps the scheme extra to a tab index; an unknown value leaves the tab unchanged.
        String scheme = intent.getStringExtra("scheme");
        if (!TextUtils.isEmpty(scheme)) {
            if ("shelf".equals(scheme)) {
                currentTab = 0;
                selectTab();
            } else if ("bookcity".equals(scheme)) {
                currentTab = 1;
                selectTab();
            } else if ("mine".equals(scheme)) {
                currentTab = 2;
                selectTab();
            } else if ("message".equals(scheme)) {
                currentTab = 3;
                selectTab();
            }
        }

        final String schemeUrl = intent.getStringExtra("schemeUrl");
        if (schemeUrl != null && !"".equals(schemeUrl)) {
            // An unrouted schemeUrl is always opened in the web view here, with no check of its
            // host as in onCreate.
            if (!ActionRouter.handleScheme(this, schemeUrl)) {

                WebViewActivity.open(this, UrlBuilder.buildUrl(getApplicationContext(), schemeUrl));
            }
        }

        final String checkGroup = intent.getStringExtra("checkGroup");
        // Only values containing the text checkGroup are sent on, as an ACTION_GROUPCHANGE
        // broadcast that carries the value.
        if (checkGroup != null && !TextUtils.isEmpty(checkGroup) && checkGroup.contains("checkGroup")) {
            Intent intent1 = new Intent("ACTION_GROUPCHANGE");
            intent1.putExtra("checkGroup", checkGroup);
            sendBroadcast(intent1);
        }

        checkImNotification();
    }

    /**
     * Created with the no-argument Handler while the activity is constructed on the main thread,
     * so handleMessage runs on the main thread.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1003:
                    // status 3 or 2: audio is playing
                    if (playerState.status == 3 || playerState.status == 2) {
                        // While playing, shows the disc, starts a 20000 ms linear rotation that
                        // repeats forever (a repeat count of -1 means infinite), loads the cover,
                        // and makes a tap open the audio player.
                        audioPlaying = true;
                        musicDisc.setVisibility(View.VISIBLE);
                        rotateAnimator = ObjectAnimator.ofFloat(musicDisc, "rotation", 0f, 360f);
                        rotateAnimator.setDuration(20000);
                        LinearInterpolator lin = new LinearInterpolator();
                        rotateAnimator.setInterpolator(lin);
                        rotateAnimator.setRepeatCount(-1);
                        rotateAnimator.start();

                        musicCover.loadImage(playerState.cover, R.drawable.app_cover_default_100);
                        // The listener reads playerState when tapped, so it opens the book and
                        // chapter of the latest event, not of the event at the time the listener
                        // was set.
                        musicDisc.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                AudioPlayActivity.start(MainActivity.this, playerState.bookId, playerState.chapterId);
                            }
                        });
                    } else {
                        // Any other status hides the disc and clears the flag selectTab checks.
                        audioPlaying = false;
                        musicDisc.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shows the timer-ended toast only when the event reports pause as true.
     */
    public void onEvent(PauseEvent pauseEvent) {
        if (pauseEvent != null && pauseEvent.pause) {
            ToastUtils.showToast(getApplicationContext(), "定时播放已结束");
        }
    }

    /**
     * Shows the dot only when an update is flagged and not yet seen. For example, show=true and
     * seen=false gives VISIBLE, and any other pair gives GONE. Nothing happens while the activity
     * is finishing.
     */
    public void onEvent(RedPointEvent event) {
        if (!isFinishing()) {
            if (AppPreferences.getInstance(getApplicationContext()).isVersionUpdateSeen() || !AppPreferences.getInstance(getApplicationContext()).isShowVersionUpdate()) {
                versionDot.setVisibility(View.GONE);
            } else {
                versionDot.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Updates the badge with the same rule as initView and stores the count, so a later initView
     * starts from it. A null event is ignored.
     */
    public void onEvent(UnreadCountEvent unreadCountEvent) {
        if (unreadCountEvent != null) {
            if (unreadCountEvent.count > 0) {
                unreadBadge.setVisibility(View.VISIBLE);
                if (unreadCountEvent.count > 99) {
                    unreadBadge.setText("99+");

                } else {
                    unreadBadge.setText(unreadCountEvent.count + "");

                }

            } else {
                unreadBadge.setVisibility(View.GONE);
            }
            AccountManager.getInstance(getApplicationContext()).setUnreadCount(unreadCountEvent.count);
        }
    }

    /**
     * Authorises with the audio SDK again on a BindEvent, unless the activity is finishing.
     */
    public void onEvent(BindEvent bindEvent) {
        if (!isFinishing()) {
            authorizeXimalaya();
        }
    }

    /**
     * Requests the home red points. It stores the version_check.show flag for RedPointEvent to
     * read and sets the dot with the same rule. Missing data or version_check hides the dot
     * without changing the stored flag, and a failure leaves the dot as it was.
     */
    public void loadRedPoint() {
        BookApi.getHomeRedPoint(getApplicationContext(), new RequestCallback2() {
            @Override
            public void onSuccess(Object object) {
                HomeRedPointBean redPointBean = (HomeRedPointBean) object;
                if (redPointBean != null
                        && redPointBean.data != null
                        && redPointBean.data.version_check != null) {
                    AppPreferences.getInstance(getApplicationContext()).setShowVersionUpdate(redPointBean.data.version_check.show);
                    if (redPointBean.data.version_check.show) {
                        if (!AppPreferences.getInstance(getApplicationContext()).isVersionUpdateSeen()) {
                            versionDot.setVisibility(View.VISIBLE);
                        } else {
                            versionDot.setVisibility(View.GONE);
                        }
                    } else {
                        versionDot.setVisibility(View.GONE);
                    }
                } else {
                    versionDot.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(Object object) {

            }

            @Override
            public void onStart(Object object) {

            }
        });
    }
}
