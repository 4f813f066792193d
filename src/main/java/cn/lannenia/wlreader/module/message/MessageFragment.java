/*
 * Messages tab with two pages, recent chats and the group ground, under a custom tab strip. The
 * root view is inflated once and reused, and a receiver on the application context can switch
 * pages or force a refresh. initData either builds the tabs at once, when the chat SDK is already
 * logged in, or fetches chat credentials from the server, stores them in AccountPreference and
 * logs in through AuthService, whose success builds the tabs. Any failure on that path hides the
 * top bar and shows an error panel whose refresh button starts initData again.
 */
package cn.lannenia.wlreader.module.message;

import cn.lannenia.wlreader.common.mvp.BaseData;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannenia.wlreader.api.GroupApi;
import cn.lannenia.wlreader.netunit.LoginNetUnit;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.common.ApiError;
import cn.lannenia.wlreader.basecomponent.common.StatusBarUtil;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit.StateRequestListener;
import cn.lannenia.wlreader.common.widget.ScaleTransitionPagerTitleView;
import cn.lannenia.wlreader.netunit.bean.ImLoginBean;
import cn.lannenia.wlreader.netunit.bean.MessageBean;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 消息首页
 */

public class MessageFragment extends Fragment implements View.OnClickListener {
    /**
     * Action the receiver filters on; senders attach a "checkGroup" or an "isrefresh" extra to
     * choose what happens.
     */
    private static final String ACTION_GROUPCHANGE = "ACTION_GROUPCHANGE";
    private RelativeLayout rootView;
    private MagicIndicator tabLayout;
    private ViewPager viewPager;
    /**
     * This array's length, not the fragments list, sets the page and tab counts in both adapters,
     * so it has to match the two fragments initView adds.
     */
    private String[] titles = {"", ""};
    private List<Fragment> fragments = new ArrayList<>();
    private RecentContactsFragment recentContactsFragment;
    private GroupGroundFragment groupGroundFragment;
    private Activity act;
    private Context ctx;
    /**
     * Set only by the broadcast; while true, a successful chat login skips rebuilding the tabs and
     * only reloads recent chats.
     */
    private boolean isrefresh = false;
    private RelativeLayout rl_net_error;
    private TextView tv_refresh;

    /**
     * Filled by initMessageData from its network callback, then handed to the handler below.
     */
    private List<MessageBean.MessageBeans> mList;
    private final static int GET_DATA_SUCCESS = 1001;
    private LinearLayout ll_top_view;

