/*
 * Shows the comments of one book chapter as a paged list and lets the user post a new one. Book
 * and chapter fields arrive as intent extras set by start; then the view is built, the first page
 * requested and group membership checked. Each page result goes to the main-thread handler, which
 * replaces or appends adapter data and keeps the footer visible while more pages remain. Scrolling
 * to the end while idle requests the next page. Posting needs a bound phone, otherwise a dialog
 * leads to phone binding, and a successful post reloads the list from page one.
 */
package cn.lannenia.wlreader.module.reader;

import cn.lannenia.wlreader.common.mvp.BaseData;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.common.ApiError;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit.StateRequestListener;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.StatisticUtils;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.api.GroupApi;
import cn.lannenia.wlreader.module.reader.adater.CommentAdapter;
import cn.lannenia.wlreader.module.reader.widget.dialog.CancelOrOkDialog;
import cn.lannenia.wlreader.module.reader.widget.dialog.CommentDialog;
import cn.lannenia.wlreader.netunit.CommentNetUnit;
import cn.lannenia.wlreader.module.mine.BindPhoneActivity;
import cn.lannenia.wlreader.netunit.bean.CheckGroupBean;
import cn.lannenia.wlreader.netunit.bean.CommentBean;
import cn.lannenia.wlreader.netunit.bean.CommentListBean;
import cn.lannenia.wlreader.netunit.bean.CommentRequestBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能: 章节评论列表页
 */
