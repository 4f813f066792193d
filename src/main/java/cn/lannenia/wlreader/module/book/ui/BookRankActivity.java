/*
 * Shows book rankings as a set of swipeable pages, one page per channel, with a tab indicator
 * above them. onCreate reads the channel, rank type and period keys from the launching intent and
 * then asks the presenter for rank data. When the channel list arrives through initChannelTabs, it
 * builds one BookRankFragment per channel, links the indicator and the pager to each other, and
 * asks the presenter where the requested channel sits. initTabPosition then selects that page.
 * actionStart writes the three keys under the same extra names that onCreate reads back.
 */
package cn.lannenia.wlreader.module.book.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.common.component.SimpleFragmentAdapter;
import cn.lannenia.wlreader.common.mvp.ui.BaseActivity;
import cn.lannenia.wlreader.common.widget.WeCommonNavigator;
import cn.lannenia.wlreader.module.book.model.bean.CategoryChannel;
import cn.lannenia.wlreader.module.book.presenter.RankPresenter;
import cn.lannenia.wlreader.module.book.view.IRankView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class BookRankActivity extends BaseActivity<RankPresenter, IRankView> implements IRankView {
    @BindView(R.id.magic_tab)
    MagicIndicator mChannelTab;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    /**
     * The three keys stay null when the activity starts without extras. Each fragment receives
     * them exactly as they were passed in.
     */
    private String mChannelKey;
    private String mRankTypeKey;
    private String mRankPeriodKey;

    /**
     * The extra names here must match the ones onCreate reads, or the keys arrive as null.
     */
    public static void actionStart(Context context, String channel, String type, String period) {
        Intent intent = new Intent(context, BookRankActivity.class);
        intent.putExtra("arg_channel", channel);
        intent.putExtra("rank_type", type);
        intent.putExtra("rank_period", period);
        context.startActivity(intent);
    }

    @Override
    protected Class<RankPresenter> getPresenterClass() {
        return RankPresenter.class;
    }

    @Override
    protected Class<IRankView> getViewClass() {
        return IRankView.class;
    }

    @Override
    public void initChannelTabs(List<CategoryChannel> channels) {
        List<String> titles = new ArrayList<>();
        List<Fragment> fragmentList = new ArrayList<>();
        // Titles and fragments are appended in the same loop, so tab i always labels page i.
        for (CategoryChannel channel : channels) {
            titles.add(channel.channel_name);
            // Every page gets the same type and period keys. Only the channel field differs from
            // page to page.
            fragmentList.add(BookRankFragment.newInstance(channel.channel_filed, mRankTypeKey, mRankPeriodKey));
        }
        SimpleFragmentAdapter mTabFragmentPagerAdapter = new SimpleFragmentAdapter(getSupportFragmentManager(), fragmentList, titles);
        mViewPager.setAdapter(mTabFragmentPagerAdapter);

        WeCommonNavigator mCommonNavigator = new WeCommonNavigator(this);
        mCommonNavigator.setTitles(titles).build();
        // A tap on a title moves the pager. The bind call below handles the other direction, so
        // the indicator follows swipes.
        mCommonNavigator.setOnTitleClickListener(index -> mViewPager.setCurrentItem(index));
        mChannelTab.setNavigator(mCommonNavigator);
        ViewPagerHelper.bind(mChannelTab, mViewPager);
        // This runs after the adapter is set, so the page-count check in initTabPosition sees the
        // real number of channels.
        mPresenter.getChannelPosition(channels, mChannelKey);
    }

    @Override
    public void initTabPosition(int position) {
        // Any position at or past the page count is ignored. For example, with 3 channels a
        // position of 3 leaves the current page as it is, while 1 selects the second page.
        if (mViewPager.getAdapter() != null && mViewPager.getAdapter().getCount() > position) {
            mViewPager.setCurrentItem(position);
        }
    }

    @OnClick(R.id.back_img)
    public void onBackImgClicked() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar_tab);
        ButterKnife.bind(this);

        // A null bundle leaves all three keys null. The data request still goes out.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.mChannelKey = bundle.getString("arg_channel");
            this.mRankTypeKey = bundle.getString("rank_type");
            this.mRankPeriodKey = bundle.getString("rank_period");
        }
        // The request is made only after the keys are read, because initChannelTabs passes
        // mRankTypeKey and mRankPeriodKey into every page.
        mPresenter.getRankData();
    }

}
