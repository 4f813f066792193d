/*
 * Shows one book review or one reading note, chosen by the type passed at launch, as a list of
 * replies under a header that holds the post itself. initUiAndListener reads the launch extras,
 * sets up the adapter and starts the first load. The presenter then calls back through the
 * IBookCommentView methods: initBookPostInfo builds the header, and the list and count setters
 * fill in the replies. Each load, like and reply request branches on mMoments to pick between the
 * presenter's review and note calls. mDetailBean and mItemId, written by initBookPostInfo, are
 * shared with the header's click handlers and the reply dialog.
 */
package cn.lannenia.wlreader.module.community.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.statistic.v3statistic.StatisticsAgent;
import cn.lannenia.wlreader.common.mvp.ui.RefreshListActivity;
import cn.lannenia.wlreader.common.widget.SpecTextView;
import cn.lannenia.wlreader.common.widget.ThumbAvatarView;
import cn.lannenia.wlreader.common.widget.dialog.NormalDialog;
import cn.lannenia.wlreader.module.community.adapter.PostCommentAdapter;
import cn.lannenia.wlreader.module.community.dialog.ParagraphCommentCommitDialog;
import cn.lannenia.wlreader.module.community.dialog.ReportCommentDialog;
import cn.lannenia.wlreader.module.community.presenter.BookCommentPresenter;
import cn.lannenia.wlreader.module.community.view.IBookCommentView;
import cn.lannenia.wlreader.module.community.view.IBookMomentsView;
import cn.lannenia.wlreader.module.mine.ui.LoginActivity;
import cn.lannenia.wlreader.module.reader.ui.ReadActivity;
import cn.lannenia.wlreader.netunit.bean.InvitationBookInfoBean;
import cn.lannenia.wlreader.netunit.bean.InvitationCommentListBean;
import cn.lannenia.wlreader.netunit.bean.InvitationMasterDetailBean;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.lannenia.baselib.help.glide.GlideApp;
import com.lannenia.baselib.utils.DateUtil;
import com.lannenia.baselib.utils.StringUtil;
import com.lannenia.baselib.widget.CompoundTextView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 书评/点评页面
 */
public class BookCommentIdeaActivity extends RefreshListActivity<BookCommentPresenter, IBookCommentView> implements IBookCommentView {
    /**
     * Starts as the id from the launch extras and is replaced by the item_id of the loaded book
     * info; like requests and the reader link read it.
     */
    private String mItemId;//id
    private int mMoments;//9：书评，其他：阅读心得

    /**
     * Created by the first initBookPostInfo that gets non-null data and reused on later refreshes;
     * it stays null until then, which the count and like setters check for.
     */
    private HeaderViewHolder mViewHolder;//头部数据
    /**
     * Only one of these two holders is created on a given page, because mMoments is set once at
     * launch and decides which layout fills the header's stub.
     */
    private BookViewHolder mBookViewHolder;//书籍介绍信息
    private QuoteViewHolder mQuoteViewHolder;//引用信息

    private PostCommentAdapter mCommentAdapter;//评论列表
    private ParagraphCommentCommitDialog mCommentDialog;//评论dialog
    /**
     * Latest post detail from initBookPostInfo; the reply dialog, the report dialog and the like
     * action read it, and showPostCommentSuccess increments its reply counter in place.
     */
    private InvitationMasterDetailBean mDetailBean;

    /**
     * The two extras written here are the ones initUiAndListener reads back; type becomes
     * mMoments.
     */
    public static void actionStart(Context context, String itemId, int type) {
        Intent intent = new Intent(context, BookCommentIdeaActivity.class);
        intent.putExtra("args_post_id", itemId);
        intent.putExtra("args_moments", type);
        context.startActivity(intent);
    }

