/*
 * Shows a bottom-sheet list of comments for either one paragraph or a chapter's ideas, chosen by
 * the "type" argument, and lets a logged-in user post a new comment. Views are bound in
 * onCreateView, the adapter is built in onViewCreated, and onActivityCreated then reads the
 * arguments, creates the presenter and loads page 1. The presenter answers through the
 * IParagraphCommentView callbacks, which fill or extend the adapter, toggle load-more, refresh a
 * liked row or report a post. mPage is shared state: onRefreshData sets it before each request,
 * and initCommentList reads it to choose between replacing and appending rows.
 */
package cn.lannenia.wlreader.module.reader.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.WLReaderAppInfo;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.preferences.ReaderPreference;
import cn.lannenia.wlreader.common.widget.dialog.CommonBottomSheetDialogFragment;
import cn.lannenia.wlreader.common.widget.dialog.NormalDialog;
import cn.lannenia.wlreader.module.community.adapter.BookCommentAdapter;
import cn.lannenia.wlreader.module.community.dialog.ParagraphCommentCommitDialog;
import cn.lannenia.wlreader.module.community.ui.BookCommentIdeaActivity;
import cn.lannenia.wlreader.module.community.view.IBookMomentsView;
import cn.lannenia.wlreader.module.mine.ui.LoginActivity;
import cn.lannenia.wlreader.module.reader.presenter.ParagraphCommentPresenter;
import cn.lannenia.wlreader.module.reader.view.IParagraphCommentView;
import cn.lannenia.wlreader.netunit.bean.InvitationListBeans;

