/*
 * Shows one user's chapter comments as a paged list, fetched one page at a time through
 * PersonalApi. initData requests the current page, and its success callback stores listBean and
 * commentBeans and posts message 1001. The handler replaces the rows on page 1 or appends them on
 * later pages, and shows the footer while pages remain. Scrolling to the last row while idle
 * raises page and loads the next page, and pull-to-refresh restarts at page 1. Tapping a row opens
 * that comment's detail screen. Tapping its like view flips the bean's star, sends the new value
 * through ChapterCommentNetUnit and adjusts counter_star on success, with a shared flag allowing
 * one request at a time.
 */
package cn.lannenia.wlreader.module.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.netunit.ChapterCommentNetUnit;
import cn.lannenia.wlreader.api.PersonalApi;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.common.ApiError;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit.StateRequestListener;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.StatisticUtils;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.module.community.ChapterSingleCommentInfoActivity;
import cn.lannenia.wlreader.common.widget.ClassicsHeader;
import cn.lannenia.wlreader.netunit.bean.PersonalChapterCommentBean;
import cn.lannenia.wlreader.netunit.bean.PersonalChapterCommentBeans;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class PersonalChapterListActivity extends EFragmentActivity implements View.OnClickListener {
    /**
     * Number of the page last requested, starting at 1. The scroll listener raises it, refresh
     * resets it, and onFail lowers it again after a failed later page.
     */
    private int page = 1;
    // true while a page is being requested
    private boolean loading;
    private Context context;
    private Activity activity;
    private String userId;
    private RecyclerView recyclerView;
    private ChapterCommentAdapter adapter;
    /**
     * Data of the last successful response, holding total_page. It stays null until the first
     * success, so the scroll listener checks it before comparing pages.
     */
    private PersonalChapterCommentBean.PersonalChapterCommentListBeans listBean;
    /**
     * Items of the latest page only; the handler passes them to the adapter.
     */
    private List<PersonalChapterCommentBeans> commentBeans;
    private View footerView;
    private ImageView backButton;
    private SmartRefreshLayout refreshLayout;
    private TextView titleView;

    // 1001: a page of data has been loaded
    Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001){
                // Page 1 replaces the rows, and an empty first page leaves the current rows in
                // place; any later page is appended.
                if (page == 1 && commentBeans != null && commentBeans.size() > 0){
                    adapter.setNewData(commentBeans);
                } else if (page > 1 && commentBeans != null) {
                    adapter.addData(commentBeans);
                }

                // For example, page 2 of 3 keeps the footer visible, and page 3 of 3 hides it.
                if (page >= listBean.total_page){
                    footerView.setVisibility(View.GONE);
                } else {
                    footerView.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * The user id travels as the "userId" extra that onCreate reads.
     */
    public static void start(Activity activity,String userId){
        Intent intent = new Intent(activity,PersonalChapterListActivity.class);
        intent.putExtra("userId",userId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = getApplicationContext();
        userId = getIntent().getStringExtra("userId");
        setContentView(R.layout.activity_personal_bookshelf_list);
        initView();
        // initView runs first because the callbacks started here use refreshLayout, adapter and
        // footerView.
        initData();

        StatisticUtils.onSimplePageView("70005", "-23", "", "");
    }

    public void initData(){
        // Blocks the scroll listener from starting another page while this request is pending;
        // both callbacks clear it.
        loading = true;
        PersonalApi.getChapterCommentList(context, userId, page + "", new StateRequestListener() {
            @Override
            public void onStart(Object object) {

            }

            @Override
            public void onSuccess(Object response) {
                // The new page is applied in the handler. loading is cleared and the refresh
                // header closed even when the response has no data.
                final PersonalChapterCommentBean resultBeans = (PersonalChapterCommentBean)response;
                if (resultBeans != null && resultBeans.data != null){
                    listBean = resultBeans.data;
                    commentBeans = listBean.list;
                    handler.sendEmptyMessage(1001);
                }
                loading = false;
                refreshLayout.finishRefresh(true);
            }

            @Override
            public void onFail(Object object) {
                // The failure object's desc is shown when present; otherwise a fixed fallback
                // message is shown.
                BaseData error = (BaseData) object;
                if (error != null && error.desc != null) {
                    UtilsManager.toast(context, error.desc);
                } else {
                    UtilsManager.toast(context, "\u7f51\u7edc\u51fa\u9519\uff0c\u8bf7\u91cd\u8bd5");
                }
                loading = false;
                // a failed next page gives its number back, so the next scroll to the end asks for it again
                if (page > 1) {
                    page--;
                }
                refreshLayout.finishRefresh(false);
            }
        });
    }



    public void initView(){
        backButton = findViewById(R.id.backBt);
        titleView = findViewById(R.id.actionbar_title);
        // The uid is turned into a string to compare it with the intent's string userId.
        String currentUserId = AccountPreference.getInstance(context).getUid()+"";
        if (currentUserId.equals(userId)){
            titleView.setText("");

        }else {
            titleView.setText("");
        }
        recyclerView = findViewById(R.id.recyclerview);
        // The adapter starts empty; rows arrive through the handler.
        adapter = new ChapterCommentAdapter(context,null);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setSmoothScrollbarEnabled(false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // Must follow adapter creation, because the footer is attached to the adapter.
        addFooter();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int scrollState = 0;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager manager =
                        (LinearLayoutManager) recyclerView.getLayoutManager();
                switch (newState){
                    // Checked only when scrolling stops. The adapter's count includes the footer,
                    // so with 20 comments the count is 21 and the footer row at position 20 must
                    // be visible.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // load the next page once the last item is visible
                        if (manager.findLastVisibleItemPosition()
                                == adapter.getItemCount() - 1
                                && listBean != null && !loading && page < listBean.total_page){
                            // Raised before initData so that the request asks for the next page.
                            page ++;
                            initData();
                        }
                        scrollState = newState;
                        break;
                }

            }
        });

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                PersonalChapterCommentBeans beans = (PersonalChapterCommentBeans)adapter.getItem(position);
                // A position outside the data, such as the footer, gives null and is ignored.
                if (beans == null) {
                    return;
                }
                // Opens the detail screen with the comment's comment_id and the fixed value 2.
                ChapterSingleCommentInfoActivity.start(activity, beans.comment_id, 2);

                StatisticUtils.onSimpleClick("", "", "", "");
            }
        });

        // guards against sending another like request while one is in flight
        final boolean[] starPending = {false};

        // Child clicks are told apart by the view's tag; only a view tagged "likechapter" is
        // handled.
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final PersonalChapterCommentBeans beans = (PersonalChapterCommentBeans)adapter.getItem(position);
                if ("likechapter".equals(view.getTag())) {
                        // The flag is held in a one-element array because the anonymous listeners
                        // capture it as a final local but still need to change it.
                        if (!starPending[0]) {
                            starPending[0] = true;
                            // star is flipped before sending: 0 becomes 1, and any other value
                            // becomes 0. The new value is what gets sent.
                            if (beans.star == 0) {
                                beans.star = 1;
                            } else {
                                beans.star = 0;
                            }
                            // The new star value and comment_id are sent as strings, with the
                            // bean's chapter_id and item_id and the fixed arguments "book" and
                            // "0".
                            ChapterCommentNetUnit.likeChapterComment(context, beans.chapter_id,beans.comment_id +"",beans.star + "",
                                    beans.item_id, "book", "0", new StateRequestListener() {
                                @Override
                                public void onStart(Object object) {

                                }

                                @Override
                                public void onSuccess(Object response) {
                                    // Clearing the flag first lets the next tap send a request
                                    // again.
                                    starPending[0] = false;
                                    // The counter follows the new star. For example, a count of 5
                                    // becomes 6 when star is now 1, or 4 when star is now 0. A
                                    // result below 0 is set to 0.
                                    if (beans.star == 1){
                                        beans.counter_star = beans.counter_star +1;
                                    } else {
                                        beans.counter_star = beans.counter_star -1;
                                    }
                                    if (beans.counter_star < 0){
                                        beans.counter_star = 0;
                                    }
                                    // Redraws every row so the changed bean is shown.
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onFail(Object object) {
                                    // The failure object's desc is shown only when it is
                                    // non-empty; otherwise a fixed fallback message is shown.
                                    BaseData error = (BaseData) object;
                                    if (error != null && !TextUtils.isEmpty(error.desc)) {
                                        UtilsManager.toast(context, error.desc);
                                    } else {
                                        UtilsManager.toast(context, "\u7f51\u7edc\u51fa\u9519\uff0c\u8bf7\u91cd\u8bd5");
                                    }
                                    // Releasing the flag lets a later tap send a new request.
                                    starPending[0] = false;
                                }
                            });
                        }else {
                            // A tap while a request is pending sends nothing and only writes an
                            // empty error log entry.
                            Log.e("onClick","");
                        }
                }



            }
        });
        // Routed to onClick, which handles only the back button.
        backButton.setOnClickListener(this);


        refreshLayout = findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Restarting at page 1 makes the handler replace the rows instead of appending
                // them.
                page = 1;
                initData();
            }
        });
        ClassicsHeader header = new ClassicsHeader(context);
        refreshLayout.setRefreshHeader(header);
        // SmartRefreshLayout takes this height in dp.
        refreshLayout.setHeaderHeight(80.0F);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backBt:
                onBackPressed();
                break;
        }
    }

    /**
     * The footer is full width and 52 dp tall, converted to pixels. The adapter keeps it after the
     * data rows, and the handler toggles its visibility.
     */
    private void addFooter() {
        footerView = View.inflate(context, R.layout.loading_bar_footer_progressbar, null);
        footerView.setLayoutParams(new android.widget.AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, UtilsManager.dip2px(context, 52.0F)));
        adapter.addFooterView(footerView);
    }
}
