/*
 * Shows the user's reading history, loaded from the server through
 * AccountRepository.getReadHistory. onCreate wires the views in initView and then calls initData.
 * Swipe-to-refresh and the retry button call initData again. Each success replaces historyList and
 * the adapter and shows either the list or the no-history layout; a failure shows the error
 * layout. Tapping a row opens the audio player or the reader, depending on the item's kind, and
 * reports the click.
 */
package cn.lannenia.wlreader.module.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.lannenia.wlreader.MainActivity;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.api.AccountRepository;
import cn.lannenia.wlreader.basecomponent.manager.ToastUtils;
import cn.lannenia.wlreader.basecomponent.net.callback.RequestCallback2;
import cn.lannenia.wlreader.basecomponent.preference.AccountManager;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.DmpStatistics;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.module.audio.AudioPlayActivity;
import cn.lannenia.wlreader.module.reader.ReadActivity;
import cn.lannenia.wlreader.netunit.bean.ReadHistoryBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadHistoryActivity extends EFragmentActivity implements View.OnClickListener {
    private ListView listView;                      // 阅读记录ListView
    private Activity activity;                      // 阅读记录页Activity
    private View emptyView;                         // 空白View
    private ImageView backButton;                   // 返回
    private Context context;                        // 阅读记录页上下文
    private TextView retryButton;                   // 重试按钮
    private TextView bookcityButton;                //去逛逛
    private ReadHistoryAdapter historyAdapter;      // 阅读记录adapter
    /**
     * Replaced on every successful load. The item click listener indexes into it by row position.
     */
    private List<ReadHistoryBean.ReadHistoryBeans> historyList; // 阅读历史
    private SwipeRefreshLayout refreshLayout;       // 下拉Layout
    private LinearLayout loadingLayout;             // 加载中Layout
    private LinearLayout errorLayout;               // 错误Layout
    private LinearLayout noHistoryLayout;           // 暂无记录提示Layout

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ReadHistoryActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // 请求服务器，获取阅读历史
        AccountRepository.getReadHistory(context, new RequestCallback2() {

            @Override
            public void onStart(Object object) {
                // Starts the spinner only if it is not already running, for example when a retry
                // follows a failure.
                if (refreshLayout != null && !refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(true);
                }
            }

            @Override
            public void onSuccess(Object object) {
                ReadHistoryBean historyApiBean = (ReadHistoryBean) object;
                historyList = historyApiBean.data;
                // A new adapter is built on each load rather than updating the old one.
                historyAdapter = new ReadHistoryAdapter(context,
                        historyList);
                listView.setAdapter(historyAdapter);
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // hideStatusViews runs first in both branches so only one status layout shows. A
                // null or empty list shows the no-history layout over the list.
                if (historyList == null || historyList.size() == 0) {
                    hideStatusViews();
                    emptyView.setVisibility(View.VISIBLE);
                    noHistoryLayout.setVisibility(View.VISIBLE);
                } else {
                    hideStatusViews();
                }
            }

            @Override
            public void onFail(Object object) {
                // On failure the spinner stops and the error layout with its retry button is
                // shown. The previous adapter, if any, stays set.
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                ToastUtils.showToast(context,
                        "");
                hideStatusViews();
                emptyView.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 隐藏状态页
     */
    private void hideStatusViews() {
        // Hides the status container and all three status layouts, leaving only the list visible.
        emptyView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        noHistoryLayout.setVisibility(View.GONE);
    }

    /**
     * 初始化页面
     */
    public void initView() {
        backButton = findViewById(R.id.iv_back);
        TextView titleText = findViewById(R.id.tv_title);
        // 阅读记录列表
        listView = findViewById(R.id.lv_read_history);
        // 添加底部提示
        addFooterTip();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int postion, long id) {
                // "audio" items open AudioPlayActivity with chapter_id parsed as an int, and a
                // null chapter_id becomes 0. Every other kind opens ReadActivity with the chapter
                // id string and the "readHistory" source tag.
                if ("audio".equals(historyList.get(postion).item_kind)) {
                    AudioPlayActivity.start(activity, historyList.get(postion).book_id, Integer.parseInt(historyList.get(postion).chapter_id == null ? "0" : historyList.get(postion).chapter_id));
                } else {
                    ReadActivity.start(AccountManager.getInstance(context).getUid(),
                            historyList.get(postion).book_id,
                            historyList.get(postion).chapter_id, null, activity, "readHistory");
                }

                // Click report: the item kind goes under "table", and the row position is sent as
                // a string, so the fourth row is "3".
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("project", "wlnovel");
                    jsonObject.put("table", historyList.get(postion).item_kind);
                    jsonObject.put("", historyList.get(postion).book_id);
                    jsonObject.put("", "70004");
                    DmpStatistics.reportClick("", historyList.get(postion).book_id, postion + "", jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        backButton.setOnClickListener(this);
        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.theme_orange,
                R.color.coloramber);
        // The spinner shows at once, before the first request starts. hideStatusViews below also
        // hides the loading layout, so the spinner is the only loading sign.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        emptyView = findViewById(R.id.view_empty_layout);
        loadingLayout = findViewById(R.id.ll_ui_loading);
        errorLayout = findViewById(R.id.ll_ui_error);
        noHistoryLayout = findViewById(R.id.ll_ui_no_history);
        retryButton = findViewById(R.id.tx_retry);
        retryButton.setOnClickListener(this);
        bookcityButton = findViewById(R.id.tv_bookcity);
        bookcityButton.setOnClickListener(this);
        // No status layout shows until a load result arrives.
        hideStatusViews();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            onBackPressed();
        } else if (view.getId() == R.id.tx_retry) {
            initData();
        } else if (view.getId() == R.id.tv_bookcity) {
            // Opens MainActivity with the "bookcity" scheme extra.
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("scheme", "bookcity");
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData because the request callbacks use the views it looks
        // up.
        this.activity = this;
        this.context = getApplicationContext();
        // 设置内容页面
        setContentView(R.layout.activity_read_history_layout);
        // 初始化页面
        initView();
        // 初始化数据
        initData();
        // 埋点
        DmpStatistics.reportView("70004", "-2", "", "");
    }


    /**
     * 添加ListView Footer view
     */
    private void addFooterTip() {
        // Footer 52dp tall with 13sp grey text. It is added in initView, before initData sets any
        // adapter.
        View view = View.inflate(context, R.layout.item_read_history_list_footer, null);
        TextView textView = view.findViewById(R.id.tx_read_history_tip);
        textView.setText("系统自动为您保存最近50本小说阅读记录");
        textView.setTextSize(13);
        textView.setTextColor(getResources().getColor(R.color.text_time_gray));
        view.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, ToastUtils.dip2px(
                context, 52)));
        // With isSelectable false, the footer row ignores taps, so the item listener only sees
        // rows of historyList.
        listView.addFooterView(view, null, false);
    }
}