import com.lannenia.baselib.decoration.HorizontalDividerItemDecoration;
import com.lannenia.baselib.utils.CollectionsUtil;
import com.lannenia.baselib.utils.StringUtil;
import com.zly.widget.CollapsedTextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class ParagraphCommentFragment extends CommonBottomSheetDialogFragment implements IParagraphCommentView {

    @BindView(R.id.container_layout)
    RelativeLayout mContainerLayout;
    @BindView(R.id.comment_layout)
    FrameLayout mCommentLayout;
    @BindView(R.id.commentBg_view)
    View mCommentBgView;
    @BindView(R.id.left_quote)
    ImageView mLeftQuote;
    @BindView(R.id.right_quote)
    ImageView mRightQuote;
    @BindView(R.id.paragraph_content_txt)
    CollapsedTextView mParagraphContentTxt;
    @BindView(R.id.quote_layout)
    LinearLayout mQuoteLayout;
    @BindView(R.id.comment_edit)
    TextView mCommentEdit;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private ParagraphCommentPresenter mPresenter;
    private OnCommitCommentListener mOnCommitCommentListener;

    private BookCommentAdapter mAdapter;
    private int mPage;
    private String mBookId;
    private String mChapterId;
    private int mParagraphId;
    private String mParagraphContent;
    private ParagraphCommentCommitDialog mCommentCommitDialog;
    /**
     * Character range of the commented text, taken from the "start" and "end" arguments and sent
     * with every posted comment.
     */
    private int mStart, mEnd;
    /**
     * mType picks which presenter calls load and like comments, and which id opens the detail
     * page; it stays BOOK_PARAGRAPH unless the "type" argument says otherwise.
     */
    public static final int BOOK_PARAGRAPH = 1001;// 段评
    public static final int BOOK_IDEAS = 1002;// 好书说
    private @ParagraphCommentFragment.TYPE
    int mType = BOOK_PARAGRAPH;

    /**
     * Source retention means this check exists only for lint at compile time; the int read from
     * the Bundle is not checked at runtime.
     */
    @IntDef({BOOK_PARAGRAPH, BOOK_IDEAS})
    @Retention(RetentionPolicy.SOURCE)
    @interface TYPE {

    }

    /**
     * The bundle should carry the keys read in onActivityCreated: content, book_id, chapter_id,
     * paragraph_id, start, end and optionally type.
     */
    public static ParagraphCommentFragment newInstance(Bundle bundle) {
        ParagraphCommentFragment fragment = new ParagraphCommentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.dialog_paragraph_comment_list, container, false);
        // The retained instance keeps the presenter, page and argument fields across a
        // configuration change, which is why onActivityCreated creates the presenter only when it
        // is null.
        setRetainInstance(true);
        // This fills the @BindView fields through ParagraphCommentFragment_ViewBinding; it must
        // run before onViewCreated touches any of them.
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reader theme 1 keeps the colors from the layout; any other value switches to the light
        // white background, gray text and light quote icons.
        if (ReaderPreference.getInstance(WLReaderAppInfo.sContext).getReaderTheme() != 1) {
            mContainerLayout.setBackgroundColor(ContextCompat.getColor(WLReaderAppInfo.sContext, R.color.white));
            mCommentLayout.setBackground(ContextCompat.getDrawable(WLReaderAppInfo.sContext, R.color.white));
            mCommentBgView.setBackground(ContextCompat.getDrawable(WLReaderAppInfo.sContext, R.drawable.shape_corner_40_f8f8f8));
            mParagraphContentTxt.setTextColor(ContextCompat.getColor(WLReaderAppInfo.sContext, R.color.gray_new3));
            mLeftQuote.setImageResource(R.mipmap.icon_book_yindao);
            mRightQuote.setImageResource(R.drawable.quote_double_right);
        }

        initCommentView();
    }

    private void initCommentView() {
        if (ReaderPreference.getInstance(WLReaderAppInfo.sContext).getReaderTheme() != 1) {
            mContainerLayout.setBackgroundColor(ContextCompat.getColor(WLReaderAppInfo.sContext, R.color.white));
        }
        mCommentEdit.setText(getString(R.string.book_write_excellent_idea));
        mAdapter = new BookCommentAdapter(new ArrayList<>());
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // 进入详情页面
            InvitationListBeans bean = mAdapter.getItem(position);
            // A paragraph comment is opened by its numeric comment_id turned into a string, an
            // idea by its idea_id; for BOOK_IDEAS this listener is later replaced in
            // setUiBeforeShow.
            String id = mType == BOOK_PARAGRAPH ? String.valueOf(bean.comment_id) : bean.idea_id;
            BookCommentIdeaActivity.actionStart(mActivity, id, IBookMomentsView.BOOK_IDEAS);
        });

        // The like button is dispatched by type; the presenter reports back through
        // showLikeCommentSuccess so only that row is redrawn.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            InvitationListBeans bean = mAdapter.getItem(position);
            if (mType == BOOK_PARAGRAPH) {
                mPresenter.likeParagraphCommentBookId(bean);
            } else {
                mPresenter.likeChapterComment(bean);
            }
        });
        mAdapter.showNightTheme(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(WLReaderAppInfo.sContext));
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(WLReaderAppInfo.sContext).drawable(R.drawable.div_gray_1dp).build());
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setAdapter(mAdapter);
        // Each load-more call goes through onRefreshData(true), which moves mPage to the next page
        // before requesting it.
        mAdapter.setOnLoadMoreListener(() -> onRefreshData(true), mRecyclerView);
    }

    @OnClick(R.id.comment_layout)
    void onViewClicked() {
        // Only a mobile-login account may open the comment dialog; anyone else gets the login
        // prompt.
        if (AccountPreference.getInstance(WLReaderAppInfo.sContext).isMobileLogin()) {
            showCommentDialog();
        } else {
            // 显示登录确认弹框
            showLoginDialog();
        }
    }

    /**
     * 读取参数并加载数据
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mParagraphContent = arguments.getString("content");
            mBookId = arguments.getString("book_id");
            mChapterId = arguments.getString("chapter_id");
            mParagraphId = arguments.getInt("paragraph_id");
            mStart = arguments.getInt("start");
            mEnd = arguments.getInt("end");
            mType = arguments.getInt("type", BOOK_PARAGRAPH);
        }
        // Because the instance is retained, a recreated view reuses the existing presenter instead
        // of building a second one.
        if (mPresenter == null) {
            mPresenter = new ParagraphCommentPresenter(this);
        }
        // The keys must be attached before onRefreshData, since the requests it starts depend on
        // the book and chapter ids.
        mPresenter.attachKey(mBookId, mChapterId);
        onRefreshData(false);
        // This runs after initCommentView, because onViewCreated comes before onActivityCreated,
        // so mAdapter already exists when the BOOK_IDEAS branch replaces its click listener.
        setUiBeforeShow();
    }

    /**
     * 设置Ui-根据不同的展示场景
     */
    private void setUiBeforeShow() {
        if (mType == BOOK_PARAGRAPH) {
            mQuoteLayout.setVisibility(View.VISIBLE);
            mParagraphContentTxt.setText(mParagraphContent);
            mParagraphContentTxt.setExpandedText(getString(R.string.book_expand));
            mParagraphContentTxt.setCollapsedText(getString(R.string.book_collapse));
        } else {
            mQuoteLayout.setVisibility(View.GONE);
        }
        // For ideas the click listener from initCommentView is swapped for one that always opens
        // the idea by idea_id and takes the context from getActivity().
        if (mType == BOOK_IDEAS) {
            mAdapter.setOnItemClickListener((adapter, view, position) -> {
                // 进入好书说详情页面
                InvitationListBeans bean = mAdapter.getItem(position);
                BookCommentIdeaActivity.actionStart(getActivity(), bean.idea_id, IBookMomentsView.BOOK_IDEAS);
            });
        }
    }

    /**
     * refresh false resets to page 1, while refresh true advances, so the first load asks for page
     * 1 and two load-mores ask for pages 2 and 3. A type other than the two constants sends no
     * request.
     */
    private void onRefreshData(boolean refresh) {

        if (refresh) {
            mPage++;
        } else {
            mPage = 1;
        }
        if (mType == BOOK_PARAGRAPH) {
            mPresenter.getParagraphCommentData(mParagraphId, mPage);
        } else if (mType == BOOK_IDEAS) {
            mPresenter.getChapterCommentData(mPage);
        }
    }

    /**
     * 评论
     */
    private void showCommentDialog() {
        // The dialog is an anonymous subclass whose commit sends text to the presenter; empty
        // input is dropped and the dialog stays open.
        mCommentCommitDialog = new ParagraphCommentCommitDialog(getActivity(), mParagraphContent) {
            @Override
            public void commit(String value) {
                if (!StringUtil.isEmpty(value)) {
                    // The result comes back through postParagraphCommentSuccess, which closes this
                    // dialog.
                    mPresenter.postParagraphComment(value, mStart, mEnd);
                }
            }

        };
        mCommentCommitDialog.setReferenceShow(false);
        mCommentCommitDialog.show();
    }

    /**
     * 跳转登录页面提示对话框
     */
    private void showLoginDialog() {
        new NormalDialog(getActivity())
                .title("发表评论需登录")
                .content("根据《网络安全法》社区发言规定")
                .btnText("取消", "登录")
                .setOnBtnClickListener(() -> {
                    LoginActivity.start(getActivity());

                })
                .show();
    }

    @Override
    public void hasMoreData(boolean hasMore) {
        // Turning load-more off stops further onRefreshData(true) calls once the presenter reports
        // the last page.
        mAdapter.setEnableLoadMore(hasMore);
    }

    @Override
    public void initCommentList(List<InvitationListBeans> list) {
        // The loading footer is cleared first so it also ends when the page comes back empty.
        mAdapter.loadMoreComplete();
        // An empty or null page leaves the current rows untouched, even on page 1.
        if (CollectionsUtil.isNullOrEmpty(list)) {
            return;
        }
        // Page 1 replaces everything, for example on the first load; any later page, such as mPage
        // 3 after two load-mores, is appended.
        if (mPage == 1) {
            mAdapter.replaceData(list);
        } else {
            mAdapter.addData(list);
        }
    }

    /**
     * 发表段评结果
     */
    @Override
    public void postParagraphCommentSuccess(boolean notifyAct) {
        // The dialog is dismissed only when it was created and is still showing, so a result
        // arriving without an open dialog does nothing here.
        if (mCommentCommitDialog != null && mCommentCommitDialog.isShowing()) {
            mCommentCommitDialog.dismiss();
        }
        // Must be set through setOnCommitCommentListener before any post succeeds, because it is
        // called without a null check. It receives notifyAct.
        mOnCommitCommentListener.onCommit(notifyAct);
        // notifyAct picks the toast: true shows the success text, false the network-error text.
        UtilsManager.toast(WLReaderAppInfo.sContext, notifyAct ? "发表成功" : "网络出错，请重试");
    }

    @Override
    public void showLikeCommentSuccess(InvitationListBeans bean) {
        // indexOf compares with equals against the adapter's data; a bean no longer in the list
        // gives -1 and no row is redrawn.
        int index = mAdapter.getData().indexOf(bean);
        if (index >= 0) {
            mAdapter.notifyItemChanged(index);
        }
    }

    /**
     * Callback to the host screen after a post completes, receiving whether it succeeded.
     */
    public interface OnCommitCommentListener {

        void onCommit(boolean isCommit);
    }

    /**
     * Returns this so the setter can be chained after newInstance.
     */
    public ParagraphCommentFragment setOnCommitCommentListener(OnCommitCommentListener listener) {
        mOnCommitCommentListener = listener;
        return this;
    }
}
