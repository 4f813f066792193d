/*
 * Shows one community post about a book: the book card, the poster's profile, text, time and like
 * count, with a paged list of comments below. onCreate reads the post id, builds the views in
 * initView, then initData fetches one page. Its success callback stores the beans in fields and
 * posts message 1001; the handler fills the header on page 1 and appends comments on later pages.
 * pageIndex, commentList and commentsBean are shared by the refresh listener, the scroll listener
 * and the comment dialog, which each reset or advance pageIndex before calling initData again.
 * Likes are flipped locally first and guarded by starLock until the request returns.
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
import cn.lannenia.wlreader.api.BookApi;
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
import cn.lannenia.wlreader.netunit.bean.InvitationBookInfoBean;
import cn.lannenia.wlreader.netunit.bean.InvitationCommentBean;
import cn.lannenia.wlreader.netunit.bean.InvitationCommentListBean;
import cn.lannenia.wlreader.netunit.bean.InvitationDetailBean;
import cn.lannenia.wlreader.netunit.bean.InvitationMasterDetailBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.netease.nim.uikit.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 帖子详情
 */
public class InvitationInfoActivity extends EFragmentActivity implements View.OnClickListener {
    /**
     * Application context, used for API calls, toasts and resources; screens are launched and
     * dialogs built with activity instead.
     */
    private Context context;
    /**
     * Set to this in onCreate so the anonymous listeners and dialogs below can reach the activity.
     */
    private Activity activity;
    // 帖子id
    private String postId;
    // 书籍id
    private String bookItemId;
    // 评论总数
    private TextView commentCountView;
    // 返回按钮
    private ImageView backButton;
    private ImageView shareButton;
    // 帖子作者头像
    private CustomETImageView avatarView;
    // 书籍封面
    private CustomETImageView coverView;
    // 书名
    private TextView bookNameView;
    // 作者
    private TextView authorView;
    // 标题
    private TextView titleView;
    // 帖子内容
    private TextView contentView;
    // 发帖时间
    private TextView dateView;
    // 赞数
    private TextView starCountView;
    // 无评论时的提示布局
    private RelativeLayout emptyLayout;
    // 记录标记icon
    private ImageView recordIcon;
    // 帖子作者昵称
    private TextView nicknameView;
    // 帖子评论的布局
    private RelativeLayout commentLayout;
    // 查看原文的布局
    private RelativeLayout readLayout;
    // 编辑评论
    private TextView replyButton;
    // 评论列表布局
    private LinearLayout commentListLayout;
    // 评论的recyclerView
    private RecyclerView recyclerView;
    // 评论列表的适配器
    private InvitationCommentAdapter adapter;
    // 评论列表请求的第几页
    private int pageIndex = 1;
    // 数据bean
    private InvitationDetailBean detailBean;
    // 书籍bean（包含书籍相关信息）
    private InvitationBookInfoBean bookInfo;
    // 帖子作者bean
    private InvitationMasterDetailBean masterPost;
    // 评论列表数据bean
    private InvitationCommentBean.InvitationCommentBeans commentsBean;

    // 加载更多
    private View footerView;
    // 下拉刷新
    private SmartRefreshLayout refreshLayout;
    // 评论列表数据
    private List<InvitationCommentListBean> commentList = new ArrayList<>();
    // 新获得的数据
    private List<InvitationCommentListBean> newComments = new ArrayList<>();
    // 来源
    private int fromSource;

