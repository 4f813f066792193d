/*
 * Shows a pull-to-refresh, pageable list of community posts, with CommunityPresenter doing the
 * fetching and reporting back through the ICommunityView methods. The first load starts in
 * onActivityCreated, and a refresh replaces every row. A load-more appends rows, and a null page
 * or showNoMoreData turns paging off until the next refresh turns it back on. While the view
 * exists, the fragment stays subscribed to EventBus, so a RefreshShelfBean event reloads the list.
 * Taps on a post log a statistic and open its action URL, and like taps go to the presenter, which
 * answers with the row to redraw.
 */
package cn.lannenia.wlreader.module.community.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.statistic.v3statistic.StatisticsAgent;
import cn.lannenia.wlreader.common.help.ProtocolHelper;
import cn.lannenia.wlreader.common.mvp.ui.RefreshListFragment;
import cn.lannenia.wlreader.module.community.adapter.MomentsAdapter;
import cn.lannenia.wlreader.module.community.presenter.CommunityPresenter;
import cn.lannenia.wlreader.module.community.view.ICommunityView;
import cn.lannenia.wlreader.netunit.bean.CommunityListBean;
import cn.lannenia.wlreader.netunit.eventbean.RefreshShelfBean;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainCommunityFragment extends RefreshListFragment<CommunityPresenter, ICommunityView> implements ICommunityView {


    /**
     * Created in initUiAndListener; the view callbacks below assume it already exists.
     */
    private MomentsAdapter mAdapter;

    public MainCommunityFragment() {
    }

    /**
     * The arguments bundle is empty, so the factory only attaches an empty Bundle.
     */
    public static MainCommunityFragment newInstance() {
        Bundle args = new Bundle();
        MainCommunityFragment fragment = new MainCommunityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Class<CommunityPresenter> getPresenterClass() {
        return CommunityPresenter.class;
    }

    @Override
    protected Class<ICommunityView> getViewClass() {
        return ICommunityView.class;
    }

    @Override
    public void initCommunityList(List<CommunityListBean> data) {
        // Stops the refresh indicator before the null check, so a failed fetch still ends the
        // spinner.
        finishRefresh();
        if (data == null) {
            return;
        }
        // Re-enables paging that an earlier null page or showNoMoreData switched off, then swaps
        // in the new first page.
        setEnableLoadMore(true);
        mAdapter.replaceData(data);
    }

    @Override
    public void initUiAndListener(View view) {
        super.initUiAndListener(view);
        // Paired with the unregister in onDestroyView, so the subscription follows the view's
        // lifetime.
        EventBus.getDefault().register(this);
        //重置actionBarLever
        internalResetActionBarContainer(view);

        //设置recyclerView的adapter
        mAdapter = new MomentsAdapter(new ArrayList<>());

        // Only the glass_bg_layout child reacts: it logs a click whose position string carries the
        // row index (row 3 gives "-1.3") and whose JSON args carry circle_id, then hands
        // action_url to ProtocolHelper.
        mAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            if (view1.getId() == R.id.glass_bg_layout) {
                CommunityListBean data = mAdapter.getItem(position);
                JsonObject args = new JsonObject();
                args.addProperty("circle_id", data.item_id);
                StatisticsAgent.click(getContext(), -1003L, 84, "-1." + position, args.toString(), "");
                ProtocolHelper.parseSchemeUrl(mActivity, data.action_url);
            }
        });

        // Only thumbAction_txt taps are forwarded; the presenter gets the tapped beans, the post's
        // item id and the row position, which comes back through showLikePostSuccess.
        mAdapter.setOnPostItemClickListener((view1, position, beans) -> {
            CommunityListBean item = mAdapter.getItem(position);
            if (view1.getId() == R.id.thumbAction_txt) {
                mPresenter.likePostComment(beans, item.item_id, position);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load uses the same fetch as pull-to-refresh.
        onRefresh();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Any RefreshShelfBean posted reloads the first page on the main thread, the same as
     * onRefresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshShelfBean bean) {
        mPresenter.getCommunityData();
    }

    @Override
    protected void onLoadMore() {
        mPresenter.getMoreData();
    }

    @Override
    public void onRefresh() {
        mPresenter.getCommunityData();
    }

    @Override
    public void setMoreData(List<CommunityListBean> data) {
        // The load-more indicator stops first; a null page is taken as the end of the list.
        finishLoadMore();
        if (data == null) {
            setEnableLoadMore(false);
            return;
        }
        mAdapter.addData(data);
    }

    @Override
    public void showLikePostSuccess(int position) {
        // Rebinds only the row at position instead of redrawing the whole list.
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void showNetworkError() {
        showToast(getString(R.string.get_net_err));
    }

    @Override
    public void showNoMoreData() {
        setEnableLoadMore(false);
    }

    @Override
    protected int provideContentView() {
        return R.layout.fragment_main_community;
    }


}
