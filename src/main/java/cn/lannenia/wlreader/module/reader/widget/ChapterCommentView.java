/*
 * Shows the end-of-chapter ideas card inside the reader and lets the user act on it.
 * initChapterIdeasData stores the page and asks ReaderModel for that chapter's ideas, and
 * showChapterEndIdeas fills the list and the "more" text. From the card the user can like an idea
 * through CommunityModel, write a new idea after a login check, or open ParagraphCommentFragment
 * for the whole chapter. The like, post and "more" paths all read mPagesBean, so
 * initChapterIdeasData must run before the user can click. A successful post, or a commit reported
 * by the fragment, reloads the list by calling initChapterIdeasData again.
 */
package cn.lannenia.wlreader.module.reader.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.logger.Logger;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.preferences.ReaderPreference;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.common.widget.dialog.NormalDialog;
import cn.lannenia.wlreader.module.community.adapter.PostCommentAdapter;
import cn.lannenia.wlreader.module.community.dialog.ParagraphCommentCommitDialog;
import cn.lannenia.wlreader.module.community.model.CommunityModel;
import cn.lannenia.wlreader.module.mine.ui.LoginActivity;
import cn.lannenia.wlreader.module.reader.model.ReaderModel;
import cn.lannenia.wlreader.module.reader.model.bean.ChapterEndIdeaBean;
import cn.lannenia.wlreader.module.reader.readerwidget.bookreader.PagesBean;
import cn.lannenia.wlreader.module.reader.ui.ParagraphCommentFragment;
import cn.lannenia.wlreader.module.reader.view.IParagraphCommentView;
import cn.lannenia.wlreader.netunit.bean.CommentSuccessBean;
import cn.lannenia.wlreader.netunit.bean.InvitationCommentListBean;

import com.google.gson.JsonObject;
import com.lannenia.baselib.utils.CollectionsUtil;
import com.lannenia.baselib.utils.StringUtil;

import java.util.List;

/**
 * 章节评论和章末想法组件
 */
public class ChapterCommentView extends FrameLayout {
    /**
     * 中间的评论列表
     */
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * 卡片容器
     */
    @BindView(R.id.container_card)
    CardView mContainerCard;
    /**
     * 查看更多想法
     */
    @BindView(R.id.more_idea_txt)
    TextView mMoreIdeaTxt;
    /**
     * Background shape behind the prompt text; initThemeStyle swaps it between the night and day
     * drawables.
     */
    @BindView(R.id.commentBg_view)
    View mCommentBgView;

    /**
     * Only shows prompt text and is never edited here; taps are handled by mCommentLayout.
     */
    @BindView(R.id.comment_edit)
    TextView mCommentEdit;
    /**
     * Tap target that opens the login or comment dialog through onCommentLayoutClicked.
     */
    @BindView(R.id.comment_layout)
    FrameLayout mCommentLayout;

    /**
     * Cast to Activity in showCommentDialog and to FragmentActivity in onMoreIdeaTxtClicked, so
     * those paths need the view to be created with such a context.
     */
    private Context mContext;
    private PostCommentAdapter mCommentAdapter;
    /**
     * Null until initChapterIdeasData runs; it supplies bookId, chapter_id and title to the like,
     * post and more-ideas requests.
     */
    private PagesBean mPagesBean;
    /**
     * Kept in a field so the dialog's own commit override can dismiss it.
     */
    private ParagraphCommentCommitDialog mCommentCommitDialog;
    private ParagraphCommentFragment mParagraphCommentFragment;

    /**
     * Code-only constructor; it chains to the three-argument constructor with no attributes.
     */
    public ChapterCommentView(@NonNull Context context) {
        this(context, null);
    }

    public ChapterCommentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so inflation, binding and theming happen once per instance.
     */
    public ChapterCommentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Inflating with a null parent drops the layout params declared on the XML root. addView
        // below then gives the root FrameLayout's default params.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_reader_chapter_comment, null);
        // Binds against rootView rather than this, so the annotated fields are filled before the
        // adapter and theme code below touch them.
        ButterKnife.bind(this, rootView);

