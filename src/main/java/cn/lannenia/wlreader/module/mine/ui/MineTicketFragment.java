/*
 * Shows one ticket list, usable or unusable depending on the "status" argument, inside the refresh
 * and load-more frame of RefreshListFragment. Pull-to-refresh calls the presenter's
 * getTicketsList, and load-more calls getMoreTickets. The presenter answers through the
 * IMineTicketView callbacks, which stop the matching spinner and then replace or append adapter
 * data. The status reaches the presenter through attachKey in onActivityCreated, and the presenter
 * is cleared when the view is destroyed.
 */
package cn.lannenia.wlreader.module.mine.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.common.mvp.ui.RefreshListFragment;
import cn.lannenia.wlreader.module.mine.component.adapter.MineTicketAdapter;
import cn.lannenia.wlreader.module.mine.presenter.MineTicketPresenter;
import cn.lannenia.wlreader.module.mine.view.IMineTicketView;
import cn.lannenia.wlreader.netunit.bean.TicketBean;

import java.util.ArrayList;
import java.util.List;

public class MineTicketFragment extends RefreshListFragment<MineTicketPresenter, IMineTicketView> implements IMineTicketView {

    private MineTicketAdapter mTicketAdapter;
    private String mStatus;

    @Override
    protected Class<MineTicketPresenter> getPresenterClass() {
        return MineTicketPresenter.class;
    }

    @Override
    protected Class<IMineTicketView> getViewClass() {
        return IMineTicketView.class;
    }

    /**
     * The status goes into the arguments bundle so it survives fragment re-creation, and
     * onActivityCreated reads it back.
     */
    public static MineTicketFragment newInstance(String status) {
        MineTicketFragment mineTicketFragment = new MineTicketFragment();
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        mineTicketFragment.setArguments(bundle);
        return mineTicketFragment;
    }

    @Override
    public void initTicketListData(List<TicketBean.Ticket> ticketList) {
        finishRefresh();
        // On null or empty input the empty view is attached and the list is cleared, so tickets
        // from an earlier refresh do not stay on screen. On this path mStatus is not passed to the
        // adapter.
        if (ticketList == null || ticketList.isEmpty()) {
            mTicketAdapter.setEmptyView(mEmptyView);
            mTicketAdapter.replaceData(new ArrayList<>());
            return;
        }

        // The status is set before the data so each row is drawn for the right list type.
        mTicketAdapter.setStatus(mStatus);
        mTicketAdapter.replaceData(ticketList);
    }

    @Override
    protected void onLoadMore() {
        mPresenter.getMoreTickets();
    }

    @Override
    public void initUiAndListener(View rootView) {
        super.initUiAndListener(rootView);
        mTicketAdapter = new MineTicketAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(mTicketAdapter);
        String emptyContent = getString(R.string.ticket_empty_data);
        initEmptyData(emptyContent);
    }

    @Override
    public void onRefresh() {
        mPresenter.getTicketsList();
    }

    @Override
    public void setMoreTicketData(List<TicketBean.Ticket> ticketList) {
        finishLoadMore();
        // A null page only stops the load-more spinner, and nothing is appended.
        if (ticketList != null)
            mTicketAdapter.addData(ticketList);
    }

    @Override
    public void showGetError() {
        // Both spinners are stopped because the failed request may have been either a refresh or a
        // load-more.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void showNoMoreData() {
        // This class never turns load-more back on after this.
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, mStatus stays null and attachKey is never called.
        if (bundle != null) {
            mStatus = bundle.getString("status");
            mPresenter.attachKey(mStatus);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPresenter.clear();
    }

}
