/*
 * Shows one chapter comment with its book, its author and a paged list of replies, and lets the
 * user like, reply to, report or share it. onCreate reads the comment id and source from the
 * intent, builds the views and calls initData. initData fetches page pageIndex, stores the beans
 * and sends message 1001, and handler then fills the header on page 1 or appends replies on later
 * pages. pageIndex, replyList and repliesInfo.total_count are shared by the scroll listener,
 * pull-to-refresh and the reply callback, which reset to page 1 and clear replyList before
 * reloading.
 */
package cn.lannenia.wlreader.module.community;

import cn.lannenia.wlreader.common.mvp.BaseData;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.netunit.ChapterCommentNetUnit;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.common.ApiError;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit.StateRequestListener;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.StatisticUtils;
import cn.lannenia.wlreader.basecomponent.ui.CustomETImageView;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.module.mine.BindPhoneActivity;
import cn.lannenia.wlreader.module.personal.PersonalCenterActivity;
import cn.lannenia.wlreader.module.reader.widget.dialog.CancelOrOkDialog;
import cn.lannenia.wlreader.module.reader.ui.ReadActivity;
import cn.lannenia.wlreader.common.widget.ClassicsHeader;
import cn.lannenia.wlreader.module.community.dialog.ReportCommentDialog;
import cn.lannenia.wlreader.netunit.bean.CommentBookInfoBean;
import cn.lannenia.wlreader.netunit.bean.CommentDetailBean;
import cn.lannenia.wlreader.netunit.bean.CommentMasterDetailBean;
import cn.lannenia.wlreader.netunit.bean.CommentsListBean;
import cn.lannenia.wlreader.netunit.bean.CommentsListRepliesBean;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zly.widget.CollapsedTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChapterSingleCommentInfoActivity extends EFragmentActivity implements View.OnClickListener {

    /**
     * Launches the screen with the comment id under "comment_id" and the source code under "from".
     * onCreate reads both keys back, with "from" defaulting to 0.
     */
    public static void start(Activity context, String id, int from) {
        Intent intent = new Intent(context, ChapterSingleCommentInfoActivity.class);
        intent.putExtra("comment_id", id);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * Footer row added to the adapter, shown while fewer replies are loaded than the server's
     * total.
     */
    private View footerView;

    private TextView titleView;
    private CustomETImageView avatarImage;
    private CustomETImageView coverImage;
    private TextView bookNameView;
    private TextView authorView;
    private TextView timeView;
    private TextView starView;
    private CollapsedTextView quoteView;
    private TextView nicknameView;
    private TextView totalCountView;

    private TextView contentView;
    private TextView atNicknameView;
    private TextView replyView;

    private ImageView backButton;
    private ImageView shareButton;
    private ImageView moreIcon;

    private RecyclerView recyclerView;
    private RelativeLayout readLayout;
    private RelativeLayout commentInputLayout;
    private RelativeLayout emptyLayout;
    private LinearLayout repliesLayout;

    private SmartRefreshLayout refreshLayout;

    /**
     * Set only when page 1 loads successfully and null until then, so click handlers check the
     * fields before use.
     */
    private CommentBookInfoBean bookInfo;
    private CommentDetailBean commentDetail;
    private CommentsListBean repliesInfo;
    private CommentMasterDetailBean masterComment;
    private CommentReplyAdapter adapter;

    private String commentId;
    /**
     * One-based page of replies to request next; page 1 also refreshes the header and replaces the
     * list.
     */
    private int pageIndex = 1;
    private int from;
    private Activity activity;
    private Context context;

    /**
     * newReplies holds only the most recently fetched page, while replyList keeps every loaded
     * reply and its size is compared with total_count to decide paging and footer visibility.
     */
    private List<CommentsListRepliesBean> newReplies = new ArrayList<>();
    private List<CommentsListRepliesBean> replyList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is kept for dialogs and screen launches, and the application context for
        // network calls, toasts and resources.
        this.activity = this;
        this.context = getApplicationContext();
        commentId = getIntent().getStringExtra("comment_id");
        from = getIntent().getIntExtra("from", 0);
        setContentView(R.layout.activity_chapter_comment_info);
        initView();
        initData();

        // Reports a view event carrying the source and type 11; any exception is swallowed so
        // statistics can't stop the screen from opening.
        try {
            JSONObject json = new JSONObject();
            json.put("from", from);
            json.put("type", 11);
            StatisticUtils.onSimpleView("70008", "-12", "", json.toString());
        } catch (Exception e) {
        }
    }

    // Blocks a second star request while one is still running
    final boolean[] starLocked = {false};

    /**
     * Dispatches clicks from the back and share buttons, the read bar, the comment input bar, the
     * star counter, the avatar and the report view by their view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                onBackPressed();
                break;
            case R.id.read:
                try {
                    // This break leaves the switch, so the reader is not opened before the book
                    // and master comment have loaded.
                    if (bookInfo == null || masterComment == null) {
                        break;
                    }
                    JSONObject object = new JSONObject();
                    object.put("novel_id", bookInfo.item_id);
                    StatisticUtils.onSimpleClick("", "", "", object.toString());
                } catch (Exception e) {
                }
                ReadActivity.start("", bookInfo.item_id + "", masterComment.chapter_id, "", this, "chapterSingleCommentInfo");
                break;
            case com.netease.nim.uikit.R.id.iv_right:
                // Sharing needs the loaded detail, book and master comment; it passes the book id,
                // the chapter id and the comment id to CommentShareActivity.
                if (commentDetail == null || bookInfo == null || masterComment == null)
                    return;
                CommentShareActivity.launch(activity, 0, bookInfo.item_id + "", masterComment.chapter_id, masterComment.comment_id + "", "0", "0");
                break;

            case R.id.comment:
                try {
                    JSONObject json = new JSONObject();
                    json.put("type", 2);
                    StatisticUtils.onSimpleClick("", "", "", json.toString());
                } catch (Exception e) {
                }
                // Users without a bound phone get a confirm dialog whose OK button opens
                // BindPhoneActivity; the break skips the reply dialog.
                if (!AccountPreference.getInstance(activity).getIsBindPhone()) {
                    CancelOrOkDialog confirmDialog = new CancelOrOkDialog(activity,
                            "发表评论需绑定手机号", "",
                            "", "") {

                        @Override
                        public void onCancel() {
                            super.onCancel();
                            dismiss();
                        }

                        @Override
                        public void ok() {
                            super.ok();
                            BindPhoneActivity.start(activity);
                            dismiss();
                        }
                    };
                    confirmDialog.show();
                    break;
                }
                if (masterComment == null || masterComment.nickname == null)
                    return;
                // Opens a reply dialog that receives "@" plus the master comment's nickname.
                new ReplyDialog(activity, "", "@" + masterComment.nickname) {
                    @Override
                    public void onSubmit(String content) {
                        // Checked again at submit time because the dialog stays open while data
                        // can be reloaded.
                        if (masterComment == null || bookInfo == null)
                            return;
                        // Posts the reply against the master comment's chapter and id for this
                        // book.
                        ChapterCommentNetUnit.replyChapterComment(context, masterComment.chapter_id, masterComment.comment_id, content, bookInfo.item_id + "", "book", "0", new StateRequestListener() {
                            @Override
                            public void onStart(Object tag) {

                            }

                            @Override
                            public void onSuccess(Object data) {
                                dismiss();
                                UtilsManager.toast(context, "");
                                // Reload from the first page once the reply has been posted
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Same reset as pull-to-refresh: back to page 1 with an
                                        // empty replyList, so the new reply appears in a fresh
                                        // first page.
                                        pageIndex = 1;
                                        if (replyList != null && replyList.size() > 0) {
                                            replyList.clear();
                                        }
                                        initData();
                                    }
                                }, 500);

                            }

                            @Override
                            public void onFail(Object data) {
                                // The failure payload is cast to BaseData; its desc is shown when
                                // present, else a generic network error toast.
                                BaseData apiError = (BaseData) data;
                                if (apiError != null && apiError.desc != null) {
                                    UtilsManager.toast(context, apiError.desc);
                                } else {
                                    UtilsManager.toast(context, "网络出错，请重试");
                                }
                            }
                        });
                    }
                }.show();
                break;

            case R.id.star:
                if (masterComment == null)
                    return;
                if (starLocked[0]) {
                    Log.e("onClick", "");
                    return;
                }
                // Set before the request and cleared in both onSuccess and onFail, so one toggle
                // is in flight at a time.
                starLocked[0] = true;
                // The local flag is flipped first so the request carries the new state: a comment
                // at 0 sends "1" (like), at 1 sends "0" (unlike).
                if (masterComment.star == 0) {
                    masterComment.star = 1;
                } else {
                    masterComment.star = 0;
                }
                ChapterCommentNetUnit.likeChapterComment(context, masterComment.chapter_id, masterComment.comment_id + "", masterComment.star + "", bookInfo.item_id + "", "book", "0", new StateRequestListener() {
                    @Override
                    public void onStart(Object tag) {

                    }

                    @Override
                    public void onSuccess(Object data) {
                        starLocked[0] = false;
                        Drawable drawable;
                        if (masterComment.star == 1) {
                            drawable = context.getResources().getDrawable(R.drawable.selector_zjh_star);
                            starView.setTextColor(activity.getResources().getColor(R.color.text_color_red_55));
                            // The counter is adjusted locally rather than reloaded: 5 becomes 6 on
                            // a like, and an unlike at 0 gives -1, which is clamped back to 0
                            // below.
                            masterComment.counter_star = masterComment.counter_star + 1;
                        } else {
                            drawable = context.getResources().getDrawable(R.drawable.selector_zjh_star_default);
                            masterComment.counter_star = masterComment.counter_star - 1;
                            starView.setTextColor(activity.getResources().getColor(R.color.text_color_red_99));
                        }
                        if (masterComment.counter_star < 0) {
                            masterComment.counter_star = 0;
                        }
                        // Icon and colour follow the new star state, matching how handler draws it
                        // on page 1.
                        starView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        starView.setText(masterComment.counter_star + "");
                    }

                    @Override
                    public void onFail(Object data) {
                        starLocked[0] = false;
                    }
                });
                break;
            case R.id.avatar:
                if (masterComment == null)
                    return;
                // Opens the commenter's personal center by uid.
                PersonalCenterActivity.start(activity, masterComment.uid + "");
                break;
            case R.id.reply:
                if (masterComment == null)
                    return;

                // Opens the report dialog for the master comment with its text, comment id and
                // author uid.
                new ReportCommentDialog(activity, true, masterComment.content, masterComment.comment_id + "", masterComment.uid + "", "1").show();
                break;
            default:
                break;
        }
    }

    /**
     * Finds and wires every view, sets up the reply list with its paging scroll listener and
     * footer, and configures pull-to-refresh. It must run before initData, whose callbacks use
     * refreshLayout, adapter and the text views.
     */
    private void initView() {
        quoteView = findViewById(R.id.quote);
        emptyLayout = findViewById(R.id.comment_list_layout_empty);
        readLayout = findViewById(R.id.read);
        readLayout.setOnClickListener(this);
        repliesLayout = findViewById(R.id.list_wrap_view);
        emptyLayout.setVisibility(View.GONE);
        backButton = findViewById(R.id.iv_left);
        backButton.setOnClickListener(this);
        shareButton = findViewById(com.netease.nim.uikit.R.id.iv_right);
        shareButton.setOnClickListener(this);
        moreIcon = findViewById(R.id.more);
        // The "more" icon is hidden on this screen.
        moreIcon.setVisibility(View.GONE);
        titleView = findViewById(R.id.title_tv);
        totalCountView = findViewById(R.id.comment_count);
        avatarImage = findViewById(R.id.avatar);
        avatarImage.setImageShape(ETImageView.ImageShape.CIRCLE);
        avatarImage.setOnClickListener(this);
        coverImage = findViewById(R.id.book_cover);
        coverImage.setImageShape(ETImageView.ImageShape.ROUNDED);
        coverImage.setRoundRadius(8);
        bookNameView = findViewById(R.id.book_name);
        authorView = findViewById(R.id.author);
        replyView = findViewById(R.id.reply);
        replyView.setOnClickListener(this);
        nicknameView = findViewById(R.id.name);
        titleView.setText("");
        contentView = findViewById(R.id.content);

        timeView = findViewById(R.id.time);
        starView = findViewById(R.id.star);
        starView.setOnClickListener(this);

        atNicknameView = findViewById(R.id.at_name);
        commentInputLayout = findViewById(R.id.comment);
        commentInputLayout.setOnClickListener(this);

        recyclerView = findViewById(R.id.comment_list_rv);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        // Starts with no data; replies arrive through setNewData and addData in handler.
        adapter = new CommentReplyAdapter(activity, null, "2");
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastState = RecyclerView.SCROLL_STATE_IDLE;

            // Loads the next page when the last item is reached and more replies remain
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Example: total_count 25 with 20 replies loaded; when scrolling stops on the last
                // adapter position, page 2 is requested. Once 25 are loaded, or before repliesInfo
                // exists, nothing is fetched.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && manager.findLastVisibleItemPosition() == adapter.getItemCount() - 1
                        && repliesInfo != null
                        && replyList.size() < repliesInfo.total_count) {
                    pageIndex = pageIndex + 1;
                    initData();
                }
                lastState = newState;
            }
        });
        // Called after the adapter is created because the footer is attached to it.
        addFooter();

        refreshLayout = findViewById(R.id.book_refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts at page 1 and empties replyList so page 1 replaces,
                // rather than duplicates, the loaded replies.
                pageIndex = 1;
                if (replyList != null && replyList.size() > 0) {
                    replyList.clear();
                }
                initData();
            }
        });
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        // The header height is given as 80f to SmartRefreshLayout.
        refreshLayout.setHeaderHeight(80f);
    }

    // Message 1001: comment data has been loaded and the views can be filled
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Page 1 fills the book and master-comment header and replaces the list; later pages
            // only append their replies.
            if (msg.what == 1001) {
                if (pageIndex == 1) {
                    if (commentDetail != null && commentDetail.data != null) {
                        if (bookInfo != null) {
                            coverImage.loadImage(bookInfo.cover, R.drawable.icon_book_default);
                            bookNameView.setText(TextUtils.isEmpty(bookInfo.book_name) ? "" : bookInfo.book_name);
                            authorView.setText(TextUtils.isEmpty(bookInfo.author) ? "" : bookInfo.author);
                            if (!TextUtils.isEmpty(bookInfo.quote_content)) {
                                // Full-width (ideographic) spaces in the quote are turned into
                                // ordinary spaces before display.
                                bookInfo.quote_content = bookInfo.quote_content.replace('　', ' ');
                                quoteView.setText(TextUtils.isEmpty(bookInfo.quote_content) ? "" : bookInfo.quote_content);
                            }
                        }
                        if (masterComment != null) {
                            avatarImage.loadImage(masterComment.avatar, R.drawable.icon_reader_default_avatar);
                            nicknameView.setText(TextUtils.isEmpty(masterComment.nickname) ? "" : masterComment.nickname);
                            contentView.setText(TextUtils.isEmpty(masterComment.content) ? "" : masterComment.content);
                            // Shows the creation time to the minute in year-month-day hour:minute
                            // order.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            String d = sdf.format(masterComment.create_time);
                            timeView.setText(d);

                            Drawable drawable;
                            // star == 1 means the current user has liked the comment, drawn with
                            // the highlighted icon and colour; any other value uses the default
                            // look.
                            if (masterComment.star == 1) {
                                drawable = context.getResources().getDrawable(R.drawable.selector_zjh_star);
                                starView.setTextColor(activity.getResources().getColor(R.color.text_color_red_55));
                            } else {
                                drawable = context.getResources().getDrawable(R.drawable.selector_zjh_star_default);
                                starView.setTextColor(activity.getResources().getColor(R.color.text_color_red_99));
                            }
                            starView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                            starView.setText(masterComment.counter_star + "");
                            atNicknameView.setText("@" + masterComment.nickname);
                        }
                    }
                    // A non-empty first page shows the list and hides the empty view; an empty one
                    // shows the empty view instead.
                    if (newReplies != null && newReplies.size() > 0) {
                        repliesLayout.setVisibility(View.VISIBLE);
                        replyList.addAll(newReplies);
                        adapter.setNewData(newReplies);
                        emptyLayout.setVisibility(View.GONE);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        repliesLayout.setVisibility(View.GONE);
                    }
                } else {
                    // Later pages are added both to replyList, for the paging count, and to the
                    // adapter, for display.
                    replyList.addAll(newReplies);
                    adapter.addData(newReplies);
                }

                // Example: total 25 and 20 loaded shows the footer; after page 2 brings 5 more, 25
                // >= 25 hides it. With a total of 0 the footer is left as it was.
                if (repliesInfo.total_count > 0) {
                    if (replyList.size() >= repliesInfo.total_count) {
                        footerView.setVisibility(View.GONE);
                    } else {
                        footerView.setVisibility(View.VISIBLE);
                    }

                }

            }
        }
    };

    /**
     * Requests the comment detail for commentId and the current pageIndex. Results are stored in
     * fields and handed to handler, so callers set pageIndex (and clear replyList for page 1)
     * before calling.
     */
    private void initData() {
        ChapterCommentNetUnit.getCommentDetail(context, commentId, "0", pageIndex + "", new StateRequestListener() {
            @Override
            public void onStart(Object tag) {

            }

            @Override
            public void onSuccess(Object data) {
                // The refresh spinner is stopped before parsing, so it ends even when the response
                // carries no data.
                refreshLayout.finishRefresh();
                commentDetail = (CommentDetailBean) data;
                if (commentDetail == null || commentDetail.data == null)
                    return;
                // Only page 1 replaces the book, reply summary and master comment, and passes the
                // book and chapter ids on to the adapter.
                if (pageIndex == 1) {
                    bookInfo = commentDetail.data.book_info;
                    repliesInfo = commentDetail.data.replies;
                    masterComment = commentDetail.data.master_comment;
                    newReplies = repliesInfo.list;
                    if (adapter != null) {
                        adapter.setBookId(bookInfo.item_id + "");
                        adapter.setChapterId(masterComment.chapter_id);
                    }
                    // Shows the server's total reply count, not the number loaded so far.
                    totalCountView.setText(repliesInfo.total_count + "");
                } else {
                    // Later pages take only the replies list; the header beans from page 1 are
                    // kept.
                    newReplies = commentDetail.data.replies.list;
                }
                // The view updates run in handler under message 1001.
                handler.sendEmptyMessage(1001);
            }

            @Override
            public void onFail(Object data) {
                // Ends the refresh marked as failed before showing the error toast.
                refreshLayout.finishRefresh(false);

                BaseData apiError = (BaseData) data;

                if (apiError != null && !TextUtils.isEmpty(apiError.desc)) {
                    UtilsManager.toast(context, apiError.desc);
                } else
                    UtilsManager.toast(context, "网络出错，请重试");
            }
        });
    }

    /**
     * Builds the list footer as a full-width row 65dp high, converted to pixels by
     * UtilsManager.dip2px, and attaches it to the adapter.
     */
    private void addFooter() {
        footerView = View.inflate(context, R.layout.layout_comment_item_footer, null);
        int height = UtilsManager.dip2px(context, 65);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        footerView.setLayoutParams(lp);
        adapter.addFooterView(footerView);
    }
}
