/*
 * Shows the entries returned by LoginNetUnit.getReadHistory in a ListView, and tapping an entry
 * opens the reader at its stored chapter. onCreate builds the views first and then calls initData.
 * The request listener drives the SwipeRefreshLayout spinner, and on each result it either builds
 * a new HistoryListAdapter or shows one panel of the error view. Every result path first calls
 * setErrorViewVisiable to hide all panels, then reveals at most one. The same initData is reused
 * by pull-to-refresh and by the retry text.
 */
package cn.lannenia.wlreader.module.mine.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.module.main.ui.MainHomeActivity;
import cn.lannenia.wlreader.module.mine.component.adapter.HistoryListAdapter;
import cn.lannenia.wlreader.module.reader.ui.ReadActivity;
import cn.lannenia.wlreader.netunit.LoginNetUnit;
import cn.lannenia.wlreader.netunit.bean.ReadHistoryBean;

import java.util.List;

/**
 * 阅读历史
 *
 */

public class ReadHistoryActivity extends EFragmentActivity implements View.OnClickListener {

    /**
     * Application context, used for the request, toasts, account preferences and footer inflation.
     * act holds the activity itself and is used to build the adapter and to start other screens.
     */
    private Context ctx;
    private ImageView iv_back;

    private SwipeRefreshLayout swip_recyclerView;
    /**
     * Replaced as a whole on each successful load. The item click handler reads entries from it by
     * position.
     */
    private List<ReadHistoryBean.ReadHistoryBeans> mList;

    private Activity act;

    private View error_view;
    private LinearLayout ll_restriction_nodata;
    private LinearLayout ll_net_error;
    private LinearLayout ll_no_history;
    private TextView tv_refresh;
    private TextView tv_to_bookcity;
    private HistoryListAdapter adapter;

    private ListView list_view;

    public static void start(Activity act) {
        Intent in = new Intent(act, ReadHistoryActivity.class);
        act.startActivity(in);
    }

    /**
     * May run many times, from onCreate, pull-to-refresh and the retry text. Each success builds a
     * new adapter instead of updating the old one.
     */
    public void initData() {

        LoginNetUnit.getReadHistory(ctx, new BaseNetUnit.StateRequestListener() {

            @Override
            public void onTaskCancel() {
                if (swip_recyclerView != null && swip_recyclerView.isRefreshing())
                    swip_recyclerView.setRefreshing(false);
            }

            @Override
            public void onStart(Object object) {
                if (swip_recyclerView != null && !swip_recyclerView.isRefreshing()) {
                    swip_recyclerView.setRefreshing(true);
                }
            }

            @Override
            public void onFail(Object object) {
                if (swip_recyclerView != null && swip_recyclerView.isRefreshing())
                    swip_recyclerView.setRefreshing(false);
                UtilsManager.toast(ctx, "数据获取失败");

                // Hides every panel first, then shows the container with only the network-error
                // panel.
                setErrorViewVisiable();
                error_view.setVisibility(View.VISIBLE);
                ll_net_error.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(Object data) {
                // The cast relies on the success callback always delivering a ReadHistoryBean.
                ReadHistoryBean readHistoryBean = (ReadHistoryBean) data;
                mList = readHistoryBean.data;
                adapter = new HistoryListAdapter(act, mList, list_view);
                list_view.setAdapter(adapter);

                if (swip_recyclerView != null && swip_recyclerView.isRefreshing()) {
                    swip_recyclerView.setRefreshing(false);
                }

                // A null or empty list shows the no-history panel. Otherwise all panels stay
                // hidden and the list shows through.
                if (mList == null || mList.size() == 0) {
                    setErrorViewVisiable();
                    error_view.setVisibility(View.VISIBLE);
                    ll_no_history.setVisibility(View.VISIBLE);
                } else {
                    setErrorViewVisiable();
                }
            }
        });
    }

    public void initView() {
        iv_back = (ImageView) findViewById(R.id.back_img);

        list_view = (ListView) findViewById(R.id.list_view);

        // The footer is added before initData sets any adapter, which older Android versions
        // require for footer views.
        addHeadersAndFooterAndEmpty();
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position indexes mList directly. The only extra row is the footer, which
                // comes after all entries and is added as not selectable, so it never reaches this
                // handler.
                ReadActivity.startActivity(AccountPreference.getInstance(ctx).getAuthToken(),
                        mList.get(position).book_id, mList.get(position).chapter_id, null, act, "readHistory");
            }
        });

        iv_back.setOnClickListener(this);
        // The spinner is turned on at once because initData runs right after initView. onStart
        // only turns it on if it is not already spinning.
        swip_recyclerView = findViewById(R.id.swip_recyclerView);
        //下拉刷新触发的颜色设置
        swip_recyclerView.setColorSchemeResources(R.color.theme4, R.color.theme2);
        //初始显示刷新状态
        swip_recyclerView.setRefreshing(true);
        //下拉刷新手势触发的监听器
        swip_recyclerView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            /**
             * 手势下拉触发刷新请求
             */
            @Override
            public void onRefresh() {
                initData();
            }
        });

        TextView title_txt = (TextView) findViewById(R.id.title_txt);
        title_txt.setText("阅读历史");

        error_view = findViewById(R.id.error_view);
        ll_restriction_nodata = (LinearLayout) findViewById(R.id.ll_restriction_nodata);
        ll_net_error = (LinearLayout) findViewById(R.id.ll_net_error);
        ll_no_history = (LinearLayout) findViewById(R.id.ll_no_history);
        tv_refresh = (TextView) findViewById(R.id.tv_refresh);
        tv_refresh.setOnClickListener(this);
        tv_to_bookcity = (TextView) findViewById(R.id.tv_to_bookcity);
        tv_to_bookcity.setOnClickListener(this);
        // All error panels start hidden until a request result decides which one to show.
        setErrorViewVisiable();
    }

    private void setErrorViewVisiable() {
        error_view.setVisibility(View.GONE);
        ll_restriction_nodata.setVisibility(View.GONE);
        ll_net_error.setVisibility(View.GONE);
        ll_no_history.setVisibility(View.GONE);
    }

    /**
     * 给listView添加footerView
     */
    private void addHeadersAndFooterAndEmpty() {
        View footerView = View.inflate(ctx, R.layout.base_view_footer, null);
        TextView footer = (TextView) footerView.findViewById(R.id.tv_footer);
        // The 50-book figure is display text only. This screen shows whatever list the request
        // returns.
        footer.setText("系统自动为您保存最近50本小说阅读记录");
        footer.setTextSize(13);
        footer.setTextColor(getResources().getColor(R.color.gray_new3));
        // The footer height is 52dp, converted to pixels for the device's screen density.
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UtilsManager.dip2px(ctx, 52)));
        list_view.addFooterView(footerView, null, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        // act and ctx are set before initView and initData, whose listeners capture them.
        ctx = getApplicationContext();
        setContentView(R.layout.activity_read_history);
        initView();
        initData();
    }

    @Override
    public void onClick(View v) {
        // The back, retry and go-to-book-city views all share this listener and are told apart by
        // view id.
        if (v.getId() == R.id.back_img) {
            onBackPressed();
        } else if (v.getId() == R.id.tv_refresh) {
            initData();
        } else if (v.getId() == R.id.tv_to_bookcity) {
            MainHomeActivity.actionStart(act, "bookcity");
        }
    }

}