    @Override
    public void initUiAndListener() {
        super.initUiAndListener();
        Bundle bundle = getIntent().getExtras();
        // Without extras the presenter is given no key, and mMoments keeps its default of 0 when
        // choosing the title and the requests.
        if (bundle != null) {
            mItemId = bundle.getString("args_post_id");
            mMoments = bundle.getInt("args_moments");
            mPresenter.attachKey(mItemId);
        }
        mTitleTxt.setText(getString(mMoments == IBookMomentsView.BOOK_COMMENT ? R.string.book_comment : R.string.book_ideas));
        mCommentAdapter = new PostCommentAdapter();
        // Only taps on a reply's like count are handled; mMoments picks the review or the note
        // variant of the like request.
        mCommentAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            InvitationCommentListBean listBean = mCommentAdapter.getItem(position);
            if (view.getId() == R.id.thumbCount_txt) {
                if (mMoments == IBookMomentsView.BOOK_COMMENT) {
                    mPresenter.sendLikeComment(listBean, mItemId);
                } else {
                    mPresenter.sendLinkIdeaComment(listBean, mItemId);
                }
            }
        });
        mRecyclerView.setAdapter(mCommentAdapter);
        // Starts the first data load directly instead of waiting for a pull gesture.
        onRefresh();

        StatisticsAgent.pageView(this, -3L, 88, "", getArgs());
    }

    /**
     * Builds the statistics arguments; for example, mItemId "42" on a review page gives
     * {"book_id":"42","type":"bookreview"}, and any other page type gives "idea".
     */
    private String getArgs() {
        JsonObject object = new JsonObject();
        object.addProperty("book_id", mItemId);
        object.addProperty("type", mMoments == IBookMomentsView.BOOK_COMMENT ? "bookreview" : "idea");//书评或阅读心得类型
        return object.toString();
    }

    @Override
    public void hasMoreData(boolean moreData) {
        setEnableLoadMore(moreData);
    }

    /**
     * Pagination follows the same review/note split as onRefresh.
     */
    @Override
    protected void onLoadMore() {
        if (mMoments == IBookMomentsView.BOOK_COMMENT) {
            mPresenter.getMoreData();
        } else {
            mPresenter.getMoreIdeaData();
        }
    }

    @Override
    public void onRefresh() {
        if (mMoments == IBookMomentsView.BOOK_COMMENT) {
            mPresenter.getPostCommentDetail();
        } else {
            mPresenter.getBookIdeaDetail();
        }
    }

    @Override
    public void initBookPostInfo(InvitationBookInfoBean infoBean, InvitationMasterDetailBean detail) {
        // Missing book info or detail leaves the current header as it was.
        if (infoBean == null || detail == null) {
            return;
        }
        this.mDetailBean = detail;
        //初始化头部
        if (mViewHolder == null) {
            // The header is inflated and added to the adapter only once; later refreshes update
            // the same views instead of stacking new headers.
            View view = LayoutInflater.from(this).inflate(R.layout.layout_comment_header, null);
            mViewHolder = new HeaderViewHolder(view, this);
            mCommentAdapter.addHeaderView(view);
        }
        // Replaces the launch id with the server's item_id, so the reader link and like requests
        // use this id from here on.
        mItemId = infoBean.item_id;
        mViewHolder.mAvatarImg.setDisplayMode(ETImageView.DISPLAYMODE.CIRCLE);
        mViewHolder.mUserNameTxt.setText(detail.nickname);
        mViewHolder.mCreateTimeTxt.setText(DateUtil.getTimeFriendlyNormal(detail.create_time));
        mViewHolder.mCommentCountTxt.setText(String.valueOf(detail.counter_reply));
        mViewHolder.mContentTxt.setText(detail.content);
        // A status of 0 shows the pending-review badge and a record_type of 1 shows the excellent
        // badge; any other value hides them.
        mViewHolder.mAuditImg.setVisibility(detail.status == 0 ? View.VISIBLE : View.GONE);
        mViewHolder.mExcellentImg.setVisibility(detail.record_type == 1 ? View.VISIBLE : View.GONE);
        //显示点赞信息
        showLikePostSuccess(detail);
        GlideApp.with(this).load(detail.avatar).centerCrop()
                .placeholder(R.mipmap.img_my_photo).into(mViewHolder.mAvatarImg);
        //初始化书籍信息
        if (mMoments == IBookMomentsView.BOOK_COMMENT) {
            initBookInfoView(infoBean);
        } else {
            initChapterQuoteInfo(infoBean);
        }
    }

    private void initBookInfoView(InvitationBookInfoBean infoBean) {
        if (mBookViewHolder == null) {
            // A ViewStub can be inflated only once, because inflating replaces it in its parent,
            // so the null check means later refreshes only rebind the data.
            mViewHolder.mViewStub.setLayoutResource(R.layout.layout_post_book_info);
            View view = mViewHolder.mViewStub.inflate();
            mBookViewHolder = new BookViewHolder(view);
        }
        mBookViewHolder.mBookNameTxt.setText(infoBean.book_name);
        mBookViewHolder.mBookAuthorTxt.setText(infoBean.author);
        mBookViewHolder.mCoverImg.setDisplayMode(ETImageView.DISPLAYMODE.ROUNDED);
        mBookViewHolder.mCoverImg.setImageRoundedPixel(DensityUtil.dp2px(2));
        if (mMoments == IBookMomentsView.BOOK_COMMENT) {
            // The lambda reads mItemId at tap time, so it opens the reader with the most recent
            // item id.
            mBookViewHolder.mBookBg.setOnClickListener(view -> ReadActivity.startActivity("", mItemId + "", "0", "", this, "inviation"));
        }
        GlideApp.with(this).load(infoBean.cover).centerCrop().into(mBookViewHolder.mCoverImg);
    }

    private void initChapterQuoteInfo(InvitationBookInfoBean infoBean) {
        if (mQuoteViewHolder == null) {
            mViewHolder.mViewStub.setLayoutResource(R.layout.layout_idea_quote_info);
            View view = mViewHolder.mViewStub.inflate();
            mQuoteViewHolder = new QuoteViewHolder(view, this);
        }
        // An empty chapter title or quoted paragraph hides its view instead of leaving a blank
        // line, and the view is shown again when a later refresh supplies text.
        if (!StringUtil.isEmpty(infoBean.chapter_title)) {
            mQuoteViewHolder.mChapterTxt.setText(infoBean.chapter_title);
            mQuoteViewHolder.mChapterTxt.setVisibility(View.VISIBLE);
        } else {
            mQuoteViewHolder.mChapterTxt.setVisibility(View.GONE);
        }
        if (!StringUtil.isEmpty(infoBean.paragraph_content)) {
            mQuoteViewHolder.mQuoteContentTxt.setText(infoBean.paragraph_content);
            mQuoteViewHolder.mQuoteContentTxt.setVisibility(View.VISIBLE);
        } else {
            mQuoteViewHolder.mQuoteContentTxt.setVisibility(View.GONE);
        }
    }

    @Override
    public void initCommentList(List<InvitationCommentListBean> list) {
        // The refresh indicator is stopped before the null check, so a null list still ends the
        // refresh but keeps the old replies.
        finishRefresh();
        if (list == null) {
            return;
        }
        mCommentAdapter.replaceData(list);
    }

    @Override
    public void setMoreData(List<InvitationCommentListBean> list) {
        finishLoadMore();
        // A null page is treated as the end of the list and turns load-more off.
        if (list == null) {
            setEnableLoadMore(false);
            return;
        }
        mCommentAdapter.addData(list);
    }

    @Override
    public void setPostCommentCount(int count) {
        // The count can arrive before the header exists, and in that case it is dropped.
        if (mViewHolder != null) {
            mViewHolder.mAllCommentTxt.setText(getString(R.string.all_comment_count, count));
        }
    }

    @Override
    public void handleGetDataError() {
        finishRefresh();
        finishLoadMore();
        // Stops both indicators, because the failed request may have been either kind, then shows
        // the error view as the adapter's empty view.
        mCommentAdapter.setEmptyView(mErrorView);
    }

    @Override
    public void showCommentDialog() {
        mCommentDialog = new ParagraphCommentCommitDialog(this, "") {
            @Override
            public void commit(String content) {
                // Reviews reply to post_id and notes to idea_id; this relies on initBookPostInfo
                // having set mDetailBean before the dialog commits.
                String postId = mMoments == IBookMomentsView.BOOK_COMMENT ? mDetailBean.post_id : mDetailBean.idea_id;
                mPresenter.postBookComment(mMoments, content, postId);
            }
        };
        mCommentDialog.setReferenceShow(false);
        mCommentDialog.show();
    }

    @Override
    public void showLoginDialog() {
        // The listener given here opens LoginActivity; no other action is attached to the dialog.
        new NormalDialog(this).title("发表评论需登录")
                .content("根据《网络安全法》社区发言规定")
                .btnText("取消", "登录")
                .setOnBtnClickListener(() -> LoginActivity.start(this))
                .show();
    }

    @Override
    public void showPostCommentSuccess() {
        if (mViewHolder != null) {
            // The shown reply count is incremented locally, for example 5 becomes 6, so the header
            // updates before the delayed refresh below.
            mDetailBean.counter_reply += 1;
            String count = String.valueOf(mDetailBean.counter_reply);
            mViewHolder.mCommentCountTxt.setText(count);
        }
        if (mCommentDialog != null && mCommentDialog.isShowing()) {
            mCommentDialog.dismiss();
        }
        showToast(getString(R.string.comment_reply_success));
        // autoRefresh waits 800 ms and then starts a refresh on the layout without a pull gesture.
        mRefreshLayout.autoRefresh(800);
    }

    @Override
    public void showLikeCommentSuccess(InvitationCommentListBean listBean) {
        // indexOf matches by equals, so the bean must equal one still in the adapter's data; -1
        // redraws nothing. For example, data index 2 maps to adapter position 3.
        int position = mCommentAdapter.getData().indexOf(listBean);
        if (position >= 0) {
            //列表含一个头部，位置需后移一位
            mCommentAdapter.notifyItemChanged(position + 1);
        }
    }

    @Override
    public void showNetworkError() {
        showToast(getString(R.string.get_net_err));
    }

    @Override
    public void showLikePostSuccess(InvitationMasterDetailBean detailBean) {
        if (mViewHolder != null) {
            // star == 1 selects the clicked icon; any other value selects the plain one.
            mViewHolder.mThumbActionTxt.drawableLeft(detailBean.star == 1 ? R.mipmap.icon_like_click : R.mipmap.icon_like);
            // INVISIBLE rather than GONE keeps the layout space of the count and avatars when
            // there are no likes; when the count drops to 0 the old text stays set but hidden.
            mViewHolder.mThumbCountTxt.setVisibility(detailBean.counter_star > 0 ? View.VISIBLE : View.INVISIBLE);
            mViewHolder.mThumbAvatarView.setVisibility(detailBean.counter_star > 0 ? View.VISIBLE : View.INVISIBLE);
            if (detailBean.counter_star > 0) {
                mViewHolder.mThumbAvatarView.addAvatarList(detailBean.recent_star_user);
                int count = detailBean.counter_star;
                // Counts above 4 use the "more" format string, for example 7; counts from 1 to 4
                // use the plain one, for example 3.
                if (count > 4) {
                    mViewHolder.mThumbCountTxt.setText(getString(R.string.community_thumb_count_more, count));
                } else {
                    mViewHolder.mThumbCountTxt.setText(getString(R.string.community_thumb_count, count));
                }
            }
        }
    }

    /**
     * Tells RefreshListActivity which presenter and view types to use; the mPresenter used
     * throughout is inherited from it.
     */
    @Override
    protected Class<BookCommentPresenter> getPresenterClass() {
        return BookCommentPresenter.class;
    }

    @Override
    protected Class<IBookCommentView> getViewClass() {
        return IBookCommentView.class;
    }

    /**
     * Holds the chapter and quote views inflated into the header's stub on note pages.
     */
    static class QuoteViewHolder {
        @BindView(R.id.chapter_txt)
        TextView mChapterTxt;//章节名
        @BindView(R.id.quoteContent_txt)
        TextView mQuoteContentTxt;//引用内容
        private WeakReference<BookCommentIdeaActivity> mWeakReference;

        QuoteViewHolder(View view, BookCommentIdeaActivity activity) {
            ButterKnife.bind(this, view);
            mWeakReference = new WeakReference<>(activity);
        }
    }

    /**
     * Holds the book-info views inflated into the header's stub on review pages; ButterKnife.bind
     * fills them through the matching _ViewBinding class.
     */
    static class BookViewHolder {
        @BindView(R.id.cover_img)
        ETImageView mCoverImg;//封面
        @BindView(R.id.bookName_txt)
        TextView mBookNameTxt;//书名
        @BindView(R.id.bookAuthor_txt)
        TextView mBookAuthorTxt;//作者
        @BindView(R.id.book_bg)
        View mBookBg;

        BookViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the header views and their click handlers; the activity is reached only through a weak
     * reference, so the header does not hold it strongly.
     */
    static class HeaderViewHolder {
        @BindView(R.id.avatar_img)
        ETImageView mAvatarImg;//头像
        @BindView(R.id.userName_txt)
        TextView mUserNameTxt;//昵称
        @BindView(R.id.createTime_txt)
        TextView mCreateTimeTxt;//发表时间
        @BindView(R.id.more_img)
        ImageView mMoreImg;//更多
        @BindView(R.id.excellent_img)
        ImageView mExcellentImg;//精华
        @BindView(R.id.content_txt)
        TextView mContentTxt;//内容
        @BindView(R.id.viewStub)
        ViewStub mViewStub;
        @BindView(R.id.audit_img)
        ImageView mAuditImg;//待审核
        @BindView(R.id.commentCount_txt)
        TextView mCommentCountTxt;//回复数量
        @BindView(R.id.thumbAction_txt)
        CompoundTextView mThumbActionTxt;//点赞
        @BindView(R.id.thumbCount_txt)
        TextView mThumbCountTxt;//点赞数
        @BindView(R.id.thumbAvatarView)
        ThumbAvatarView mThumbAvatarView;
        @BindView(R.id.allComment_txt)
        SpecTextView mAllCommentTxt;//所有评论

        private WeakReference<BookCommentIdeaActivity> mWeakReference;

        HeaderViewHolder(View itemView, BookCommentIdeaActivity activity) {
            ButterKnife.bind(this, itemView);
            mWeakReference = new WeakReference<>(activity);
        }

        /**
         * Records a statistics event with the same page arguments as the page view, then passes
         * the reply request to the presenter's handleSendPost.
         */
        @OnClick(R.id.commentCount_txt)
        void onCommentCountTxtClicked() {
            StatisticsAgent.pageView(mWeakReference.get(), -1301L, 88, "", mWeakReference.get().getArgs());
            mWeakReference.get().mPresenter.handleSendPost();
        }

        /**
         * Opens the report dialog for this post with its content, post_id and uid, which requires
         * mDetailBean to be loaded already.
         */
        @OnClick(R.id.more_img)
        void onMoreActionClicked() {
            BookCommentIdeaActivity activity = mWeakReference.get();
            ReportCommentDialog dialog = new ReportCommentDialog(activity, true, activity.mDetailBean.content, activity.mDetailBean.post_id + "", activity.mDetailBean.uid + "", "5");
            dialog.show();
        }

        /**
         * Sends the like to the review or the note variant according to mMoments, passing the
         * current detail and the latest mItemId.
         */
        @OnClick(R.id.thumbAction_txt)
        void onThumbCountTxtClicked() {
            BookCommentIdeaActivity activity = mWeakReference.get();
            if (activity.mMoments == IBookMomentsView.BOOK_COMMENT) {
                activity.mPresenter.sendLikePost(activity.mDetailBean, activity.mItemId);
            } else {
                activity.mPresenter.sendLikeIdea(activity.mDetailBean, activity.mItemId);
            }
        }
    }
}
