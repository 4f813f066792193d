/*
 * Hosts a withdraw screen made of a single-tab pager holding a withdraw list fragment, and reacts
 * to Ping++ payment results returned to this activity. onCreate sets up the layout and context
 * fields before initView wires the status bar offset, close button, pager, adapter and tab
 * indicator. A successful payment result shows a toast, posts a BookUnlockedEvent, records a
 * statistic and may request a share link whose response opens a ShareDialog.
 */
package cn.lannenia.wlreader.module.withdraw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import cn.lannenia.wlreader.api.event.BookUnlockedEvent;
import cn.lannenia.wlreader.api.WithdrawApi;
import cn.lannenia.wlreader.basecomponent.common.StatusBarUtil;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.StatisticUtils;
import cn.lannenia.wlreader.basecomponent.ui.CustomETImageView;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.basecomponent.ui.viewpagerindicator.TabPageIndicator;
import cn.lannenia.wlreader.module.bookcity.NoScrollViewPager;
import cn.lannenia.wlreader.module.bookcity.BookRecordFragment;
import cn.lannenia.wlreader.module.bookdetail.ShareDialog;
import cn.lannenia.wlreader.netunit.bean.ShareUrlBean;

import cn.lannenia.wlreader.R;
import com.pingplusplus.android.Pingpp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WithdrawActivity extends EFragmentActivity implements View.OnClickListener {
    /**
     * Kept so the share dialog gets an activity context, since a dialog needs an activity window
     * rather than the application context.
     */
    private Activity hostActivity;
    private Context appContext;
    private CustomETImageView closeButton;
    private TabPageIndicator tabIndicator;
    private NoScrollViewPager pageViewPager;
    /**
     * Handed to TabPagerAdapter by reference, so fragments added here later are the ones the
     * adapter serves.
     */
    private List<BookRecordFragment> pageFragments = new ArrayList<>();
    /**
     * Holds one title entry, matching the single fragment added in initView.
     */
    private List<String> pageTitles = Arrays.asList("");
    private WithdrawActivity.TabPagerAdapter pagerAdapter;
    /**
     * Index of the tab selected when the indicator is first bound.
     */
    private int currentPage = 0;
    private RelativeLayout statusBarLayout;
    /**
     * showShareDialog sends no request while this is 0 or shareUrl is empty.
     */
    private long shareId;
    private String shareUrl;

    private void initView() {
        RelativeLayout.LayoutParams layoutParams = null;
        statusBarLayout = (RelativeLayout)this.findViewById(R.id.status_layout);
        layoutParams = (RelativeLayout.LayoutParams)statusBarLayout.getLayoutParams();
        // Pushes the status layout down by the status bar height so its content sits below the
        // system bar.
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(appContext);
        tabIndicator = (TabPageIndicator)this.findViewById(R.id.tabindicator);
        closeButton = (CustomETImageView)this.findViewById(R.id.close_btn);
        closeButton.setOnClickListener(this);
        pageViewPager = (NoScrollViewPager)this.findViewById(R.id.view_pager);
        // Locking scroll leaves tab taps on the indicator as the way to change pages.
        pageViewPager.setScrollLocked(true);
        pagerAdapter = new WithdrawActivity.TabPagerAdapter(getSupportFragmentManager(), pageFragments, pageTitles);
        // The adapter already holds this list, so adding after construction still counts; it must
        // happen before setAdapter so getCount returns 1 when the pager first queries it.
        pageFragments.add(WithdrawListFragment.newInstance());
        pageViewPager.setAdapter(pagerAdapter);
        tabIndicator.setIndicatorEnabled(false);
        tabIndicator.setTabTextColors(getResources().getColor(R.color.warning_text), getResources().getColor(R.color.color_222222));
        tabIndicator.setIndicatorColors(getResources().getColor(R.color.warning_text), getResources().getColor(R.color.warning_text));
        tabIndicator.setSelectedTextSize(20);
        tabIndicator.setTextSize(20);
        tabIndicator.setTabPadding(0);
        tabIndicator.setTabMargin(0);
        tabIndicator.setIndicatorPadding(0);
        // Binding to the pager must come after setAdapter, since the indicator builds its tabs
        // from the adapter.
        tabIndicator.setViewPager(pageViewPager);
        tabIndicator.setCurrentItem(currentPage);
        tabIndicator.setOnPageChangeListener(new TabPageIndicator.OnPageChangeListener() {
            @Override
            public void onTabReselected(int position) {

            }

            @Override
            public void onTabSelected(int position) {
                // Lets the chosen fragment react when its tab is selected; position indexes
                // pageFragments, so it matches the adapter order.
                pageFragments.get(position).onPageSelected();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null intent is returned when no result is delivered, so there is nothing to read.
        if (data == null) {
            return;
        }

        // Only Ping++ payment results are handled; other request codes are ignored.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            String result = data.getExtras().getString("pay_result");
            if (result != null) {
                if ("success".equals(result)) {
                    UtilsManager.toast(appContext, "");
                    // Other screens subscribed on the default EventBus learn that a book was
                    // unlocked.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BookUnlockedEvent());
                    StatisticUtils.onSimpleView("70005", "-1017", "", "");
                    showShareDialog();
                } else if ("fail".equals(result)) {
                    UtilsManager.toast(appContext, "");
                } else if ("onCancel".equals(result)) {
                    UtilsManager.toast(appContext, "");
                } else if ("invalid".equals(result)) {
                    UtilsManager.toast(appContext, "");
                } else if ("unknown".equals(result)) {
                    UtilsManager.toast(appContext, "");
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The close button is the only view registered with this listener, and it acts like
            // the system back key.
            case R.id.close_btn:
                onBackPressed();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // appContext must be set and the layout inflated before initView, which reads the status
        // bar height and looks up views.
        super.onCreate(savedInstanceState);
        hostActivity = this;
        appContext = this.getApplicationContext();
        currentPage = 0;
        this.setContentView(R.layout.activity_withdraw);
        StatusBarUtil.setStatusBarColor((Activity)hostActivity, 0);
        initView();
    }

    private void showShareDialog() {
        // The request is skipped unless both the share URL and a nonzero id are present.
        if (!TextUtils.isEmpty(shareUrl) && shareId != 0L) {
            WithdrawApi.requestShareUrl(appContext, shareUrl, shareId, new BaseNetUnit.StateRequestListener() {
                @Override
                public void onStart(Object object) {
                }

                @Override
                public void onSuccess(Object object) {
                    ShareUrlBean mShareUrlBean = (ShareUrlBean)object;
                    // A null bean or missing data leaves the screen without a dialog and logs no
                    // statistic.
                    if (mShareUrlBean != null && mShareUrlBean.data != null) {
                        new ShareDialog(hostActivity, mShareUrlBean.data.share_url, null, null, null, null).show();
                        StatisticUtils.onSimpleView("70005", "-1014", "", "");
                    }

                }

                @Override
                public void onFail(Object object) {
                }
            });
        }

    }

    /**
     * Serves fragments and titles from lists shared with the activity instead of copies.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        List<BookRecordFragment> fragments = new ArrayList();
        List<String> titles = new ArrayList();

        public TabPagerAdapter(FragmentManager fragmentManager, List<BookRecordFragment> fragments, List<String> titles) {
            super(fragmentManager);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null for an empty list; with getCount at 0 the pager does not request items.
            return fragments != null && fragments.size() != 0 ? (Fragment)fragments.get(position) : null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions past the end of titles fall back to an empty title instead of throwing.
            return titles.size() > position ? (CharSequence)titles.get(position) : "";
        }
    }
}
