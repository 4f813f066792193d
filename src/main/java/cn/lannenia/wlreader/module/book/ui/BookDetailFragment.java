/*
 * Shows the lower part of a book's detail page: a horizontal row of book comments, a three-column
 * grid of recommended books, a "more comments" link and a write-comment button. newInstance stores
 * the book id, which is read back in onActivityCreated. The host then pushes data in through
 * initBookMoments, initRecommendList, setStatisticCID and addFooterView; these need the views and
 * adapters set up in onViewCreated. Each click sends a statistic event with the configured CID,
 * mMD and a JSON book id before it navigates. Writing a comment needs a mobile login; without one
 * a login dialog appears.
 */
package cn.lannenia.wlreader.module.book.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.WLReaderAppInfo;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.statistic.v3statistic.StatisticsAgent;
import cn.lannenia.wlreader.common.component.GridSectionAverageGapItemDecoration;
import cn.lannenia.wlreader.common.widget.dialog.NormalDialog;
import cn.lannenia.wlreader.module.book.component.adapter.BookMomentAdapter;
import cn.lannenia.wlreader.module.book.component.adapter.BookRecommendAdapter;
import cn.lannenia.wlreader.module.book.model.bean.Book;
import cn.lannenia.wlreader.module.book.model.bean.BookDetailMultiBean;
import cn.lannenia.wlreader.module.community.ui.BookCommentIdeaActivity;
import cn.lannenia.wlreader.module.community.ui.BookMomentsActivity;
import cn.lannenia.wlreader.module.community.ui.PublishCommentActivity;
import cn.lannenia.wlreader.module.community.view.IBookMomentsView;
import cn.lannenia.wlreader.module.mine.ui.LoginActivity;
import cn.lannenia.wlreader.netunit.bean.InvitationListBeans;

import com.google.gson.JsonObject;
import com.lannenia.baselib.utils.CollectionsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 书籍详情页 - 点评列表&推荐阅读列表&底部发表评论按钮
 */
public class BookDetailFragment extends Fragment {
    @BindView(R.id.moreBookComment_txt)
    TextView mMoreBookCommentTxt;
    @BindView(R.id.bookMoments_rv)
    RecyclerView mBookMomentsRv;
    @BindView(R.id.recommend_rv)
    RecyclerView mRecommendRv;
    private Activity mActivity;
    private String mBookId;
    private BookMomentAdapter mMomentAdapter;
    private BookRecommendAdapter mRecommendAdapter;
    /**
     * Set only by initRecommendList, so click events sent before that call carry 0.
     */
    private int mMD;

    private int mMomentsItemClickCID;//书籍点评Item点击CID
    private int mMomentsMoreCID;//查看更多CID
    private int mWriteMomentCID;//写点评CID

    //书籍详情页基本信息
    private Book mBasicBook;

