/*
 * Hosts the app's main screen, where a bottom navigation bar switches four tab fragments inside
 * one content frame by hiding the current fragment and then showing or adding the target. onCreate
 * binds the views, registers with EventBus, starts presenter setup, builds the tabs and then
 * routes the launch intent; onNewIntent routes later intents the same way. The class name of the
 * visible fragment is saved and restored when the activity is recreated, and onResume sends
 * logged-out users to the login screen. EventBus events toggle the navigation bar and the badge on
 * the mine tab, and the back key exits only when pressed twice within two seconds.
 */
package cn.lannenia.wlreader.module.main.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvitor.logger.Logger;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.common.StatusBarUtil;
import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.preferences.MyPreferencesSimple;
import cn.lannenia.wlreader.basecomponent.preferences.ReaderPreference;
import cn.lannenia.wlreader.basecomponent.statistic.v3statistic.StatisticsAgent;
import cn.lannenia.wlreader.common.help.ProtocolHelper;
import cn.lannenia.wlreader.common.mvp.ui.BaseActivity;
import cn.lannenia.wlreader.module.book.ui.BookCenterFragment;
import cn.lannenia.wlreader.module.book.ui.BookShelfFragment;
import cn.lannenia.wlreader.module.child.ChildMainActivity;
import cn.lannenia.wlreader.module.community.ui.MainCommunityFragment;
import cn.lannenia.wlreader.module.main.presenter.MainPresenter;
import cn.lannenia.wlreader.module.main.view.IMainView;
import cn.lannenia.wlreader.module.mine.ui.LoginActivity;
import cn.lannenia.wlreader.module.mine.ui.MineFragment;
import cn.lannenia.wlreader.netunit.bean.RedPointBean;
import cn.lannenia.wlreader.netunit.eventbean.MainShowNavigationBarBean;
import cn.lannenia.wlreader.netunit.eventbean.RefreshMinePointEvent;
import cn.lannenia.wlreader.utils.LoginUtils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.microquation.linkedme.android.LinkedME;
import com.lannenia.baselib.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * app主页 fragment管理
 */
public class MainHomeActivity extends BaseActivity<MainPresenter, IMainView> implements IMainView {

    /**
     * Filled by the generated view binding during ButterKnife.bind in onCreate, so it is null
     * before that call and after unbind.
     */
    @BindView(R.id.bottom_bar)
    BottomNavigationView mBottomBarView;
    @BindView(R.id.fl_content)
    FrameLayout mFlContent;

    /**
     * Tab fragments are created once in initView; switchFragment may use an instance already
     * registered with the fragment manager under the same class-name tag instead of these.
     */
    private BookShelfFragment mBookShelfFragment;
    private BookCenterFragment mBookCenterFragment;
    private MainCommunityFragment mCommunityFragment;
    private MineFragment mMineFragment;
    /**
     * The fragment currently shown; it starts as a bare placeholder so the first switchFragment
     * has something to hide, and its class name is what onSaveInstanceState stores.
     */
    private Fragment mCurrentFrag;

    /**
     * Time of the last back press that showed the exit toast; starting at 0 means the first press
     * always shows the toast.
     */
    private long mFirstTime = 0;


