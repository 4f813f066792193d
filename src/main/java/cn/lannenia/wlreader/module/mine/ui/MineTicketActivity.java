/*
 * Hosts two MineTicketFragment tabs in a ViewPager, one built with USABLE and one with UNUSABLE,
 * under a MagicIndicator tab strip that uses the same title array. onCreate inflates the layout,
 * binds the annotated views, logs a page view and then builds the tabs. The top-right menu text
 * opens the ticket rules page in WebViewActivity, and the back image closes the screen.
 */
package cn.lannenia.wlreader.module.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.basecomponent.statistic.v3statistic.StatisticsAgent;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.common.component.SimpleFragmentAdapter;
import cn.lannenia.wlreader.common.constant.HttpConstant;
import cn.lannenia.wlreader.common.widget.WeCommonNavigator;
import cn.lannenia.wlreader.module.main.ui.WebViewActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

/**
 * 我的票券信息
 *
 */

public class MineTicketActivity extends EFragmentActivity {

    /**
     * Status key handed to each fragment, which passes it on to its presenter through attachKey,
     * so these strings pick which ticket list is loaded.
     */
    public static final String USABLE = "usable";
    public static final String UNUSABLE = "unusable";

    @BindView(R.id.menu_txt)
    TextView mMenuTxt;
    @BindView(R.id.magic_tab)
    MagicIndicator mMagicTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MineTicketActivity.class);
        context.startActivity(intent);
    }

    /**
     * Every bound field is used here, so ButterKnife.bind must have run first. The fragment order
     * must match R.array.ticketStatus, because the adapter pairs fragment i with title i: tab 0 is
     * the usable list and tab 1 the unusable list.
     */
    private void initView() {
        mMenuTxt.setText(R.string.ticket_regular);
        mMenuTxt.setVisibility(View.VISIBLE);
        String[] titles = getResources().getStringArray(R.array.ticketStatus);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(MineTicketFragment.newInstance(USABLE));
        fragments.add(MineTicketFragment.newInstance(UNUSABLE));
        SimpleFragmentAdapter fragmentAdapter = new SimpleFragmentAdapter(getSupportFragmentManager(), fragments, Arrays.asList(titles));
        mViewPager.setAdapter(fragmentAdapter);
        WeCommonNavigator weCommonNavigator = new WeCommonNavigator(this);
        weCommonNavigator.setTitles(Arrays.asList(titles)).setTextSize(18)
                .build();
        // A title tap moves the pager, and ViewPagerHelper.bind below keeps the indicator in step
        // when the user swipes.
        weCommonNavigator.setOnTitleClickListener(index -> mViewPager.setCurrentItem(index));
        mMagicTabLayout.setNavigator(weCommonNavigator);
        ViewPagerHelper.bind(mMagicTabLayout, mViewPager);
    }

    @OnClick(R.id.back_img)
    public void onBackImgClicked() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar_tab);
        // Must come before initView, or the bound fields are still null when initView reads them.
        ButterKnife.bind(this);
        StatisticsAgent.pageView(this, -3L, 85);
        initView();
    }

    @OnClick(R.id.menu_txt)
    public void onMenuTxtClicked() {
        // ApiManager adds the auth token to the rules URL. The web page gets the same title as the
        // menu text.
        String url = ApiManager.parseStaticUrlWithAuthToken(this, HttpConstant.H5_URL_TICKET_RULE);
        WebViewActivity.startActivity(this, url, getString(R.string.ticket_regular));
    }
}