    /**
     * The id goes into the arguments bundle, so it is restored when the fragment is recreated.
     */
    public static BookDetailFragment newInstance(String bookId) {
        BookDetailFragment fragment = new BookDetailFragment();
        Bundle args = new Bundle();
        args.putString("arg_book_id", bookId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_moments, container, false);
        // Keeps this fragment instance across configuration changes, so its fields survive while
        // its view is rebuilt.
        setRetainInstance(true);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must be bound before the adapters and layout managers below are attached to
        // them.
        ButterKnife.bind(this, view);
        mMomentAdapter = new BookMomentAdapter(new ArrayList<>());
        // Each comment item opens its detail page by post_id, after its click event is recorded.
        mMomentAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            InvitationListBeans data = mMomentAdapter.getItem(position);
            StatisticsAgent.click(mActivity, mMomentsItemClickCID, mMD, "", getBookIdArgs(mBookId), "");
            BookCommentIdeaActivity.actionStart(mActivity, data.post_id, IBookMomentsView.BOOK_COMMENT);
        });
        mBookMomentsRv.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        mBookMomentsRv.setAdapter(mMomentAdapter);

        mRecommendAdapter = new BookRecommendAdapter(R.layout.item_header_spec_title);
        GridSectionAverageGapItemDecoration spacing = new GridSectionAverageGapItemDecoration(
                25f, 0f, 0f, 0f);
        mRecommendRv.addItemDecoration(spacing);
        mRecommendRv.setHasFixedSize(true);
        // The grid does not take part in nested scrolling with its parent, and the fixed-size flag
        // above skips relayout when the adapter's contents change.
        mRecommendRv.setNestedScrollingEnabled(false);
        mRecommendRv.setLayoutManager(new GridLayoutManager(mActivity, 3));

        mRecommendRv.setAdapter(mRecommendAdapter);
    }

    /**
     * Builds a one-property JSON string. For example, "123" gives {"book_id":"123"}.
     */
    public String getBookIdArgs(String bookId) {
        JsonObject mBookIdJson = new JsonObject();
        mBookIdJson.addProperty("book_id", bookId);
        return mBookIdJson.toString();
    }

    /**
     * A count of 0 shows the plain "check more" text, while 5 formats the count into the string.
     * The count text is set even when the row is hidden because moments is null or empty.
     * basicBook is kept for the write-comment button.
     */
    public void initBookMoments(List<InvitationListBeans> moments, int momentCount, Book basicBook) {
        mBasicBook = basicBook;
        String moreBookCommentText = momentCount == 0 ? getString(R.string.check_more) :
                getString(R.string.book_more_comment_count, momentCount);
        mMoreBookCommentTxt.setText(moreBookCommentText);
        if (!CollectionsUtil.isNullOrEmpty(moments)) {
            mBookMomentsRv.setVisibility(View.VISIBLE);
            mMomentAdapter.replaceData(moments);
        } else {
            mBookMomentsRv.setVisibility(View.GONE);
        }
    }

    /**
     * cid and md go to the grid adapter for its own events; md is also kept for this fragment's
     * click events.
     */
    public void initRecommendList(List<BookDetailMultiBean> recommendDatas, int cid, int md) {
        this.mMD = md;
        mRecommendAdapter.setStatisticArgs(cid, md);
        mRecommendAdapter.replaceData(recommendDatas);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mBookId is filled only here, so clicks handled before this point send a null id.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            mBookId = bundle.getString("arg_book_id");
        }

    }

    public void setStatisticCID(int momentCID, int moreMomentCID, int writeMomentCID) {
        mMomentsItemClickCID = momentCID;
        mMomentsMoreCID = moreMomentCID;
        mWriteMomentCID = writeMomentCID;
    }

    public void addFooterView(View view) {
        // Adds the footer only while none exists, so repeated calls leave a single footer.
        if (mRecommendAdapter.getFooterLayout() == null) {
            mRecommendAdapter.addFooterView(view);
        }
    }

    @OnClick({R.id.moreBookComment_txt})
    void onMoreBookCommentTxtClicked() {
        StatisticsAgent.click(mActivity, mMomentsMoreCID, mMD, "", getBookIdArgs(mBookId), "");
        BookMomentsActivity.actionStart(mActivity, mBookId, false);
    }

    @OnClick(R.id.write_comment_btn)
    void onWriteCommentBtnClicked() {
        StatisticsAgent.click(mActivity, mWriteMomentCID, mMD, "", getBookIdArgs(mBookId), "");
        // Copies this fragment's book id into the Book passed to initBookMoments before handing it
        // on, so initBookMoments must have run before this button is used.
        mBasicBook.item_id = mBookId;
        // The login state is read from the account preferences using the application context.
        if (AccountPreference.getInstance(WLReaderAppInfo.sContext).isMobileLogin()) {
            PublishCommentActivity.actionStart(mActivity, mBasicBook);
        } else {
            showLoginDialog();
        }
    }

    private void showLoginDialog() {
        // The dialog's confirm button opens LoginActivity.
        NormalDialog dialog = new NormalDialog(mActivity);
        dialog.title("发表帖子需登录").content("根据《网络安全法》社区发言规定").btnText("取消", "登录")
                .setOnBtnClickListener(() -> LoginActivity.start(mActivity)).show();
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Caches the host activity at attach time; it is the context for every statistic event and
        // navigation in this fragment.
        mActivity = this.getActivity();
    }
}
