/*
 * Base for a pull-to-refresh list activity. It sets a layout with a RecyclerView inside a
 * SmartRefreshLayout, binds the views, installs a vertical layout manager and the classic header
 * and footer, and routes pull-down to onRefresh and pull-up to onLoadMore. It also inflates
 * detached error and empty views for subclasses to show, plus helpers that end the refresh and
 * load-more states.
 */
package cn.lannenia.wlreader.common.mvp.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.common.mvp.presenter.IPresenter;
import cn.lannenia.wlreader.common.widget.ClassicsHeader;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

/**
 * 描述:RecyclerView的Activity basic
 */

public abstract class RefreshListActivity<T extends IPresenter, K> extends BaseActivity<T, K> {

    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.title_txt)
    public TextView mTitleTxt;

    public View mErrorView;
    protected View mEmptyView;
    private ImageView mEmptyImg;
    private TextView mEmptyTitleTxt;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the layout must be set and the views bound before initUiAndListener reads
        // mRecyclerView and mRefreshLayout. A layout from provideContentView must keep the same
        // ids.
        setContentView(provideContentView());
        ButterKnife.bind(this);
        initUiAndListener();
    }

    protected int provideContentView() {
        return R.layout.activity_refresh_list;
    }

    public void initUiAndListener() {
        ButterKnife.bind(this);
        // The list's parent is used only for layout params; the view is not attached here. A tap
        // anywhere on the error view calls autoRefresh, which reaches onRefresh through the
        // listener below.
        mErrorView = LayoutInflater.from(this).inflate(R.layout.layout_error_view, (ViewGroup) mRecyclerView.getParent(), false);
        mErrorView.setOnClickListener(v -> mRefreshLayout.autoRefresh());
        mEmptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_view_copy, (ViewGroup) mRecyclerView.getParent(), false);
        mEmptyImg = mEmptyView.findViewById(R.id.empty_img);
        mEmptyTitleTxt = mEmptyView.findViewById(R.id.empty_title_txt);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            onRefresh();
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            onLoadMore();
        });
    }

    public abstract void onRefresh();

    protected void onLoadMore() {
    }

    @OnClick(R.id.back_img)
    public void onViewClicked() {
        onBackPressed();
    }

    protected void setEnableLoadMore(boolean enableLoadMore) {
        mRefreshLayout.setEnableLoadMore(enableLoadMore);
    }

    /**
     * The null checks let these run after unbind has cleared the field.
     */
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
     * type is a drawable resource id. Both overloads need initUiAndListener to have run.
     */
    protected void initEmptyData(int type, String title) {
        mEmptyImg.setImageResource(type);
        mEmptyTitleTxt.setText(title);
    }

    protected void initEmptyData(String title) {
        mEmptyTitleTxt.setText(title);
    }

}