        mCommentAdapter = new PostCommentAdapter();
        // The callback gets an adapter position; a null item at that position is ignored, so no
        // like request is sent for it.
        mCommentAdapter.setOnThumbClickListener(position -> {
            InvitationCommentListBean listBeans = mCommentAdapter.getItem(position);
            if (null != listBeans) {
                likeChapterIdea(listBeans);
            }
        });
        mCommentAdapter.setShowTheme(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mCommentAdapter);
        addView(rootView);
        mCommentEdit.setText(mContext.getString(R.string.book_write_excellent_idea));
        // Must come after binding, since it sets colors on the bound views.
        initThemeStyle();
    }

    private void initThemeStyle() {
        ReaderPreference preference = ReaderPreference.getInstance(mContext);
        Logger.d("getReaderTheme--->" + preference.getReaderTheme());
        // Night colors apply when the stored theme equals 1 or the night flag is set. Every other
        // theme value gets the white day style.
        if (preference.getReaderTheme() == 1 || preference.getIsNight()) {
            mContainerCard.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color
                    .reader_title_page_head_night_color_bg));
            mCommentLayout.setBackground(ContextCompat.getDrawable(mContext, R.color.reader_color_night_bg));
            mCommentBgView.setBackground(ContextCompat.getDrawable(mContext, R.drawable
                    .shape_corner_40_comment_bg));
            mCommentEdit.setTextColor(mContext.getResources().getColor(R.color.reader_text_color_night));
        } else {
            mContainerCard.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            mCommentLayout.setBackground(ContextCompat.getDrawable(mContext, R.color.white));
            mCommentBgView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_corner_40_f8f8f8));
            mCommentEdit.setTextColor(mContext.getResources().getColor(R.color.text_color_bfbfbf));
        }
    }

    /**
     * bean itself must be non-null. INVISIBLE, unlike GONE, keeps the card's space in the layout
     * when there are no ideas.
     */
    public void showChapterEndIdeas(ChapterEndIdeaBean bean) {
        if (bean.data != null && bean.data.exist_ideas) {
            setVisibility(View.VISIBLE);
            initIdeasList(bean.data.ideas);
            mMoreIdeaTxt.setText(bean.data.jump_desc);
        } else {
            setVisibility(View.INVISIBLE);
        }
    }

    private void initIdeasList(List<InvitationCommentListBean> bean) {
        // A null or empty list skips replaceData, so the adapter keeps whatever it showed before.
        if (!CollectionsUtil.isNullOrEmpty(bean)) {
            mCommentAdapter.replaceData(bean);
        }
    }

    public void initChapterIdeasData(PagesBean pagesBean) {
        mPagesBean = pagesBean;
        ReaderModel model = new ReaderModel();
        // The "0" is passed through unchanged. The response goes to a ChapterCommentListener that
        // holds this view.
        model.getChapterCommentList(pagesBean.bookId, pagesBean.chapter_id, "0", new ChapterCommentListener(this));
    }

    /**
     * Optimistic toggle: star flips before the request and the request sends the new value. A star
     * of 1 becomes 0, and any other value becomes 1.
     */
    private void likeChapterIdea(InvitationCommentListBean listBeans) {
        listBeans.star = listBeans.star == 1 ? 0 : 1;
        JsonObject object = new JsonObject();
        object.addProperty("reply_id", "0");
        object.addProperty("item_id", mPagesBean.bookId);
        object.addProperty("item_type", "book");
        object.addProperty("star", listBeans.star);
        object.addProperty("idea_id", listBeans.idea_id);
        CommunityModel model = new CommunityModel();
        model.likeBookIdea(object.toString(), new BaseNetUnit.StateRequestListener<BaseData>() {
            @Override
            public void onFail(Object o) {
                // A failed request flips star back, so the local state matches the state before
                // the tap.
                listBeans.star = listBeans.star == 1 ? 0 : 1;
                // A toast appears only when the failure object is a BaseData carrying desc; other
                // failure objects are dropped silently.
                if (o instanceof BaseData) {
                    BaseData data = (BaseData) o;
                    UtilsManager.toast(mContext, data.desc);
                }
            }

            @Override
            public void onSuccess(BaseData baseData) {
                // The count changes only on status 1000. Example: star is now 1 and counter_star
                // is 5, so it becomes 6. An unlike from 0 would give -1, which is clamped to 0.
                if (baseData.status == 1000) {
                    listBeans.counter_star = listBeans.star == 1 ? listBeans.counter_star + 1 : listBeans.counter_star - 1;
                    if (listBeans.counter_star < 0) {
                        listBeans.counter_star = 0;
                    }
                    // The item is looked up again because the list may have been replaced while
                    // the request ran. A result of -1 skips the refresh.
                    int position = mCommentAdapter.getData().indexOf(listBeans);
                    if (position >= 0) {
                        mCommentAdapter.notifyItemChanged(position);
                    }
                }
            }
        });
    }

    @OnClick(R.id.comment_layout)
    public void onCommentLayoutClicked() {
        writeExcellentIdea();
    }

    private void writeExcellentIdea() {
        // Only a mobile-login account may write; all other users get the login prompt.
        if (AccountPreference.getInstance(mContext).isMobileLogin()) {
            showCommentDialog();
        } else {
            showLoginDialog();
        }
    }

    /**
     * 如果用户没有登录则显示登录dialog
     */
    private void showLoginDialog() {
        // The confirm button starts LoginActivity. No comment dialog opens afterwards; the user
        // has to tap again.
        NormalDialog dialog = new NormalDialog(mContext);
        dialog.title("发表评论需登录")
                .content("根据《网络安全法》社区发言规定")
                .btnText("取消", "登录")
                .setOnBtnClickListener(() -> LoginActivity.start(mContext))
                .show();
    }

    /**
     * 显示发表评论的dialog框
     */
    private void showCommentDialog() {
        // Needs an Activity context, and uses the page title as the dialog heading. commit ignores
        // empty content, so the dialog stays open until text is entered.
        mCommentCommitDialog = new ParagraphCommentCommitDialog((Activity) mContext, mPagesBean.title) {
            @Override
            public void commit(String content) {
                if (!StringUtil.isEmpty(content)) {
                    // The dialog is dismissed before the network call, so its result arrives with
                    // no dialog showing.
                    mCommentCommitDialog.dismiss();
                    postChapterComment(content);
                }
            }
        };
        mCommentCommitDialog.setReferenceShow(false);
        mCommentCommitDialog.show();
    }

    private void postChapterComment(String content) {
        // 发布
        ReaderModel model = new ReaderModel();
        // On failure, the server's desc is toasted when the failure object is a BaseData. On
        // success with non-null data, a toast confirms the post and the ideas list is reloaded
        // from the server.
        model.commitChapterCommentV2(mPagesBean.bookId, content, mPagesBean.chapter_id, new BaseNetUnit.StateRequestListener<CommentSuccessBean>() {
            @Override
            public void onFail(Object o) {
                if (o instanceof BaseData) {
                    BaseData bd = (BaseData) o;
                    UtilsManager.toast(mContext, bd.desc);
                }
            }

            @Override
            public void onSuccess(CommentSuccessBean bean) {
                if (bean.data != null) {
                    UtilsManager.toast(mContext, mContext.getString(R.string.comment_publish_success));
                    initChapterIdeasData(mPagesBean);
                }
            }
        });
    }

    /**
     * 点击更多想法跳转到整章的书评列表信息
     */
    @OnClick(R.id.more_idea_txt)
    public void onMoreIdeaTxtClicked() {
        Bundle bundle = new Bundle();
        bundle.putString(IParagraphCommentView.ARG_BOOK_ID, mPagesBean.bookId);
        bundle.putString(IParagraphCommentView.ARG_CHAPTER_ID, mPagesBean.chapter_id);
        // 1002 opens the fragment in per-chapter mode, following the ARG_TYPE values in
        // IParagraphCommentView.
        bundle.putInt(IParagraphCommentView.ARG_TYPE, 1002);
        mParagraphCommentFragment = ParagraphCommentFragment.newInstance(bundle);
        // The boolean reports whether a comment was committed in the fragment; only true triggers
        // a reload of this card.
        mParagraphCommentFragment.setOnCommitCommentListener(adapter -> {
            if (adapter) {
                initChapterIdeasData(mPagesBean);
            }
        });
        // Sizes the fragment at 0.75 of its reference height.
        mParagraphCommentFragment.setHeightScale(0.75f);
        mParagraphCommentFragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), IParagraphCommentView.TAG_COMMENT_FRAGMENT);
    }
}