    /**
     * Starts the home screen without a scheme extra, so handlerIntent applies only the child-mode
     * check.
     */
    public static void actionStart(Context mContext) {
        Intent intent = new Intent(mContext, MainHomeActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * handlerIntent reads the url back as the extra_scheme extra, and it may be either a tab
     * keyword or a link.
     */
    public static void actionStart(Context mContext, String url) {
        Intent intent = new Intent(mContext, MainHomeActivity.class);
        intent.putExtra("extra_scheme", url);
        mContext.startActivity(intent);
    }

    @Override
    protected Class<MainPresenter> getPresenterClass() {
        return MainPresenter.class;
    }

    @Override
    protected Class<IMainView> getViewClass() {
        return IMainView.class;
    }

    @Override
    protected boolean isTranslucentStatus() {
        return true;
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_home);
        ButterKnife.bind(this);
        // Registered so that both @Subscribe onEvent methods receive navigation-bar and red-point
        // events on the main thread.
        EventBus.getDefault().register(this);
        mPresenter.initReaderScreenSize(this);
        mPresenter.checkDeviceStatus();
        mPresenter.initGTPush();
        // 获取小红点信息
        mPresenter.getRedPointInfo();

        // initView must run before handlerIntent, because selecting a bar item fires the listener
        // that initView installs, and that listener uses the tab fragments initView creates.
        initView();
        handlerIntent(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.d(this + "onResume");
        // LinkedME link handling is made immediate only for logged-in users; while logged out,
        // every resume of this activity opens the login screen.
        LinkedME.getInstance().removeJumpConstraint();
        if (LoginUtils.isLogin(getApplicationContext())) {
            LinkedME.getInstance().setImmediate(true);
        } else {
            LinkedME.getInstance().setImmediate(false);
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onSaveInstanceState writes this value as the class name of the fragment that was
        // visible.
        String frameClassName = savedInstanceState.getString("extra_fragment_tag");
        if (StringUtil.isEmpty(frameClassName)) {
            return;
        }
        try {
            // A fresh instance is made by reflection, and switchFragment then uses any fragment
            // the manager already holds under that class-name tag instead of it.
            Fragment fragment = (Fragment) Class.forName(frameClassName).newInstance();
            switchFragment(fragment);
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // initView has already set mCurrentFrag during onCreate, so it is not null here.
        outState.putString("extra_fragment_tag", mCurrentFrag.getClass().getName());
        super.onSaveInstanceState(outState);
    }

    private void initView() {
        // 取消msticon 默认着色
        mBottomBarView.setItemIconTintList(null);
        // 设置沉浸状态栏的模式 --黑色状态栏
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        mCurrentFrag = new Fragment();
        mBookShelfFragment = BookShelfFragment.newInstance();
        mBookCenterFragment = BookCenterFragment.newInstance();
        mCommunityFragment = MainCommunityFragment.newInstance();
        mMineFragment = MineFragment.newInstance();
        // Every tab selection switches fragments, but the shelf tab leaves actionId at -1, so no
        // page view is sent for it. Returning true lets the bar mark the item as selected.
        mBottomBarView.setOnNavigationItemSelectedListener(item -> {
            int actionId = -1;
            switch (item.getItemId()) {
                case R.id.tab_book_shelf:
                    switchFragment(mBookShelfFragment);
                    break;
                case R.id.tab_book_center:
                    switchFragment(mBookCenterFragment);
                    actionId = 83;
                    break;
                case R.id.tab_community:
                    switchFragment(mCommunityFragment);
                    actionId = 84;
                    break;
                case R.id.tab_mine:
                    switchFragment(mMineFragment);
                    actionId = 85;
                    break;
                default:
                    break;
            }
            if (actionId != -1) {
                StatisticsAgent.pageView(this, -1L, actionId);
            }
            return true;
        });
        MyPreferencesSimple.getInstance(this).setLastLaunchTime(System.currentTimeMillis());
        // The shelf tab is shown directly, without going through the listener, so no page view is
        // recorded for this first tab.
        switchFragment(mBookShelfFragment);
    }

    /**
     * 处理intent逻辑
     *
     * @param intent
     */
    private void handlerIntent(Intent intent) {
        // In child mode the child screen is started, but the rest of the intent is still processed
        // afterwards.
        if (AccountPreference.getInstance(getApplicationContext()).getChildModel()) {
            ChildMainActivity.start(this);
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        String scheme = bundle.getString("extra_scheme");
        // 旧页面（原 MainActivity 的调用方）以 "scheme" 传递标签
        if (StringUtil.isEmpty(scheme)) scheme = bundle.getString("scheme");
        // Keywords pick a tab, and "message" also maps to the mine tab. For example, "bookcity"
        // selects tab_book_center, which fires the listener and records action 83. Any other value
        // is offered to ProtocolHelper, and only if it is not handled there is the value opened in
        // WebViewActivity, provided its URI scheme contains "http", which covers both http and
        // https.
        if (!StringUtil.isEmpty(scheme)) {
            if ("shelf".equals(scheme)) {
                mBottomBarView.setSelectedItemId(R.id.tab_book_shelf);
            } else if ("bookcity".equals(scheme)) {
                mBottomBarView.setSelectedItemId(R.id.tab_book_center);
            } else if ("mine".equals(scheme)) {
                mBottomBarView.setSelectedItemId(R.id.tab_mine);
            } else if ("message".equals(scheme)) {
                mBottomBarView.setSelectedItemId(R.id.tab_mine);
            } else if (!ProtocolHelper.parseSchemeUrl(this, scheme)) {
                Uri uri = Uri.parse(scheme);
                if (uri != null && uri.getScheme() != null && uri.getScheme().contains("http")) {
                    // ApiManager adds the auth token to the link before WebViewActivity loads it.
                    WebViewActivity.startActivity(this, ApiManager.parseStaticUrlWithAuthToken(getApplicationContext(), scheme));
                }
            }
        }
    }

    /**
     * 退出app
     */
    private void exit() {
        long currentTime = System.currentTimeMillis();
        // Example: with presses at 10000 ms and 11500 ms, the first is more than 2000 ms after
        // mFirstTime 0, so it shows the toast and stores 10000. The second is only 1500 ms later,
        // so it goes back and resets the timer type to 0.
        if ((currentTime - mFirstTime) > 2000) {
            UtilsManager.toast(this, "再按一次退出小说");
            mFirstTime = currentTime;
        } else {
            onBackPressed();
            ReaderPreference.getInstance(getApplicationContext()).setTimerType(0);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MainShowNavigationBarBean bean) {
        // 按事件中的显示标记显示或隐藏底部导航栏
        mBottomBarView.setVisibility(bean.isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 重写WindowBack 事件，完成退出客户端
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back-key downs are consumed here and routed to exit, so onBackPressed runs only on
        // exit's second press.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later intents delivered to this instance are routed the same way as the launch intent in
        // onCreate.
        handlerIntent(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshMinePointEvent event) {
        // The badge is shown only when the red point is enabled and has not yet been shown, with
        // both flags read from MyPreferencesSimple.
        boolean isShow = !MyPreferencesSimple.getInstance(getApplicationContext()).getHasShowRedpoint() && MyPreferencesSimple.getInstance(getApplicationContext()).getIsShowRedpoint();
        mBottomBarView.getOrCreateBadge(R.id.tab_mine).setVisible(isShow);
    }

    /**
     * Fragments are tagged by their class name, so through this method each fragment class is
     * added to the container at most once. A fragment already in the manager under that tag
     * replaces the one passed in; otherwise the target is added. The current fragment is hidden in
     * both cases, and mCurrentFrag becomes the target even when the activity is finishing and
     * nothing is committed.
     */
    private void switchFragment(Fragment targetFragment) {
        FragmentManager fm = getSupportFragmentManager();
        String targetTag = targetFragment.getClass().getName();
        Fragment existingFragment = fm.findFragmentByTag(targetTag);
        if (existingFragment != null) {
            targetFragment = existingFragment;
        }
        FragmentTransaction ft = fm.beginTransaction();
        if (!targetFragment.isAdded() && fm.findFragmentByTag(targetTag) == null) {
            ft.hide(mCurrentFrag);
            ft.add(R.id.fl_content, targetFragment, targetTag);
        } else {
            ft.hide(mCurrentFrag).show(targetFragment);
        }
        mCurrentFrag = targetFragment;
        if (!isFinishing()) {
            // Allowing state loss avoids the exception a plain commit throws after state has been
            // saved, and executePendingTransactions applies the change at once, so the next
            // findFragmentByTag sees it.
            ft.commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
    }

    @Override
    public void showMineBadge(RedPointBean redPointBean) {
        // This is the IMainView callback; a null bean or a bean whose show is false hides the
        // badge.
        mBottomBarView.getOrCreateBadge(R.id.tab_mine).setVisible(redPointBean != null && redPointBean.show);
    }
}
