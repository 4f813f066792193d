/*
 * Shows one category of messages, chosen by the int "type" extra, and loads them page by page from
 * LoginNetUnit.getMessageList. onCreate builds the views in initView and only then calls initData,
 * because the request callbacks use the refresh layout and status views found there. Each
 * successful page is stored in messages and passed to the handler as message 1001, which replaces
 * the list for page 1 and puts later pages above the items already shown. Pulling to refresh asks
 * for the next page while page stays within totalPages, and the retry button starts again from
 * page 1.
 */
package cn.lannenia.wlreader.module.bookcity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.netunit.LoginNetUnit;
import cn.lannenia.wlreader.netunit.eventbean.MessageReadEvent;
import cn.lannenia.wlreader.basecomponent.common.StatusBarUtil;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit.StateRequestListener;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.StatisticUtils;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.common.help.ProtocolHelper;
import cn.lannenia.wlreader.module.main.ui.MainHomeActivity;
import cn.lannenia.wlreader.module.main.ui.WebViewActivity;
import cn.lannenia.wlreader.netunit.bean.MessageCategoryBean;
import cn.lannenia.wlreader.netunit.bean.MessageChildBean;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageCategoryActivity extends EFragmentActivity implements View.OnClickListener {

    private Activity activity;
    private Context context;
    private ImageView backButton;
    private TextView titleView;
    private RelativeLayout titleBar;
    /**
     * Message category sent by the caller as the "type" extra; it goes into every list request and
     * picks the page-view statistic in onCreate.
     */
    private int type;
    /**
     * Number of the page last requested, starting at 1; a pull to refresh raises it and a failed
     * request above page 1 lowers it again.
     */
    private int page = 1;
    private RecyclerView recyclerView;
    private MessageCategoryAdapter adapter;
    /**
     * Holds only the items of the latest response that had data, not the whole list shown.
     */
    private List<MessageChildBean> messages;
    private SwipeRefreshLayout refreshLayout;
    private View emptyView;
    private LinearLayout noDataLayout;
    private LinearLayout errorLayout;
    private LinearLayout loadingLayout;
    private TextView actionView;
    private TextView settingsView;
    /**
     * Page count from the latest response; a pull to refresh loads only while page stays at or
     * below it.
     */
    private int totalPages;
    private View replyButton;
    private LinearLayoutManager layoutManager;

    /**
     * Bound to the looper of the thread that creates the activity, so the adapter is changed
     * there. A null or empty batch leaves the list untouched.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {
                if (messages != null && messages.size() > 0) {
                    if (page == 1) {
                        adapter.setNewData(messages);
                        // Scrolls so the last item of the batch sits 5 pixels from the top; with
                        // 20 items on page 1 that is position 19.
                        layoutManager.scrollToPositionWithOffset(messages.size() - 1,5);
                    } else {
                        // Later pages go in at position 0, above what is shown, so index size-1 is
                        // the last new item and the earlier list follows it. Example: 20 items
                        // shown and 10 new ones give a scroll to position 9.
                        adapter.addData(0, messages);
                        layoutManager.scrollToPositionWithOffset(messages.size() - 1,5);
                    }

                }
            }
        }
    };

    private void initData() {
        // The listener's onStart turns the spinner on, and both onSuccess and onFail turn it off.
        LoginNetUnit.getMessageList(context, type, page, new StateRequestListener() {
            @Override
            public void onSuccess(Object object) {
                MessageCategoryBean bean = (MessageCategoryBean) object;
                if (bean != null) {
                    // Only a response with data replaces messages and triggers the handler;
                    // otherwise messages keeps its previous value.
                    if (bean.data != null) {
                        messages = bean.data.list;
                        totalPages = bean.data.total_page;
                        handler.sendEmptyMessage(1001);
                    }
                }

                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }

                // Status views change only for page 1; an empty later page leaves the list as it
                // is.
                if (page == 1) {
                    if (messages == null || messages.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    } else {
                        hideStatusViews();
                    }
                }

                // Posted after every successful response, even one without data.
                EventBus.getDefault().post(new MessageReadEvent());
            }

            @Override
            public void onFail(Object object) {
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // a failed older page gives its number back and leaves the messages shown
                if (page > 1) {
                    page--;
                } else {
                    // The other status views are hidden first so only the error view shows with
                    // the empty view.
                    hideStatusViews();
                    emptyView.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStart(Object object) {
                // On the first request the spinner is already on from initView, so this matters
                // for the retry button.
                if (refreshLayout != null && !refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(true);
                }
            }
        });
    }

    private void initView() {
        titleBar = (RelativeLayout) findViewById(R.id.layout_titlebar);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
        // Moves the title bar down by the status bar height so it sits below the status bar.
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(context);
        recyclerView = (RecyclerView) findViewById(R.id.rv_message_category);
        // Starts with no data; the handler fills it when the first page arrives.
        adapter = new MessageCategoryAdapter(context, null);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                MessageChildBean bean = (MessageChildBean) adapter.getItem(position);
                // A message with biz_type 11 opens only when available is 1; other biz types
                // always open.
                if (bean.biz_type == 11) {
                    if (bean.available != 1) {
                        return;
                    }
                }
                // When parseSchemeUrl returns false, the action_url is passed through
                // ApiManager.parseStaticUrlWithAuthToken and opened in a WebViewActivity.
                if (!ProtocolHelper.parseSchemeUrl(activity, bean.action_url)) {
                    WebViewActivity.open(activity, ApiManager.parseStaticUrlWithAuthToken(context, bean.action_url));
                }

                JSONObject jsonObjectReg = new JSONObject();
                try {
                    // The click is reported with the message id and its position in the list.
                    jsonObjectReg.put("message_id", "" + bean.id);
                    StatisticUtils.onSimpleClick("", type == 0 ? "" : "", "" + position, jsonObjectReg.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Needs the adapter created above.
        addFooter();

        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        titleView.setText(getIntent().getStringExtra("title"));

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
        refreshLayout.setColorSchemeResources(R.color.base_selector_color, R.color.base_pressed_color);
        // Turned on before the first request, so that request's onStart leaves it alone.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The page is raised before the check. Example: with totalPages 3 and page 3, page
                // becomes 4 and fails the check, so the spinner stops and a toast says all data
                // has been loaded.
                page ++;
                if (totalPages >= page) {
                    initData();
                } else {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    UtilsManager.toast(context, "数据已经加载完");

                }
            }
        });

        emptyView = findViewById(R.id.fv_no_data);
        noDataLayout = (LinearLayout) findViewById(R.id.layout_no_data);
        errorLayout = (LinearLayout) findViewById(R.id.layout_check_network);
        loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
        actionView = (TextView) findViewById(R.id.btn_refresh);
        actionView.setOnClickListener(this);
        settingsView = (TextView) findViewById(R.id.btn_home);
        settingsView.setOnClickListener(this);

        // All status views stay hidden until the first response decides which one to show.
        hideStatusViews();

        replyButton = findViewById(R.id.tv_reply);
        replyButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back goes to onBackPressed, tv_reply only shows a toast that replying is not open yet,
        // and btn_home starts MainHomeActivity.
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        } else if (v.getId() == R.id.tv_reply) {
            UtilsManager.toast(context, "回复功能暂未开放");
        } else if (v.getId() == R.id.btn_refresh) {
            // Back to page 1, so the handler replaces the list instead of inserting above it.
            page = 1;
            initData();
        } else if (v.getId() == R.id.btn_home) {
            activity.startActivity(new Intent(activity, MainHomeActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The application context serves views and requests; activity is kept for starting other
        // activities.
        context = getApplicationContext();
        setContentView(R.layout.activity_message_category);

        // setStatusBarDarkTheme reports whether dark status bar text could be set; the bar is made
        // transparent when it could and black when it could not.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, Color.BLACK);
        } else {
            StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
        }
        // Defaults to 0 when the caller gave no type.
        type = getIntent().getIntExtra("type", 0);
        initView();
        initData();

        // Only types 1 and 2 report a page view, each with its own value.
        if (type == 1) {
            StatisticUtils.onSimplePageView("70010", "-2", "", "");
        } else if (type == 2) {
            StatisticUtils.onSimplePageView("70010", "-3", "", "");
        }

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Hides all four status views; callers then show the one they need.
     */
    private void hideStatusViews() {
        emptyView.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Passes the title shown in the title bar and stores desc under the "icon" extra.
     */
    public static void startWithTypeAndTitle(Activity activity, int type, String title,String desc) {
        Intent intent = new Intent(activity, MessageCategoryActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.putExtra("icon", desc);
        activity.startActivity(intent);
    }

    /**
     * Starts without a title, so the title bar gets no text from the intent.
     */
    public static void startWithType(Activity activity, int type) {
        Intent intent = new Intent(activity, MessageCategoryActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    /**
     * Appends a footer 72dp high below the list, converted to pixels by dip2px.
     */
    private void addFooter() {
        View view = View.inflate(context, R.layout.layout_base_recyclerview_list, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UtilsManager.dip2px(context, 72.0F)));
        adapter.addFooterView(view);
    }
}