public class ReaderCommentActivity extends EFragmentActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    /**
     * Holds only the latest non-empty page, replaced on each successful request and read by the
     * handler.
     */
    private List<CommentBean> comments;
    private CommentAdapter adapter;
    private Context appContext;
    private Activity activity;
    /**
     * Latest page response; the handler reads total_page from it to decide whether more pages
     * remain.
     */
    private CommentListBean commentList;
    private ImageView backButton;
    private RelativeLayout sendButton;
    private TextView titleView;
    private TextView countView;
    private String title;
    private String bookId;
    private String bookType;
    private String chapterId;
    private String chapterTitle;
    private String chapterOrder;

    /**
     * One-based number of the page being requested; raised before a next-page load and lowered
     * again if that load fails.
     */
    private int pageIndex = 1;
    // true while a page of comments is being requested
    private boolean loading;
    private RelativeLayout emptyView;
    //存储已加载的所有评论
    private List<CommentBean> loadedComments = new ArrayList<>();
    private LinearLayout contentLayout;

    /**
     * Message 1001 carries no data: it reads comments and pageIndex when handled, so both must be
     * set before it is sent.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {
                // Page 1 replaces the adapter data and later pages append, so a reload after
                // posting does not repeat earlier items in the list.
                if (pageIndex == 1) {
                    loadedComments.addAll(comments);
                    adapter.setNewData(comments);
                } else {
                    loadedComments.addAll(comments);
                    adapter.addData(comments);
                }
                // With total_page 3, for example, the footer stays visible after pages 1 and 2 and
                // hides after page 3, which also stops further scroll loads.
                if (pageIndex >= commentList.data.total_page) {
                    footerView.setVisibility(View.GONE);
                } else {
                    footerView.setVisibility(View.VISIBLE);
                }
            }
        }
    };
    private CommentDialog commentDialog;
    private CheckGroupBean checkGroup;
    private View footerView;

    /**
     * Requests the page in pageIndex; the loading flag keeps the scroll listener from asking for
     * another page until this one ends.
     */
    private void initData() {
        loading = true;
        CommentNetUnit.getCommentList(appContext, bookId, bookType, pageIndex, new StateRequestListener() {
            @Override
            public void onStart(Object t) {
            }

            @Override
            public void onFail(Object t) {
                loading = false;
                // a failed next page gives its number back, so the next scroll to the end asks for it again
                if (pageIndex > 1) {
                    pageIndex--;
                }
                BaseData apiError = (BaseData) t;
                // The server's description is shown when present, otherwise a blank toast.
                if (apiError != null && apiError.desc != null) {
                    UtilsManager.toast(appContext, apiError.desc);
                } else {
                    UtilsManager.toast(appContext, "");
                }
            }

            @Override
            public void onSuccess(Object t) {
                loading = false;
                commentList = (CommentListBean) t;
                // An empty or missing list changes neither comments nor the adapter, so the empty
                // view below appears only when no page has loaded comments yet.
                if (commentList != null && commentList.data != null && commentList.data.list != null && commentList.data.list.size() > 0) {
                    comments = commentList.data.list;
                    messageHandler.sendEmptyMessage(1001);
                    countView.setText(commentList.data.total_count + "");
                    // The total comes from the latest page response, so it refreshes with each
                    // page loaded.
                    contentLayout.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
                if (comments == null || comments.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Looks up the views, wires the buttons and attaches the list adapter, which starts with no
     * data. The footer must exist before the first scroll event, since the listener reads its
     * visibility.
     */
    private void initView() {
        emptyView = (RelativeLayout) findViewById(R.id.comment_empty_view);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        // Starts hidden and appears only after a page returns no comments while none are loaded.
        emptyView.setVisibility(View.GONE);

        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        sendButton = (RelativeLayout) findViewById(R.id.rl_comment_send);
        sendButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_book_title);
        countView = (TextView) findViewById(R.id.tv_comment_count);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(appContext);
        recyclerView.setLayoutManager(manager);
        adapter = new CommentAdapter(appContext, null);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastState = RecyclerView.SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads only when scrolling stops with the last adapter item in view.
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // no further page while one is loading or once the last is shown (the footer hides then)
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mLayoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1
                        && !loading && footerView.getVisibility() == View.VISIBLE) {
                    pageIndex++;
                    initData();
                }
                lastState = newState;
            }


        });
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int i) {
            }
        });

        initFooter();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.rl_comment_send:

                // Without a bound phone a confirm dialog appears instead, whose OK opens phone
                // binding; no comment dialog is built.
                if (!AccountPreference.getInstance(appContext).getIsBindPhone()) {
                    //未绑定手机号
                    final CancelOrOkDialog dialog = new CancelOrOkDialog(activity, "发表评论需绑定手机号", "", "", "") {
                        @Override
                        public void ok() {
                            super.ok();
                            BindPhoneActivity.start(ReaderCommentActivity.this.activity);
                            dismiss();
                        }

                        @Override
                        public void onCancel() {
                            super.onCancel();
                            dismiss();
                        }
                    };
                    dialog.show();
                } else {
                    boolean in_group = false;
                    boolean in_circle = false;
                    // If the membership check has not returned yet, both flags stay false for this
                    // dialog and a new check starts for later taps.
                    if (checkGroup != null && checkGroup.data != null) {
                        in_group = checkGroup.data.in_group;
                        in_circle = checkGroup.data.in_circle;
                    } else {
                        loadCheckGroup();
                    }
                    // The dialog's commit sends the comment and records a click; the dialog is
                    // dismissed only after the post succeeds.
                    commentDialog = new CommentDialog(activity, chapterTitle, in_group, in_circle) {
                        @Override
                        public void commit(boolean shareToCircle, boolean shareToBarrage, String content) {
                            sendComment(shareToCircle, shareToBarrage, content);
                            StatisticUtils.onSimpleClick("", "", "", "");
                        }
                    };

                    if (!isFinishing()) {
                        commentDialog.show();
                    }
                }
                // This click record is sent on both branches, whether or not the phone is bound.
                StatisticUtils.onSimpleClick("", "", "", "");
                break;
            default:
        }
    }

    /**
     * Intent extras are read before initView, which puts the title into the header; the first page
     * load and the membership check then run side by side.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        appContext = getApplicationContext();
        title = getIntent().getStringExtra("title");
        bookId = getIntent().getStringExtra("book_id");
        bookType = getIntent().getStringExtra("book_type");
        chapterId = getIntent().getStringExtra("chapter_id");
        chapterTitle = getIntent().getStringExtra("chapter_title");
        chapterOrder = getIntent().getStringExtra("chapter_order");
        setContentView(R.layout.activity_comment_layout);
        initView();
        initData();
        loadCheckGroup();
        //打点:进入评论页
        StatisticUtils.onSimpleView("70008", "-5", "", "");
    }

    /**
     * Fetches whether the user is in the book's group and circle; a failure leaves checkGroup as
     * it was, which is null on first use.
     */
    private void loadCheckGroup() {
        GroupApi.checkGroup(appContext, bookId, bookType, new StateRequestListener() {
            @Override
            public void onStart(Object t) {
            }

            @Override
            public void onFail(Object t) {
            }

            @Override
            public void onSuccess(Object t) {
                checkGroup = (CheckGroupBean) t;
            }
        });
    }

    /**
     * Opens the comment list for a chapter; the extra keys written here are the ones onCreate
     * reads back.
     */
    public static void start(Activity act, String title, String bookId, String bookType, String chapterTitle, String chapterId, String chapterOrder) {
        Intent intent = new Intent(act, ReaderCommentActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("book_id", bookId);
        intent.putExtra("book_type", bookType);
        intent.putExtra("chapter_title", chapterTitle);
        intent.putExtra("chapter_id", chapterId);
        intent.putExtra("chapter_order", chapterOrder);
        act.startActivity(intent);
    }

    /**
     * A 65dp footer row added to the adapter; its visibility also serves as the flag that more
     * pages exist.
     */
    private void initFooter() {
        footerView = View.inflate(appContext, R.layout.comment_footer_layout, null);
        footerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, UtilsManager.dip2px(appContext, 65.0F)));
        adapter.addFooterView(footerView);
    }

    /**
     * Builds the post request with empty fields sent as an empty string, except the chapter id,
     * which falls back to "0", so a null chapterId sends "0".
     */
    public void sendComment(boolean shareToCircle, boolean shareToBarrage, String content) {
        CommentRequestBean requestBean = new CommentRequestBean();
        requestBean.book_id = TextUtils.isEmpty(bookId) ? "" : bookId;
        requestBean.book_type = TextUtils.isEmpty(bookType) ? "" : bookType;
        requestBean.chapter_id = TextUtils.isEmpty(chapterId) ? "0" : chapterId;
        requestBean.chapter_title = TextUtils.isEmpty(chapterTitle) ? "" : chapterTitle;
        requestBean.chapter_order = TextUtils.isEmpty(chapterOrder) ? "" : chapterOrder;
        requestBean.content = TextUtils.isEmpty(content) ? "" : content;
        // Booleans go out as 1 or 0; shareToBarrage fills to_group.
        requestBean.to_circle = shareToCircle ? 1 : 0;
        requestBean.to_group = shareToBarrage ? 1 : 0;

        CommentNetUnit.commitComment(appContext, requestBean, new StateRequestListener() {
            @Override
            public void onStart(Object t) {
            }

            @Override
            public void onFail(Object t) {
                BaseData apiError = (BaseData) t;
                if (apiError != null && apiError.desc != null) {
                    UtilsManager.toast(appContext, apiError.desc);
                } else {
                    UtilsManager.toast(appContext, "");
                }
            }

            @Override
            public void onSuccess(Object t) {
                UtilsManager.toast(appContext, "");
                // commentDialog is set in onClick before its commit can call this, so it refers to
                // the dialog that sent the comment.
                if (!isFinishing()) {
                    commentDialog.dismiss();
                }
                // the list reloads from its first page, where the new comment stands
                pageIndex = 1;
                initData();

            }
        });

    }

}
