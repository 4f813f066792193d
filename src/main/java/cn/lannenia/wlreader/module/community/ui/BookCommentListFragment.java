/*
 * Shows a paged, pull-to-refresh list for one book, either comments or ideas, picked by comparing
 * an int argument with IBookMomentsView.BOOK_COMMENT. newInstance stores the book id and mode as
 * arguments. onActivityCreated passes the id to the presenter and the mode to the adapter.
 * onRefresh and onLoadMore call the presenter method for the current mode, and the presenter
 * answers through initBookCommentList, setMoreData, showNoMoreData and showLikePostSuccess. The
 * fragment listens on EventBus from initUiAndListener until onDestroyView, and any
 * InvitationRefreshBean restarts a refresh.
 */
package cn.lannenia.wlreader.module.community.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.common.mvp.ui.RefreshListFragment;
import cn.lannenia.wlreader.module.community.adapter.BookCommentAdapter;
import cn.lannenia.wlreader.module.community.presenter.BookCommentListPresenter;
import cn.lannenia.wlreader.module.community.view.IBookCommentListView;
import cn.lannenia.wlreader.module.community.view.IBookMomentsView;
import cn.lannenia.wlreader.netunit.bean.InvitationListBeans;
import cn.lannenia.wlreader.netunit.eventbean.InvitationRefreshBean;

import com.lannenia.baselib.decoration.HorizontalDividerItemDecoration;
import com.lannenia.baselib.utils.CollectionsUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 书籍评论
 */
public class BookCommentListFragment extends RefreshListFragment<BookCommentListPresenter, IBookCommentListView> implements IBookCommentListView {
    /**
     * Argument keys written by newInstance and read back in onActivityCreated.
     */
    private static final String ARGS_ITEM_ID = "args_item_id";
    private static final String ARGS_MOMENTS = "args_moments";
    private BookCommentAdapter mAdapter;
    private View mCommentEmptyView;
    /**
     * Holds 0 until onActivityCreated reads the arguments, and any value other than BOOK_COMMENT
     * is handled as idea mode throughout.
     */
    private int mMoments;

    /**
     * Passing the values as arguments rather than fields lets Android restore them when it
     * recreates the fragment.
     */
    public static BookCommentListFragment newInstance(String bookId, int type) {
        BookCommentListFragment fragment = new BookCommentListFragment();
        Bundle args = new Bundle();
        args.putString(ARGS_ITEM_ID, bookId);
        args.putInt(ARGS_MOMENTS, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Class<BookCommentListPresenter> getPresenterClass() {
        return BookCommentListPresenter.class;
    }

    @Override
    protected Class<IBookCommentListView> getViewClass() {
        return IBookCommentListView.class;
    }

    @Override
    public void initBookCommentList(List<InvitationListBeans> data) {
        // Called before the empty check so the refresh indicator stops on empty results too.
        finishRefresh();
        // A null or empty list clears the data and swaps in the empty view, with text chosen by
        // list type.
        if (CollectionsUtil.isNullOrEmpty(data)) {
            String emptyText = getString(mMoments == IBookMomentsView.BOOK_COMMENT ? R.string.community_empty_data : R.string.community_empty_idea);
            TextView emptyTitleTxt = mCommentEmptyView.findViewById(R.id.empty_title_txt);
            emptyTitleTxt.setText(emptyText);
            // Swapping in a fresh empty list drops rows from an earlier load so only the empty
            // view remains.
            mAdapter.replaceData(new ArrayList<InvitationListBeans>());
            mAdapter.setEmptyView(mCommentEmptyView);
            return;
        }
        // A non-empty result replaces the whole list, discarding pages appended by load-more.
        mAdapter.replaceData(data);
    }

    @Override
    public void initUiAndListener(View rootView) {
        super.initUiAndListener(rootView);
        // Paired with the unregister in onDestroyView, so events arrive only while this view
        // exists.
        EventBus.getDefault().register(this);
        // Inflated against the recycler's parent with attach=false so it gets matching layout
        // params without being added; initBookCommentList hands it to the adapter later.
        mCommentEmptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_view_comment, (ViewGroup) mRecyclerView.getParent(), false);
        mAdapter = new BookCommentAdapter(new ArrayList<InvitationListBeans>());
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            InvitationListBeans infoBeans = mAdapter.getItem(position);
            // The detail screen gets post_id in comment mode and idea_id otherwise, plus the same
            // mode value.
            String itemId = mMoments == IBookMomentsView.BOOK_COMMENT ? infoBeans.post_id : infoBeans.idea_id;
            BookCommentIdeaActivity.actionStart(mActivity, itemId, mMoments);
        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            InvitationListBeans beans = mAdapter.getItem(position);
            int id = view.getId();
            // Only the like button is handled, and child clicks from any other id are ignored.
            if (id == R.id.thumbAction_txt) {//点赞
                if (mMoments == IBookMomentsView.BOOK_COMMENT) {
                    mPresenter.likePostComment(beans);
                } else {
                    mPresenter.likeBookIdea(beans);
                }
            }
        });
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mActivity)
                .drawable(R.drawable.div_gray_1dp)
                .build());
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments the mode stays 0 and the presenter never receives a key.
        if (null != bundle) {
            String itemId = bundle.getString(ARGS_ITEM_ID);
            mMoments = bundle.getInt(ARGS_MOMENTS);
            // mAdapter must already exist here, so initUiAndListener has to have run first.
            mPresenter.attachKey(itemId);
            mAdapter.setMoments(mMoments);
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InvitationRefreshBean bean) {
        // The refresh layout is asked to refresh on its own, passing 400, whenever another screen
        // posts this event.
        mRefreshLayout.autoRefresh(400);
    }

    @Override
    protected void onLoadMore() {
        if (mMoments == IBookMomentsView.BOOK_COMMENT) {
            mPresenter.getMoreComment();
        } else {
            mPresenter.getMoreIdeaData();
        }
    }

    @Override
    public void onRefresh() {
        if (mMoments == IBookMomentsView.BOOK_COMMENT) {
            mPresenter.getBookCommentData();
        } else {
            mPresenter.getBookIdeaData();
        }
    }

    @Override
    public void setMoreData(List<InvitationListBeans> data) {
        finishLoadMore();
        // Null marks the end and turns load-more off. An empty non-null list appends nothing and
        // leaves it enabled.
        if (null == data) {
            setEnableLoadMore(false);
            return;
        }
        mAdapter.addData(data);
    }

    @Override
    public void showLikePostSuccess(InvitationListBeans infoBeans) {
        // Found with equals in the adapter's current data, giving -1 if a refresh replaced the
        // list meanwhile, so nothing is redrawn.
        int index = mAdapter.getData().indexOf(infoBeans);
        if (index >= 0) {
            mAdapter.notifyItemChanged(index);
        }
    }

    @Override
    public void showNetworkError() {
        showToast(getString(R.string.get_net_err));
    }

    @Override
    public void showNoMoreData() {
        setEnableLoadMore(false);
    }
}
