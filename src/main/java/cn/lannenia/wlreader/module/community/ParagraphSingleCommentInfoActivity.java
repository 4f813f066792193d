/*
 * Shows one paragraph comment together with its book, the quoted passage and a paged list of
 * replies, and lets the user reply to it, praise it, report it, share it, open the author's
 * profile or jump into the reader. The static start method puts the comment id and an origin code
 * into the intent; onCreate reads them, builds the views through initView and then fetches page 1
 * through initData. Each response is stored in fields and handed to the Handler as message 1001,
 * which fills the header on page 1 and only appends replies on later pages. The fields page,
 * loadingPage and loadedReplies are shared by the scroll listener, pull-to-refresh, the reply
 * dialog and the response callbacks; refresh and a successful reply both set page back to 1 and
 * clear loadedReplies before fetching again.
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
import cn.lannenia.wlreader.netunit.ChapterCommentNetUnit;
import cn.lannenia.wlreader.netunit.ParagraphNetUnit;
import cn.lannenia.wlreader.module.community.dialog.ReportCommentDialog;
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
import cn.lannenia.wlreader.netunit.bean.CommentBookInfoBean;
import cn.lannenia.wlreader.netunit.bean.CommentDetailBean;
import cn.lannenia.wlreader.netunit.bean.CommentMasterDetailBean;
import cn.lannenia.wlreader.netunit.bean.CommentsListBean;
import cn.lannenia.wlreader.netunit.bean.CommentsListRepliesBean;

import com.netease.nim.uikit.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zly.widget.CollapsedTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implementing View.OnClickListener lets one switch in onClick serve the back, share, read, reply,
 * praise, report and avatar views, all of which register this activity as their listener in
 * initView.
 */
public class ParagraphSingleCommentInfoActivity extends EFragmentActivity implements View.OnClickListener{
    private ImageView backIcon, shareIcon, moreIcon;
    private TextView totalCountView, reportView, starView;
    private RecyclerView recyclerView;
    private CommentReplyAdapter adapter;
    private String commentId;
    private TextView titleView;
    private Activity activity;
    private CustomETImageView avatarImage, coverImage;
    private Context context;
    private TextView bookNameView, authorView;
    private TextView contentView;
    private TextView timeView;
    /**
     * Origin code passed by the caller of start; it is only sent with the page-view statistic in
     * onCreate and defaults to 0 when the extra is missing.
     */
    private int from;
    private RelativeLayout readLayout;
    private CommentDetailBean commentDetail;
    private CommentBookInfoBean bookInfo;
    private CommentMasterDetailBean masterComment;
    /**
     * Reply container taken from the page-1 response; its total_count is the upper bound for
     * paging in the scroll listener and for the footer decision in the Handler.
     */
    private CommentsListBean replies;
    /**
     * 1-based page number sent to the server; the scroll listener raises it before a next-page
     * fetch, onFail lowers it again, and refresh or a posted reply resets it to 1.
     */
    private int page = 1;
    // set while a next page is loading, so scrolling to the end again asks for no further page
    private boolean loadingPage;
    /**
     * Holds only the items of the most recent response, so the Handler can tell the adapter
     * exactly what to show or append.
     */
    private List<CommentsListRepliesBean> pageReplies = new ArrayList<>();
    /**
     * Running total of every reply shown so far across pages; its size against replies.total_count
     * decides whether another page is asked for and whether the footer stays visible.
     */
    private List<CommentsListRepliesBean> loadedReplies = new ArrayList<>();
    private TextView atView;
    private RelativeLayout replyLayout;
    private CollapsedTextView quoteView;
    private LinearLayout repliesLayout;
    private RelativeLayout emptyView;
    private TextView nicknameView;
    private SmartRefreshLayout refreshLayout;
    private View footerView;

