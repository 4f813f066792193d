/*
 * Fragment form of the pull-to-refresh list base. It inflates provideContentView, binds views in
 * onViewCreated, and sets up the list, the classic header and footer, and the refresh and
 * load-more callbacks. The first lazy load, triggered by BaseFragment once the fragment is created
 * and visible, starts an automatic refresh, so subclasses load their data in onRefresh. Error and
 * empty views are inflated detached for subclasses to show.
 */
package cn.lannenia.wlreader.common.mvp.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.common.mvp.presenter.IPresenter;
import cn.lannenia.wlreader.common.widget.ClassicsHeader;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public abstract class RefreshListFragment<T extends IPresenter, K> extends BaseFragment<T, K> {

    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout mRefreshLayout;

    protected View mEmptyView;
    protected View mErrorView;
    private ImageView mEmptyImg;
    private TextView mEmptyTitleTxt;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(provideContentView(), container, false);
        // Keeps this instance across host recreation, so fields such as the lazy-load flags
        // survive instead of resetting.
        setRetainInstance(true);
        return view;
    }

    protected int provideContentView() {
        return R.layout.fragment_refresh_list;
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // autoRefresh plays the refresh animation and fires the refresh listener, which calls
        // onRefresh. BaseFragment gets here only after onActivityCreated, which follows
        // onViewCreated, so mRefreshLayout is already bound.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Same cast as BaseFragment.onAttach. The layout manager in initUiAndListener needs
        // mActivity.
        mActivity = (FragmentActivity) context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUiAndListener(view);
    }


    public void initUiAndListener(View view) {
        // Binds against the inflated view, since a fragment has no window of its own; every later
        // line needs these fields.
        ButterKnife.bind(this, view);
        mErrorView = LayoutInflater.from(getContext()).inflate(R.layout.layout_error_view, (ViewGroup) mRecyclerView.getParent(), false);
        // Unlike the activity version, only the refresh_btn inside the error view triggers a
        // refresh.
        View txtRefresh = mErrorView.findViewById(R.id.refresh_btn);
        txtRefresh.setOnClickListener(v -> mRefreshLayout.autoRefresh());
        mEmptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_view_copy, (ViewGroup) mRecyclerView.getParent(), false);
        mEmptyImg = mEmptyView.findViewById(R.id.empty_img);
        mEmptyTitleTxt = mEmptyView.findViewById(R.id.empty_title_txt);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this.mActivity));
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            onRefresh();
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            onLoadMore();
        });
    }

    protected void onLoadMore() {
    }

    public abstract void onRefresh();

    /**
     * Unlike finishRefresh, this has no null check, so call it only while the views are bound.
     */
    protected void setEnableLoadMore(boolean enableLoadMore) {
        mRefreshLayout.setEnableLoadMore(enableLoadMore);
    }

    protected void finishRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
    }

    protected void finishLoadMore() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadMore();
        }
    }

    protected void finishLoadMoreNoData() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * type is a drawable resource id. This needs initUiAndListener to have run, since the
     * empty-view children are looked up there.
     */
    protected void initEmptyData(int type, String title) {
        mEmptyImg.setImageResource(type);
        mEmptyTitleTxt.setText(title);
    }

    protected void initEmptyData(String title) {
        mEmptyTitleTxt.setText(title);
    }

}
