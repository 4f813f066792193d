/*
 * Shows a paged list of one user's invitation posts, with pull-to-refresh, loading of the next
 * page when the list is scrolled to its end, and a like toggle on each row. onCreate reads the
 * userId extra, builds the views in initView, and then calls initData for page 1. The request
 * callback stores the page's rows and paging info in fields and posts message 1001, whose handler
 * fills the adapter and sets the footer's visibility. The page and loading fields are shared:
 * refresh resets page to 1, scrolling raises it only while no request is pending, and a failed
 * later page lowers it again.
 */
package cn.lannenia.wlreader.module.personal;

import cn.lannenia.wlreader.common.mvp.BaseData;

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
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.api.BookApi;
import cn.lannenia.wlreader.api.PersonalApi;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.common.ApiError;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit.StateRequestListener;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.StatisticUtils;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.module.community.ui.BookMomentsActivity;
import cn.lannenia.wlreader.module.community.InvitationInfoActivity;
import cn.lannenia.wlreader.common.widget.ClassicsHeader;
import cn.lannenia.wlreader.netunit.bean.PersonalInvitationBean;
import cn.lannenia.wlreader.netunit.bean.PersonalInvitationBeans;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class PersonalInvitationListActivity extends EFragmentActivity implements View.OnClickListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ImageView backButton;
    private TextView titleText;

    private View footerView;
    private Context context;
    private Activity activity;

    /**
     * Current 1-based page number; it is sent to the server as a string, and the handler uses it
     * to decide whether rows are replaced (page 1) or appended.
     */
    private int page = 1;
    // true while a page is being requested
    private boolean loading;

    /**
     * Holds only the rows of the most recently received page, not the whole list; the adapter
     * keeps the rows already shown.
     */
    private List<PersonalInvitationBeans> items;
    /**
     * Paging info from the last successful response. Its total_page bounds both the footer and
     * further page requests, and while it is null before the first success, scroll paging cannot
     * start.
     */
    private PersonalInvitationBean.PersonalInvitationListBean pageData;
    private PersonalInvitationAdapter adapter;
    private String userId;

    /**
     * Launches the screen for the given user; the extra key "userId" must match the one read in
     * onCreate.
     */
    public static void start(Activity activity, String userId) {
        Intent intent = new Intent(activity, PersonalInvitationListActivity.class);
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
    }


    /**
     * Created with no looper argument while the activity is being constructed, so its messages run
     * on the main thread and the adapter is updated there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    // Page 1 replaces the adapter's rows, but only with a non-empty list; any
                    // later page is appended to the rows already shown.
                    if (page == 1) {
                        if (items != null && items.size() > 0) {
                            adapter.setNewData(items);
                        }
                    } else {
                        adapter.addData(items);
                    }
                    // The footer shows only while more pages remain: with total_page 3 it stays
                    // visible after pages 1 and 2 and is hidden after page 3.
                    if (page >= pageData.total_page) {
                        footerView.setVisibility(View.GONE);
                    } else {
                        footerView.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public void initData() {
        // Set before the request so the scroll listener cannot start a second page load while this
        // one is pending; both callbacks clear it.
        loading = true;
        PersonalApi.getInvitationList(context, userId, page + "", new StateRequestListener() {
            @Override
            public void onStart(Object tag) {

            }

            @Override
            public void onFail(Object tag) {
                // The failure tag is read as BaseData, and its desc is shown when present;
                // otherwise a generic network-error toast is shown.
                BaseData mApiError = (BaseData) tag;
                if (mApiError != null && mApiError.desc != null) {
                    UtilsManager.toast(context, mApiError.desc);
                } else {
                    UtilsManager.toast(context, "网络出错，请重试");
                }

                loading = false;
                // a failed next page gives its number back, so the next scroll to the end asks for it again
                if (page > 1) {
                    page--;
                }
                // Stops the pull-to-refresh header with a failed result so it does not keep
                // spinning.
                refreshLayout.finishRefresh(false);
            }

            @Override
            public void onSuccess(Object tag) {
                PersonalInvitationBean bean = (PersonalInvitationBean) tag;
                // Only a response with non-null data updates the fields and posts the message;
                // otherwise the screen is left as it is, but loading is still cleared below.
                if (bean != null) {
                    if (bean.data != null) {
                        pageData = bean.data;
                        items = bean.data.list;
                        handler.sendEmptyMessage(1001);
                    }
                }

                loading = false;
                refreshLayout.finishRefresh(true);
            }
        });
    }

    public void initView() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        // The stored account uid is turned into a string by concatenation so it can be compared
        // with the userId extra.
        if (("" + AccountPreference.getInstance(context).getUid()).equals(userId)) {
            titleText.setText("");
        } else {
            titleText.setText("");
        }

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Starts with no data; rows arrive only through the handler.
        adapter = new PersonalInvitationAdapter(context, null);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setSmoothScrollbarEnabled(false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        // Must run after the adapter is created, because the footer is added to it.
        addFooter();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // load the next page once the last item is visible
                    int position = layoutManager.findLastVisibleItemPosition();
                    // The adapter's count includes the footer, so with 20 rows the count is 21,
                    // and the load fires when position 20 (the footer) is the last visible item.
                    if (position == adapter.getItemCount() - 1) {
                        // Example: after page 2 of 3 has loaded and loading is false, page becomes
                        // 3 and is requested; once page equals total_page, reaching the end does
                        // nothing.
                        if (pageData != null && !loading && page < pageData.total_page) {
                            page++;
                            initData();
                        }
                    }
                    scrollState = newState;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // getItem returns null for a position outside the data list, and such taps are
                // ignored.
                PersonalInvitationBeans InvitationBean = (PersonalInvitationBeans) adapter.getItem(position);
                if (InvitationBean == null) {
                    return;
                }

                // Opens the post's detail screen by its post_id.
                InvitationInfoActivity.start(activity, InvitationBean.post_id, 2);
                StatisticUtils.onSimpleClick("", "", "", "");
            }
        });
        // Its own loading field shadows the activity's field, so a pending like request and a
        // pending page load do not block each other.
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            // blocks a second like request while one is pending
            private boolean loading = false;
            @Override
            public void onSimpleItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                PersonalInvitationBeans item = (PersonalInvitationBeans) adapter.getItem(position);
                // The tag of the tapped child view selects the action: "likeinvitation" toggles
                // the like and goes on to the request, "rlbookfriend" opens the moments screen for
                // item_id and returns, and any other child is ignored.
                if ("likeinvitation".equals(view.getTag())) {
                    if (loading) {
                        Log.e("onClick", "");
                        return;
                    }
                    loading = true;
                    // star is flipped before the request, so the request sends the new state; 1
                    // means liked and 0 means not liked.
                    if (item.star == 0) {
                        item.star = 1;//点赞
                    } else {
                        item.star = 0;//取消点赞
                    }
                } else if ("rlbookfriend".equals(view.getTag())) {
                    BookMomentsActivity.actionStart(activity, item.item_id, false);
                    return;
                } else {
                    return;
                }

                BookApi.starPost(context, "0", item.star + "", item.item_id, "book",  item.post_id+ "", new StateRequestListener() {
                    @Override
                    public void onStart(Object tag) {
                    }

                    @Override
                    public void onFail(Object tag) {
                        BaseData mApiError = (BaseData) tag;
                        if (mApiError != null) {
                            if (!TextUtils.isEmpty(mApiError.desc)) {
                                UtilsManager.toast(context, mApiError.desc);
                            } else {
                                UtilsManager.toast(context, "网络出错，请重试");
                            }
                        } else {
                            UtilsManager.toast(context, "网络出错，请重试");
                        }
                        loading = false;
                    }

                    @Override
                    public void onSuccess(Object tag) {
                        loading = false;
                        // The count follows the new star value and is clamped at 0: 5 becomes 6 on
                        // a like, and 0 stays 0 on an unlike.
                        if (item.star == 1) {
                            item.counter_star++;//点赞加1
                        } else {
                            item.counter_star--;//取消点赞减1
                        }
                        if (item.counter_star < 0) {
                            item.counter_star = 0;
                        }
                        // Redraws every row, since only the item object was changed in place.
                        adapter.notifyDataSetChanged();
                    }
                });

            }
        });

        backButton.setOnClickListener(this);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // page goes back to 1 before the request, so the handler replaces the rows instead
                // of appending to them.
                page = 1;
                initData();
            }
        });
        ClassicsHeader header = new ClassicsHeader(context);
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setHeaderHeight(80.0F);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The application context serves the API calls, toasts, the footer inflation and the
        // adapter, while activity is kept for starting other screens.
        context = this.getApplicationContext();
        userId = getIntent().getStringExtra("userId");
        setContentView(R.layout.activity_personal_all_replay_list);
        // initView must come before initData, because the callbacks use refreshLayout, adapter and
        // footerView, which initView sets up.
        initView();
        initData();
        StatisticUtils.onSimpleView("70005","-22","","");
    }

    /**
     * Builds the load-more footer at full width and 52 dp tall; the handler later shows or hides
     * it depending on whether pages remain.
     */
    private void addFooter() {
        footerView = View.inflate(context, R.layout.listview_footer, null);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UtilsManager.dip2px(context, 52.0F));
        footerView.setLayoutParams(params);
        adapter.addFooterView(footerView);
    }
}