    /**
     * Launch helper; the extra keys here must match the ones onCreate reads back.
     */
    public static void start(Activity activity, String commentId, int from){
        Intent mIntent = new Intent(activity, ParagraphSingleCommentInfoActivity.class);
        mIntent.putExtra("comment_id", commentId);
        mIntent.putExtra("from", from);
        activity.startActivity(mIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The application context is used for network calls, toasts and resources, while activity
        // is kept for dialogs and screen launches that need an Activity.
        context = getApplicationContext();
        commentId = getIntent().getStringExtra("comment_id");
        from = getIntent().getIntExtra("from", 0);
        // initView has to run before initData, because the response callbacks use refreshLayout,
        // totalCountView and adapter, all of which initView creates.
        setContentView(R.layout.activity_paragraph_chapter_comment_detail);
        initView();
        initData();

        // The statistic is wrapped so that a failure building the JSON or sending it is swallowed
        // and never stops the screen from opening.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("from", from);
            jsonObject.put("type", 12);
            StatisticUtils.onSimpleView("70008", "-12", "", jsonObject.toString());

        } catch (Exception e) {
        }
    }

    private void initData() {
        // One request method serves the first load, pull-to-refresh, next pages and the reload
        // after a reply; it sends the comment id, the fixed "1" and the current page as strings.
        ChapterCommentNetUnit.getCommentDetail(context, commentId, "1", page+"", new StateRequestListener() {
            @Override
            public void onStart(Object object) {

            }

            @Override
            public void onSuccess(Object bean) {
                // Cleared at the start of both outcomes so the next scroll to the end can request
                // a page again.
                loadingPage = false;
                refreshLayout.finishRefresh();
                commentDetail = (CommentDetailBean) bean;
                // A null response or null data hands nothing to the Handler, though the refresh
                // indicator has already been closed above.
                if(commentDetail != null && commentDetail.data != null){
                    // Only the page-1 response is read for book info, the master comment and the
                    // reply total; later pages contribute only their list.
                    if(page == 1){
                        bookInfo = commentDetail.data.book_info;
                        replies = commentDetail.data.replies;
                        masterComment = commentDetail.data.master_comment;
                        pageReplies = replies.list;
                        // The adapter exists because initView ran first; it receives the book and
                        // chapter ids for its reply rows.
                        if(adapter != null){
                            adapter.setBookId(bookInfo.item_id+"");
                            adapter.setChapterId(masterComment.chapter_id);
                        }
                        totalCountView.setText(replies.total_count+"");
                    }else{
                        pageReplies = commentDetail.data.replies.list;
                    }

                    // View updates are left to the Handler, which checks page again to choose
                    // between replacing and appending.
                    handler.sendEmptyMessage(1001);
                }
            }

            @Override
            public void onFail(Object object) {
                // a failed next page gives its number back, so the next scroll to the end asks for it again
                loadingPage = false;
                // Example: a scroll asks for page 3 after page 2 is shown and it fails, so page
                // drops back to 2 and the next scroll raises it to 3 again; page 1 is never
                // lowered.
                if(page > 1)
                    page--;
                refreshLayout.finishRefresh(false);
                // The failure object is cast to BaseData; when its desc is empty the generic
                // "network error, please retry" toast is shown instead.
                BaseData apiError = (BaseData) object;
                if(apiError != null && !TextUtils.isEmpty(apiError.desc)){
                    UtilsManager.toast(context, apiError.desc);
                }else
                    UtilsManager.toast(context, "网络出错，请重试");
            }
        });
    }