    /**
     * With no looper given, this handler binds to the looper of the thread that creates the
     * fragment, so messages sent from network callbacks are handled there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_DATA_SUCCESS:
                    if (mList != null) {
                        int size = mList.size();

                    }

                    break;
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so act and ctx are set before the view code, prefs,
        // network calls and toasts use them.
        act = getActivity();
        ctx = act.getApplicationContext();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        if (act != null) {
            // The receiver was registered on the application context, so it is unregistered on
            // that same context.
            act.getApplicationContext().unregisterReceiver(broadcastReceiver);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates, wires views, registers the receiver and starts loading;
        // later calls reuse the cached view, detaching it from its old parent first because a view
        // with a parent cannot be added to another one.
        if (rootView == null) {
            rootView = (RelativeLayout) LayoutInflater.from(act).inflate(R.layout.fragment_message_main, null);
            findViewById(rootView);
            //注册的意图过滤器
            IntentFilter filter = new IntentFilter();
            if (act != null) {
                filter.addAction(ACTION_GROUPCHANGE);
                // Registered once, on first inflation, and paired with the unregister in
                // onDestroy.
                act.getApplicationContext().registerReceiver(broadcastReceiver, filter);
            }
            initData(false);
            initMessageData();
        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }

        return rootView;
    }

    private void findViewById(RelativeLayout view) {
        rl_net_error = view.findViewById(R.id.rl_net_error);
        rl_net_error.setVisibility(View.GONE);
        ll_top_view = view.findViewById(R.id.ll_top_view);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_top_view.getLayoutParams();
        // Pushes the top bar down by the status bar height so it is not drawn underneath it.
        params.topMargin = StatusBarUtil.getStatusBarHeight(ctx);
        ll_top_view.setVisibility(View.VISIBLE);
        tv_refresh = view.findViewById(R.id.tv_refresh);
        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry passes false, so if the SDK is already logged in the tabs are built
                // directly; otherwise the credential fetch is repeated.
                initData(false);

            }
        });


    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    private void initData(final boolean isReflesh) {
        // Only a non-refresh call with the SDK logged in skips the server: a broadcast refresh
        // while logged in still fetches new credentials and logs in again.
        if (isReflesh == false && NIMClient.getStatus() == StatusCode.LOGINED) {
            initView();
        } else {
            GroupApi.imLogin(ctx, new StateRequestListener() {
                @Override
                public void onStart(Object o) {

                }

                @Override
                public void onSuccess(Object o) {
                    ImLoginBean bean = (ImLoginBean) o;
                    if (bean != null && bean.data != null) {
                        AccountPreference instance = AccountPreference.getInstance(ctx);
                        ImLoginBean.ImLoginBeans data = bean.data;
                        String accid = data.accid;
                        String im_token = data.token;
                        // Both values must be present; if either is empty nothing further happens
                        // and the screen stays as it was, with no error shown.
                        if (!TextUtils.isEmpty(accid) && !TextUtils.isEmpty(im_token)) {
                            //保存token

                            instance.setImToken(im_token);
                            instance.setImAccid(accid);
                            //使用im token登录聊天服务
                            loginInfo(accid, im_token);

                        }
                    }

                }

                @Override
                public void onFail(Object o) {
                    BaseData apiError = (BaseData) o;
                    // A failed credential fetch swaps the top bar for the error panel and toasts
                    // the server's description when one came back.
                    ll_top_view.setVisibility(View.GONE);
                    rl_net_error.setVisibility(View.VISIBLE);
                    if (apiError != null && apiError.desc != null) {
                        UtilsManager.toast(ctx, apiError.desc);
                    } else {
                        UtilsManager.toast(ctx, "网络状态不好,请稍后重试");
                    }
                }

                public void onTaskCancel() {

                }
            });
        }

    }

    //初始化提示的冒泡数据
    private void initMessageData() {
        LoginNetUnit.getMessages(ctx, new StateRequestListener() {
            @Override
            public void onStart(Object o) {

            }

            @Override
            public void onSuccess(Object o) {
                MessageBean messageBean = (MessageBean) o;
                // The list is not used here; the handler message moves the follow-up onto the
                // handler's thread.
                mList = messageBean.data;
                handler.sendEmptyMessage(GET_DATA_SUCCESS);

            }

            @Override
            public void onFail(Object o) {

            }

            public void onTaskCancel() {

            }
        });
    }

    /**
     * Each call makes new child fragments and a new adapter, so it should run once per successful
     * load.
     */
    private void initView() {
        rl_net_error.setVisibility(View.GONE);
        ll_top_view.setVisibility(View.VISIBLE);
        // The guide flag is saved only when the dialog is really shown, so a detached fragment
        // gets the guide on a later call.
        if (!AccountPreference.getInstance(ctx).isMessageGuideShown()) {
            MessageGuideDialog messageGuideDialog = new MessageGuideDialog(act);
            if (isAdded()) {
                messageGuideDialog.show();
                AccountPreference.getInstance(ctx).setMessageGuideShown(true);
            }
        }

        if (rootView == null) return;
        tabLayout = rootView.findViewById(R.id.tab);
        viewPager = rootView.findViewById(R.id.viewpager);
        recentContactsFragment = new RecentContactsFragment();
        groupGroundFragment = new GroupGroundFragment();
        // Cleared first so repeated calls keep exactly two fragments, matching the two titles.
        fragments.clear();
        fragments.add(recentContactsFragment);
        fragments.add(groupGroundFragment);
        //是否活动的方法
        if (!isAdded()) {
            return;
        }

        MyPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setBackgroundColor(Color.WHITE);

        CommonNavigator commonNavigator = new CommonNavigator(act);
        commonNavigator.setScrollPivotX(0.6f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {

                return titles == null ? 0 : titles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {

                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 13 dp width set below; a 6 dp radius on
                // a 6 dp tall line gives fully round ends.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight((float) UIUtil.dip2px(context, 6));
                indicator.setLineWidth(UIUtil.dip2px(context, 13));
                indicator.setRoundRadius(UIUtil.dip2px(context, 6));
                // The two interpolators move the line's leading and trailing edges at different
                // rates, so it stretches and then shrinks while moving between tabs.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                if (!TextUtils.isEmpty("")) indicator.setColors(new Integer[]{Color.parseColor("")});
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView scaleTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                // index runs from 0 to getCount minus one, so it always falls inside titles.
                scaleTransitionPagerTitleView.setText(titles[index]);
                scaleTransitionPagerTitleView.setTextSize(20);
                if (!TextUtils.isEmpty("")) {
                    scaleTransitionPagerTitleView.setNormalColor(Color.parseColor(""));
                    scaleTransitionPagerTitleView.setSelectedColor(Color.parseColor(""));
                }
                scaleTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);

                    }
                });
                return scaleTransitionPagerTitleView;
            }
        });
        tabLayout.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the tab strip, so swiping moves the
        // indicator just as tapping a tab moves the pager.
        ViewPagerHelper.bind(tabLayout, viewPager);

    }

    /**
     * Logs into the chat SDK with the stored account id and token; the callback decides between
     * building the tabs and showing the error panel.
     */
    private void loginInfo(String accid, String imToken) {
        final LoginInfo loginInfo = new LoginInfo(accid, imToken);
        RequestCallback<LoginInfo> callback = new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo info) {
                // On first load the tabs are built here; after a refresh broadcast they already
                // exist, so only recent chats reload.
                if (!isrefresh) {
                    rl_net_error.setVisibility(View.GONE);
                    ll_top_view.setVisibility(View.VISIBLE);
                    initView();
                }

                // Null until initView has run at least once.
                if (recentContactsFragment != null) {
                    recentContactsFragment.refreshData();
                }

            }

            @Override
            public void onFailed(int i) {

                // SDK login failure shows the same error panel as a failed credential fetch, so
                // the refresh button covers both.
                rl_net_error.setVisibility(View.VISIBLE);
                ll_top_view.setVisibility(View.GONE);
                UtilsManager.toast(ctx, "");
            }

            @Override
            public void onException(Throwable throwable) {
                rl_net_error.setVisibility(View.VISIBLE);
                ll_top_view.setVisibility(View.GONE);
                UtilsManager.toast(ctx, "");

            }
        };
        NIMClient.getService(AuthService.class).login(loginInfo).setCallback(callback);

    }

    /**
     * Position maps straight into fragments: 0 is recent chats and 1 is the group ground.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    //广播接受者
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A non-empty "checkGroup" selects page 1, the group ground; before initView has run
            // there is no pager and the request is dropped.
            if (intent.hasExtra("checkGroup") && !TextUtils.isEmpty(intent.getStringExtra("checkGroup"))) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(1);
                }

            }
            if (intent.hasExtra("isrefresh")) {
                // The extra is stored even when false, which turns the refresh-only path off
                // again; true with the fragment attached forces a new credential fetch and login.
                isrefresh = intent.getBooleanExtra("isrefresh", false);
                if (isrefresh && isAdded()) {
                    initData(true);
                }
            }
        }
    };

    @Override
    public void onClick(View v) {

    }

}