    /**
     * Created on the thread that constructs the activity, so handleMessage runs on the main
     * thread. The success callback in initData sends 1001 here, and all view filling for a loaded
     * page happens in this switch.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    // Page 1 means a first load, a pull-to-refresh or a reload after posting: the
                    // header is rebuilt and the adapter's data replaced. Later pages only append.
                    if (pageIndex == 1) {
                        if ((detailBean != null) && (detailBean.data != null)) {
                            if (bookInfo != null) {
                                // 书籍封面
                                coverView.loadImage(bookInfo.cover, 2131558943);
                                // 书名
                                bookNameView.setText(TextUtils.isEmpty(bookInfo.book_name) ? "" : bookInfo.book_name);
                                // 作者
                                authorView.setText(TextUtils.isEmpty(bookInfo.author) ? "" : bookInfo.author);
                            }
                            if (masterPost != null) {
                                // 头像
                                avatarView.loadImage(masterPost.avatar, 2131558976);
                                // 昵称
                                nicknameView.setText(TextUtils.isEmpty(masterPost.nickname) ? "" : masterPost.nickname);
                                // 录制icon
                                if (masterPost.record_type == 1) {
                                    recordIcon.setVisibility(View.VISIBLE);
                                } else {
                                    recordIcon.setVisibility(View.GONE);
                                }
                                // 内容
                                contentView.setText(TextUtils.isEmpty(masterPost.content) ? "" : masterPost.content);
                                // 时间
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                // create_time must parse as a long; DateFormat.format treats that
                                // Number as milliseconds since the epoch.
                                String date = format.format(Long.valueOf(masterPost.create_time));
                                dateView.setText(date);
                                // 赞
                                Drawable drawable = null;
                                // 是否赞过
                                if (masterPost.star == 1) {
                                    drawable = context.getResources().getDrawable(2131558653);
                                    starCountView.setTextColor(activity.getResources().getColor(2131100101));
                                } else {
                                    drawable = context.getResources().getDrawable(2131558652);
                                    starCountView.setTextColor(activity.getResources().getColor(2131099835));
                                }
                                starCountView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                starCountView.setText("" + masterPost.counter_star);
                            }
                        }
                        // newComments is null when the first response had no comments object,
                        // which falls into the empty-state branch.
                        if ((newComments != null) && (newComments.size() > 0)) {
                            commentListLayout.setVisibility(View.VISIBLE);
                            // commentList keeps the running total used for paging, while the
                            // adapter holds what is shown. A refresh clears commentList before its
                            // request, so after page 1 both hold the same items.
                            commentList.addAll(newComments);
                            adapter.setNewData(newComments);
                            emptyLayout.setVisibility(View.GONE);
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            commentListLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // On later pages newComments is never null here, because initData
                        // substitutes an empty list when the response has no comments.
                        commentList.addAll(newComments);
                        adapter.addData(newComments);
                    }
                    // The footer is left as it was when total_count is 0 or commentsBean is
                    // missing. Example: with total_count 25 and 10 comments per page, the footer
                    // shows after 10 and 20 items and hides once commentList reaches 25.
                    if (commentsBean != null && commentsBean.total_count > 0) {
                        if (commentList.size() >= commentsBean.total_count) {
                            footerView.setVisibility(View.GONE);
                        } else {
                            footerView.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = getApplicationContext();
        Intent intent = getIntent();
        postId = intent.getStringExtra("postId");
        // from defaults to 4 when the caller passed none and is only forwarded in the view
        // statistic built after each load.
        fromSource = intent.getIntExtra("from", 4);

        setContentView(2131427390);

        // initView must run first, because the callbacks of initData use refreshLayout,
        // commentCountView and adapter, which initView assigns.
        initView();

        initData();
        // This view statistic carries empty extras; each successful response sends another one
        // that carries novel_id and from.
        StatisticUtils.onSimpleView("70008", "-9", "", "");
    }

    private void initData() {
        // Fetches the post and one page of comments for the current pageIndex. The same call
        // serves the first load, pull-to-refresh, paging and the reload after posting a comment.
        BookApi.getInvitationDetail(context, postId, "" + pageIndex, new StateRequestListener()  {
            @Override
            public void onStart(Object tag) {

            }

            @Override
            public void onFail(Object error) {
                // Ends the pull-to-refresh animation as failed; pageIndex and the shown list stay
                // as they were.
                refreshLayout.finishRefresh(false);
                // The error is cast to BaseData; its desc is shown when non-empty, otherwise a
                // generic network message.
                BaseData apiError = (BaseData) error;
                if(apiError != null && !TextUtils.isEmpty(apiError.desc)){
                    UtilsManager.toast(context, apiError.desc);
                } else {
                    UtilsManager.toast(context, "网络出错，请重试");
                }
            }

            @Override
            public void onSuccess(Object response) {
                // The refresh animation ends before the body is read, so it stops even when the
                // response is unusable. If detailBean or its data is null, nothing else happens
                // and no message is sent.
                refreshLayout.finishRefresh();
                detailBean = (InvitationDetailBean) response;
                if ((detailBean != null) && (detailBean.data != null)) {
                    if (detailBean.data.comments != null) {
                        // The total is updated on every page, unlike the header fields that only
                        // page 1 stores.
                        commentCountView.setText(detailBean.data.comments.total_count + "");
                    }
                    // Only the first page stores book, author and comment totals; later pages
                    // reuse those fields and contribute only their list.
                    if (pageIndex == 1) {
                        bookInfo = detailBean.data.book_info;
                        if (bookInfo != null) {
                            bookItemId = bookInfo.item_id;
                            if (adapter != null) {
                                // The adapter gets the book id from the first response; adapter is
                                // already set because initView ran before the first request.
                                adapter.setBookItemId(bookItemId);
                            }
                        }
                        masterPost = detailBean.data.master_post;
                        commentsBean = detailBean.data.comments;
                        newComments = commentsBean != null ? commentsBean.list : null;
                    } else {
                        newComments = detailBean.data.comments != null ? detailBean.data.comments.list : new ArrayList<InvitationCommentListBean>();
                    }

                    // Any exception while building the statistic JSON, including a null bookInfo,
                    // is swallowed, so the handler message below is still sent.
                    try {
                        JSONObject object = new JSONObject();
                        object.put("novel_id", bookInfo.item_id);
                        object.put("from", fromSource);
                        StatisticUtils.onSimpleView(
                                "70008",
                                "-9",
                                "",
                                object.toString());
                    }catch (Exception e){

                    }
                    // The views are updated in the handler, not inside this callback.
                    handler.sendEmptyMessage(1001);
                }
            }
        });
    }

    private void initView() {
        emptyLayout = findViewById(R.id.empty_view);
        readLayout = findViewById(R.id.rl_content_layout);
        // All click listeners in this method route to onClick, which switches on the view id.
        readLayout.setOnClickListener(this);
        commentListLayout = findViewById(R.id.ll_comment_list_layout);
        // The empty state starts hidden; the handler shows it only after page 1 arrives with no
        // comments.
        emptyLayout.setVisibility(View.GONE);
        backButton = findViewById(R.id.iv_left);
        backButton.setOnClickListener(this);
        shareButton = findViewById(R.id.iv_right);
        shareButton.setOnClickListener(this);
        recordIcon = findViewById(R.id.iv_record_icon);

        titleView = findViewById(R.id.tv_book_title);
        commentCountView = findViewById(R.id.tv_comment_count);
        avatarView = findViewById(R.id.iv_icon);
        avatarView.setImageShape(ETImageView.ImageShape.CIRCLE);
        avatarView.setOnClickListener(this);
        coverView = findViewById(R.id.iv_book_img);
        coverView.setImageShape(ETImageView.ImageShape.ROUNDED);
        coverView.setRadius(8);
        bookNameView = findViewById(R.id.tv_book_name);
        authorView = findViewById(R.id.tv_author);


        replyButton = findViewById(R.id.tv_bottom_comment);
        replyButton.setOnClickListener(this);

        // 昵称
        nicknameView = findViewById(R.id.tv_nickname);
        // 标题
        titleView.setText("");
        // 内容
        contentView = findViewById(R.id.tv_content);
        // 时间
        dateView = findViewById(R.id.tv_date);
        // 赞
        starCountView = findViewById(R.id.tv_comment_like);
        starCountView.setOnClickListener(this);
        // 评论布局
        commentLayout = findViewById(R.id.rl_comment_layout);
        commentLayout.setOnClickListener(this);

        recyclerView = findViewById(R.id.rv_comment_list);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        // The adapter starts with no data and the post id; the book id is set later from the first
        // response.
        adapter = new InvitationCommentAdapter(activity, null, postId);
        recyclerView.setAdapter(adapter);
        // Only child views tagged personalcenterclick react, opening the profile of that comment's
        // author by uid.
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapterT, View view, int position) {
                InvitationCommentListBean bean = (InvitationCommentListBean) adapterT.getItem(position);
                if ("personalcenterclick".equals(view.getTag())) {
                    // 头像跳转
                    PersonalCenterActivity.start(activity, "" + bean.uid);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastState = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Loads the next page when scrolling stops with the last adapter row in view,
                // counting the footer added in initFooter. It does so only while commentList holds
                // fewer items than total_count reports.
                if ((newState == RecyclerView.SCROLL_STATE_IDLE)
                        && (layoutManager.findLastVisibleItemPosition() == (adapter.getItemCount() - 1))) {
                    if ((commentsBean != null) && (commentList.size() < commentsBean.total_count)) {
                        // pageIndex is advanced before the request, so the next success is handled
                        // as an appended page.
                        pageIndex = pageIndex + 1;
                        initData();
                    }
                }
                lastState = newState;
            }

        });
        initFooter();

        refreshLayout = findViewById(R.id.refreshLayout);
        //刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 and clearing commentList makes the next success rebuild the
                // header and replace the adapter data instead of appending.
                pageIndex = 1;
                if ((commentList != null) && (commentList.size() > 0)) {
                    commentList.clear();
                }
                initData();
            }
        });
        //设置 Header 为 ClassicsHeader
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setHeaderHeight(80f);


    }

    /**
     * 跳转本页面
     */
    public static void start(Activity context, String postId, int from) {
        // The extra keys postId and from must match what onCreate reads.
        Intent intent = new Intent(context, InvitationInfoActivity.class);
        intent.putExtra("postId", postId);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                onBackPressed();
                break;
            case R.id.iv_icon:
                // The post author is known only after the first successful load; until then the
                // click does nothing.
                if (masterPost == null) {
                    return;
                }
                PersonalCenterActivity.start(activity, "" + masterPost.uid);
                break;
            case R.id.rl_comment_layout:
                if (masterPost == null) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject();
                    object.put("type", 1);
                    StatisticUtils.onSimpleClick(
                            "",
                            "",
                            "",
                            object.toString());
                } catch (Exception e) {

                }

