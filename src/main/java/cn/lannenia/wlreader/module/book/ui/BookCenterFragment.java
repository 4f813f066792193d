/*
 * Hosts the book center: a MagicIndicator tab strip over a ViewPager with one BookListFragment per
 * channel, a search entry, and a popup for the most recently read book. When the activity is
 * created it asks BookCenterPresenter for categories and, if no popup exists yet, for the recent
 * book. The presenter answers through initChannelTabs and initRecentBook. The inflated view is
 * kept across view recreation and reattached, so the views are bound once per fragment instance.
 * The popup is dismissed on pause.
 */
package cn.lannenia.wlreader.module.book.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.statistic.v3statistic.StatisticsAgent;
import cn.lannenia.wlreader.basecomponent.statistic.v3statistic.StatisticsUtils;
import cn.lannenia.wlreader.common.component.SimpleFragmentAdapter;
import cn.lannenia.wlreader.common.mvp.ui.BaseFragment;
import cn.lannenia.wlreader.common.widget.WeCommonNavigator;
import cn.lannenia.wlreader.module.book.component.dialog.PopWinRecentRead;
import cn.lannenia.wlreader.module.book.model.bean.MainConf;
import cn.lannenia.wlreader.module.book.model.bean.RecentRead;
import cn.lannenia.wlreader.module.book.presenter.BookCenterPresenter;
import cn.lannenia.wlreader.module.book.view.IBookCenterView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class BookCenterFragment extends BaseFragment<BookCenterPresenter, IBookCenterView>
        implements IBookCenterView {
    @BindView(R.id.category_tab)
    MagicIndicator mCategoryTab;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.target_view)
    View mTargetView;


    /**
     * Once set this stays non-null, so later onActivityCreated calls do not fetch the recent book
     * again.
     */
    private PopWinRecentRead mPopWinRecentRead;

    public static BookCenterFragment newInstance() {

        BookCenterFragment fragment = new BookCenterFragment();
        Bundle args = new Bundle();
        // An empty Bundle is attached so that getArguments is not null.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Class<BookCenterPresenter> getPresenterClass() {
        return BookCenterPresenter.class;
    }

    @Override
    protected Class<IBookCenterView> getViewClass() {
        return IBookCenterView.class;
    }

    @Override
    public void showNetworkError() {

    }

    @Override
    public void initChannelTabs(ArrayList<MainConf> channelList, int position) {
        // Pages and titles are built in one loop, so index i in both lists refers to the same
        // channel.
        List fragmentList = new ArrayList<>();
        List<String> channelNames = new ArrayList<>();
        for (MainConf channel : channelList) {
            fragmentList.add(BookListFragment.newInstance(channel));
            channelNames.add(channel.conf_name);
        }

        SimpleFragmentAdapter adapter = new SimpleFragmentAdapter(getChildFragmentManager(), fragmentList, channelNames);
        // A limit equal to the page count keeps every channel page alive instead of recreating it
        // when it is swiped off screen.
        mViewPager.setOffscreenPageLimit(fragmentList.size());
        mViewPager.setAdapter(adapter);

        final WeCommonNavigator navigator = new WeCommonNavigator(getContext());
        navigator.setTitles(channelNames).setTypeFace(true).build();
        // Tapping a title moves the pager; ViewPagerHelper.bind below keeps the indicator in step
        // when the user swipes.
        navigator.setOnTitleClickListener(index -> mViewPager.setCurrentItem(index));
        mCategoryTab.setNavigator(navigator);
        ViewPagerHelper.bind(mCategoryTab, mViewPager);
        // position picks the first tab shown; for example, 2 opens the third channel.
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void initRecentBook(RecentRead recentBook) {
        // Returns without showing a popup when the fragment is detached, the activity is
        // finishing, or there is no book.
        if (!isAdded() || mActivity.isFinishing() || recentBook == null) {
            return;
        }

        // Posted to run later on the UI thread, after the current pass, so the anchor view is in
        // place when show runs.
        mTargetView.post(() -> {
            mPopWinRecentRead = new PopWinRecentRead(getContext()).setRecentBook(recentBook);
            mPopWinRecentRead.show(mTargetView);

            StatisticsAgent.view(mActivity, -1008L, 83,
                    "", StatisticsUtils.getArgs("book_id", recentBook.book_id));
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mPresenter.getCategoryData();

        if (mPopWinRecentRead == null) {
            mPresenter.getRecentReadBook();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first call inflates and binds. Later calls detach the kept view from its old parent,
        // because Android throws when adding a view that already has a parent.
        if (mFragmentView == null) {
            mFragmentView = inflater.inflate(R.layout.fragment_book_center, container, false);
            ButterKnife.bind(this, mFragmentView);
        } else {
            if (mFragmentView.getParent() != null) {
                ((ViewGroup) mFragmentView.getParent()).removeView(mFragmentView);
            }
        }

        // Runs on both paths, so the action bar container is reset on every view creation.
        internalResetActionBarContainer(mFragmentView);
        return mFragmentView;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mPopWinRecentRead != null) {
            mPopWinRecentRead.dismissPop();
        }
    }

    @OnClick(R.id.search_layout)
    void onSearchClicked() {
        // The click is logged before navigating to search.
        StatisticsAgent.click(mActivity, -1001L, 83);
        BookSearchActivity.start(getActivity());
    }
}