    /**
     * Finds and configures every view, wires click, scroll and refresh listeners, and creates the
     * adapter and its footer.
     */
    private void initView() {
        quoteView = (CollapsedTextView) findViewById(R.id.detail_quote_view);
        emptyView = (RelativeLayout)findViewById(R.id.no_comment_layout);
        readLayout = (RelativeLayout)findViewById(R.id.detail_read_layout);
        readLayout.setOnClickListener(this);
        repliesLayout = (LinearLayout)findViewById(R.id.chapter_detail_replies_layout);
        // The empty placeholder starts hidden; the Handler decides between it and the reply list
        // once page 1 arrives.
        emptyView.setVisibility(View.GONE);

        backIcon = (ImageView)findViewById(R.id.iv_back);
        backIcon.setOnClickListener(this);
        shareIcon = (ImageView) findViewById(R.id.iv_right);
        shareIcon.setOnClickListener(this);
        moreIcon = (ImageView)findViewById(R.id.iv_more);
        // The more icon is never shown on this screen.
        moreIcon.setVisibility(View.GONE);

        titleView = (TextView)findViewById(R.id.title_view);
        totalCountView = (TextView)findViewById(R.id.tv_comments_counts);

        avatarImage = (CustomETImageView)findViewById(R.id.iv_comment_img);
        // Avatar is drawn as a circle and the book cover with corners of radius 8.
        avatarImage.setImageShape(ETImageView.ImageShape.CIRCLE);
        avatarImage.setOnClickListener(this);
        coverImage = (CustomETImageView)findViewById(R.id.book_cover_image);
        coverImage.setImageShape(ETImageView.ImageShape.ROUNDED);
        coverImage.setRoundRadius(8);

        bookNameView = (TextView)findViewById(R.id.book_name_view);
        authorView = (TextView)findViewById(R.id.author_view);

        reportView = (TextView)findViewById(R.id.report_view);
        reportView.setOnClickListener(this);
        nicknameView = (TextView)findViewById(R.id.tv_comment_name);
        titleView.setText("");
        contentView = (TextView)findViewById(R.id.chapter_comment_content);
        timeView = (TextView)findViewById(R.id.chapter_comment_time);
        starView = (TextView)findViewById(R.id.chapter_comment_praise);
        starView.setOnClickListener(this);
        atView = (TextView)findViewById(R.id.tv_comment_at);
        replyLayout = (RelativeLayout) findViewById(R.id.detail_reply_layout);
        replyLayout.setOnClickListener(this);

        recyclerView = (RecyclerView)findViewById(R.id.rv_comments);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        // The adapter starts without data; the Handler fills it with setNewData for page 1 and
        // addData for later pages.
        adapter = new CommentReplyAdapter(activity, null, "4");
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastScrollState = RecyclerView.SCROLL_STATE_IDLE;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // load the next page once the list rests on its last item
                if(newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastVisibleItemPosition() == (adapter.getItemCount() - 1)){
                    // Example: total_count 25 with 20 replies loaded asks for page 2; once 25 are
                    // loaded no request follows. A null replies means page 1 has not loaded yet,
                    // so nothing is requested.
                    if(!loadingPage && replies != null && loadedReplies.size() < replies.total_count){
                        loadingPage = true;
                        page++;
                        initData();
                    }
                }
                lastScrollState = newState;
            }
        });

        // The footer is attached to the adapter, so it must come after the adapter is created.
        initFooter();

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.comment_refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh starts over from page 1 and empties the accumulated list so the
                // Handler rebuilds it from the fresh response.
                page = 1;
                if(loadedReplies != null && loadedReplies.size() > 0)
                    loadedReplies.clear();
                initData();
            }
        });
        // The header is given a height of 80 on the refresh layout.
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setHeaderHeight(80.0f);
    }

    /**
     * Created as a field while the activity is built, so messages are handled on that thread's
     * looper, where view updates are allowed.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1001){
                // Page 1 fills the book block, the master comment and replaces the reply list; any
                // other page only appends.
                if(page == 1){
                    if(commentDetail != null && commentDetail.data != null){

                        if(bookInfo != null){
                            coverImage.loadImage(bookInfo.cover, R.drawable.default_cover_3_4);
                            bookNameView.setText(TextUtils.isEmpty(bookInfo.book_name) ? "" : bookInfo.book_name);
                            authorView.setText(TextUtils.isEmpty(bookInfo.author) ? "" : bookInfo.author);
                            if(!TextUtils.isEmpty(bookInfo.quote_content)){
                                // Full-width ideographic spaces in the quoted passage are turned
                                // into ordinary spaces before it is shown.
                                bookInfo.quote_content = bookInfo.quote_content.replace('　',' ');
                                quoteView.setText(TextUtils.isEmpty(bookInfo.quote_content) ? "" : bookInfo.quote_content);
                            }
                        }

                        if(masterComment != null){
                            avatarImage.loadImage(masterComment.avatar, R.drawable.comment_default_avatar);
                            nicknameView.setText(TextUtils.isEmpty(masterComment.nickname) ? "" : masterComment.nickname);
                            contentView.setText(TextUtils.isEmpty(masterComment.content) ? "" : masterComment.content);
                            // create_time is turned into a long and formatted as year-month-day
                            // hours:minutes.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            String time = dateFormat.format(Long.valueOf(masterComment.create_time));
                            timeView.setText(time);
                            Drawable drawableIcon;
                            // A star value of 1 shows the lit icon with yellow text; any other
                            // value shows the unlit icon with secondary text colour.
                            if(masterComment.star == 1){
                                drawableIcon = context.getResources().getDrawable(R.drawable.comment_lick_icon);
                                starView.setTextColor(activity.getResources().getColor(R.color.common_color_yellow_500));
                            }else{
                                drawableIcon = context.getResources().getDrawable(R.drawable.comment_unlick_icon);
                                starView.setTextColor(activity.getResources().getColor(R.color.common_color_text_secondary_800));
                            }

                            starView.setCompoundDrawablesWithIntrinsicBounds(drawableIcon, null, null, null);
                            starView.setText(masterComment.counter_star+"");
                            // The reply prompt names the master comment's author.
                            atView.setText("@" + masterComment.nickname);
                        }
                    }

                    // A non-empty first page seeds loadedReplies and replaces the adapter data; an
                    // empty one shows the placeholder and hides the reply section.
                    if(pageReplies != null && pageReplies.size() > 0){
                        repliesLayout.setVisibility(View.VISIBLE);
                        loadedReplies.addAll(pageReplies);
                        adapter.setNewData(pageReplies);
                        emptyView.setVisibility(View.GONE);
                    }else{
                        emptyView.setVisibility(View.VISIBLE);
                        repliesLayout.setVisibility(View.GONE);
                    }
                }else{
                    // Later pages are appended to both the running total and the adapter, keeping
                    // the two in step.
                    loadedReplies.addAll(pageReplies);
                    adapter.addData(pageReplies);
                }

                // Example: total_count 25 with 20 loaded keeps the footer visible; at 25 loaded it
                // is hidden. With a total of 0 the footer's visibility is left as it was.
                if(replies.total_count > 0){
                    if(loadedReplies.size() >= replies.total_count)
                        footerView.setVisibility(View.GONE);
                    else
                        footerView.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    @Override
    public void onClick(View view) {
        // Each case that needs response data returns early until page 1 has loaded.
        switch (view.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.iv_right:
                // Sharing passes the book, chapter, comment and paragraph ids, all taken from the
                // page-1 response.
                if(commentDetail == null || bookInfo == null || masterComment == null){
                    return;
                }
                CommentShareActivity.launch(activity, 1, bookInfo.item_id+"", masterComment.chapter_id,
                        masterComment.comment_id+"", masterComment.paragraph_id, "0");
                break;

            case R.id.detail_read_layout:
                if(bookInfo == null || masterComment == null)
                    return;
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("novel_id", bookInfo.item_id);
                    StatisticUtils.onSimpleClick("","","",jsonObject.toString());
                }catch (Exception e) {
                }
                // Opens the reader on the book and chapter the comment belongs to.
                ReadActivity.start("", bookInfo.item_id+"", masterComment.chapter_id, "", this, "chapterSingleCommentInfo");
                break;

            case R.id.detail_reply_layout:
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", 3);
                    StatisticUtils.onSimpleClick("","","",jsonObject.toString());
                }catch (Exception e) {
                }

                // Users without a bound phone get a dialog saying posting a comment needs a bound
                // phone number, whose confirm button opens the binding screen; no reply dialog
                // appears.
                if(!AccountPreference.getInstance(activity).getIsBindPhone()) {
                    new CancelOrOkDialog(activity, "发表评论需绑定手机号", "", "", ""){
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
                    }.show();
                    return;
                }
                if(masterComment == null || masterComment.nickname == null)
                    return;

                // The reply dialog is labelled with the master comment author's name, and every
                // reply goes to the master comment, not to another reply.
                ReplyDialog dialog = new ReplyDialog(activity, "", "@" + masterComment.nickname) {
                    @Override
                    public void onSubmit(String commentContent) {
                        if(masterComment == null || bookInfo == null )
                            return;
                        // Submits the reply with the book, chapter, comment and paragraph ids and
                        // the fixed "0".
                        ParagraphNetUnit.commitParagraphReply(context, bookInfo.item_id+"", masterComment.chapter_id,
                                masterComment.comment_id, commentContent, masterComment.paragraph_id, "0", new StateRequestListener() {
                                    @Override
                                    public void onStart(Object object) {

                                    }

                                    @Override
                                    public void onSuccess(Object objectBean) {
                                        dismiss();
                                        UtilsManager.toast(context, "");

                                        // After a successful post the list is reloaded from page 1
                                        // half a second later, resetting state the same way
                                        // pull-to-refresh does.
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                page = 1;
                                                if(loadedReplies != null && loadedReplies.size() > 0)
                                                    loadedReplies.clear();
                                                initData();
                                            }
                                        }, 500);
                                    }

                                    @Override
                                    public void onFail(Object object) {
                                        // Here a non-null desc is enough to be shown, even if it
                                        // is empty.
                                        BaseData apiError = (BaseData) object;
                                        if(apiError != null && apiError.desc != null){
                                            UtilsManager.toast(context, apiError.desc);
                                        }else
                                            UtilsManager.toast(context, "网络出错，请重试");
                                    }
                                });
                    }
                };
                dialog.show();

                break;

            // Praise toggles the master comment; starPending stops a second tap from sending
            // another request while one is under way.
            case R.id.chapter_comment_praise:
                if(masterComment == null){
                    return;
                }
                if(starPending[0]){
                    Log.e("onClick", "");
                    return;
                }
                starPending[0] = true;
                // The local star value is flipped before the request so the request carries the
                // new state, "1" to praise and "0" to withdraw.
                if(masterComment.star == 0)
                    masterComment.star = 1;
                else
                    masterComment.star = 0;
                ChapterCommentNetUnit.likeChapterComment(context, masterComment.chapter_id, masterComment.comment_id+"", masterComment.star+"", bookInfo.item_id+"",
                        "book", "0", new StateRequestListener() {
                            @Override
                            public void onStart(Object object) {

                            }

                            @Override
                            public void onSuccess(Object objectBean) {
                                starPending[0] = false;
                                Drawable drawableIcon;
                                // after the click
                                if (masterComment.star == 1) {
                                    drawableIcon = context.getResources().getDrawable(R.drawable.comment_lick_icon);
                                    starView.setTextColor(activity.getResources().getColor(R.color.common_color_yellow_500));
                                    // The count moves by one in the direction of the new state and
                                    // is clamped at 0 below, so a count of 0 never shows as -1.
                                    masterComment.counter_star = masterComment.counter_star + 1;
                                } else {
                                    drawableIcon = context.getResources().getDrawable(R.drawable.comment_unlick_icon);
                                    masterComment.counter_star = masterComment.counter_star - 1;
                                    starView.setTextColor(activity.getResources().getColor(R.color.common_color_text_secondary_800));
                                }
                                if(masterComment.counter_star < 0)
                                    masterComment.counter_star = 0;
                                starView.setCompoundDrawablesWithIntrinsicBounds(drawableIcon, null, null, null);
                                starView.setText(masterComment.counter_star + "");
                            }

                            @Override
                            public void onFail(Object object) {
                                // Failure releases the guard so that a later tap can send a new
                                // request.
                                starPending[0] = false;
                            }
                        });
                break;

            case R.id.report_view:
                if(masterComment == null){
                    return;
                }
                // Opens the report dialog with the comment text, its id, the author's uid and the
                // fixed "3".
                ReportCommentDialog commentDialog = new ReportCommentDialog(activity, true, masterComment.content, masterComment.comment_id+"", masterComment.uid+"", "3");
                commentDialog.show();
                break;

            case R.id.iv_comment_img:
                // Tapping the avatar opens the comment author's personal center.
                if(masterComment != null)
                    PersonalCenterActivity.start(activity, masterComment.uid+"");
                break;

        }

    }

    // guards against sending a second praise request while one is pending
    final boolean[] starPending = {false};

    /**
     * Adds a footer 65dp tall across the list's full width; the Handler shows it while replies
     * remain and hides it once all are loaded.
     */
    private void initFooter() {
        footerView = View.inflate(context, R.layout.community_page_bottom_footer, null);
        footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UtilsManager.dip2px(context, 65.0f)));
        adapter.addFooterView(footerView);
    }

}