                StatisticUtils.onSimpleClick(
                        "",
                        "",
                        "",
                        "");

                // Posting needs a bound phone. Without one, a confirm dialog offers to open
                // BindPhoneActivity and the comment dialog is not shown.
                if (!AccountPreference.getInstance(activity).getIsBindPhone()) {
                    // 需要绑定手机号
                    CancelOrOkDialog m_dialog = new CancelOrOkDialog(activity, "发表评论需绑定手机号", "", "", "") {
                        @Override
                        public void ok() {
                            super.ok();
                            BindPhoneActivity.start(activity);
                            dismiss();
                        }

                        @Override
                        public void onCancel() {
                            super.onCancel();
                            dismiss();
                        }

                    };
                    m_dialog.show();
                    return;
                }
                CommentDialog m_dialog = new CommentDialog(activity, "") {
                    @Override
                    public void onSend(String content) {
                        // 点击发布 （帖子 id comments 内容 content）
                        BookApi.postInvitationComment(context, content, "" + masterPost.post_id, new StateRequestListener()  {
                            @Override
                            public void onStart(Object tag) {

                            }

                            @Override
                            public void onFail(Object error) {
                                BaseData apiError = (BaseData) error;
                                if(apiError != null && apiError.desc != null){
                                    UtilsManager.toast(context, apiError.desc);
                                } else {
                                    UtilsManager.toast(context, "");
                                }
                            }

                            @Override
                            public void onSuccess(Object response) {
                                dismiss();
                                // After 500 ms the list is reloaded from page 1, so the new
                                // comment appears through the normal first-page path.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        pageIndex = 1;
                                        if ((commentList != null) && (commentList.size() > 0)) {
                                            commentList.clear();
                                        }
                                        initData();
                                    }
                                }, 500);
                                UtilsManager.toast(context, "");

                            }
                        });
                    }
                };
                // Touching outside does not close the dialog; a successful send dismisses it.
                m_dialog.setCanceledOutside(false);
                m_dialog.show();
                break;
            case R.id.tv_comment_like:
                if (masterPost == null) return;
                //如果锁定了  则不处理点击事件
                if (starLock[0]) {
                    Log.e("onClick", "");
                    return;
                }
                starLock[0] = true;
                // The flag is flipped before the request so that the value sent is the new state.
                // onFail flips it back; onSuccess keeps it and updates the counter.
                if (masterPost.star == 0) {
                    masterPost.star = 1;
                } else {
                    masterPost.star = 0;
                }
                BookApi.starPost(
                        context,
                        "0",
                        "" + masterPost.star,
                        bookItemId,
                        "book",
                        postId,
                        new StateRequestListener()  {
                            @Override
                            public void onStart(Object tag) {

                            }

                            @Override
                            public void onFail(Object error) {
                                starLock[0] = false;
                                // 请求失败时恢复点赞状态
                                if (masterPost != null) {
                                    masterPost.star = masterPost.star == 0 ? 1 : 0;
                                }
                            }

                            @Override
                            public void onSuccess(Object response) {
                                starLock[0] = false;
                                Drawable drawable = null;
                                // The counter follows the already flipped flag: with counter_star
                                // 5, a like gives 6. An unlike at 0 would give -1, which the check
                                // below clamps to 0.
                                if (masterPost.star == 1) {
                                    drawable = context.getResources().getDrawable(2131558653);
                                    starCountView.setTextColor(activity.getResources().getColor(2131100101));
                                    masterPost.counter_star = masterPost.counter_star + 1;
                                } else {
                                    drawable = context.getResources().getDrawable(2131558652);

                                    masterPost.counter_star = masterPost.counter_star - 1;
                                    starCountView.setTextColor(activity.getResources().getColor(2131099835));
                                }
                                if (masterPost.counter_star < 0) {
                                    masterPost.counter_star = 0;
                                }
                                starCountView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                starCountView.setText("" + masterPost.counter_star);
                            }
                        });
                break;
            case R.id.tv_bottom_comment:
                if (masterPost == null) {
                    return;
                }
                // Opens the report dialog for the post itself, passing its content, id and author
                // uid.
                ReportCommentDialog dialog2 = new ReportCommentDialog(
                        activity,
                        true,
                        masterPost.content,
                        "" + masterPost.post_id,
                        "" + masterPost.uid,
                        "5");
                dialog2.show();
                StatisticUtils.onSimpleClick(
                        "",
                        "",
                        "",
                        "");
                break;
            case R.id.rl_content_layout:
                // Opens the reader on the book from the first response; bookItemId stays null
                // until a first page has loaded with book info.
                ReadActivity.start("", bookItemId, "0", "", this, "inviation");
                try {
                    JSONObject object = new JSONObject();
                    object.put("novel_id", bookInfo.item_id);
                    StatisticUtils.onSimpleClick(
                            "",
                            "",
                            "",
                            object.toString());
                } catch (Exception e) {
                }
                break;
        }
    }

    /**
     * Single-element flag shared by the like click and its request callbacks: set on click and
     * cleared in both onFail and onSuccess.
     */
    final boolean[] starLock = {false};

    private void initFooter() {
        // The footer is added once, 65 dp high. The handler switches its visibility to show
        // whether more pages remain.
        footerView = View.inflate(context, 2131427452, null);
        footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UtilsManager.dip2px(context, 65.0F)));
        adapter.addFooterView(footerView);
    }

}
