/*
 * Shows one user's bookshelf as a paged list, fetched one page at a time through PersonalApi.
 * initData requests the current page. Its success callback stores the response in listBean and
 * beansList and posts message 1001. The handler then either replaces the adapter's rows for page 1
 * or appends them for later pages, and shows the footer spinner while pages remain. The scroll
 * listener raises page and calls initData when the last row is reached, and pull-to-refresh resets
 * page to 1. The page, loading and listBean fields are shared by these callbacks, the handler and
 * the scroll listener.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.api.PersonalApi;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.common.ApiError;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit.StateRequestListener;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.StatisticUtils;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.module.reader.ui.ReadActivity;
import cn.lannenia.wlreader.common.widget.ClassicsHeader;
import cn.lannenia.wlreader.netunit.bean.PersonalBookShelfBean;
import cn.lannenia.wlreader.netunit.bean.PersonalBookShelfBeans;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.json.JSONObject;

public class PersonalBookshlefListActivity extends EFragmentActivity implements View.OnClickListener {
    /**
     * Number of the page last requested, starting at 1. The scroll listener raises it, refresh
     * resets it to 1, and onFail lowers it again after a failed later page.
     */
    private int page = 1;
    // true while a page is being requested
    private boolean loading;
    private Context context;
    private Activity activity;
    private String userId;
    private RecyclerView recyclerView;
    private BookShelfAdapter adapter;
    /**
     * Data of the last successful response, holding total_page. It stays null until the first
     * success, which is why the scroll listener checks it before reading total_page.
     */
    private PersonalBookShelfBean.PersonalBookShelfListBean listBean;
    /**
     * Items of the most recent page only, not the whole list; the handler passes them to the
     * adapter.
     */
    private List<PersonalBookShelfBeans> beansList;
    /**
     * Progress footer under the rows. It is visible only while page is below total_page.
     */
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
                // Page 1 replaces the adapter contents, as after a refresh; an empty first page
                // leaves the current rows as they are. Any later page is appended.
                if (page == 1 && beansList != null && beansList.size() > 0){
                    adapter.setNewData(beansList);
                } else if (page > 1 && beansList != null) {
                    adapter.addData(beansList);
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
     * The user id travels as the "userId" extra, which onCreate reads back.
     */
    public static void start(Activity activity,String userId){
        Intent intent = new Intent(activity,PersonalBookshlefListActivity.class);
        intent.putExtra("userId",userId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = getApplicationContext();
        // Read before initView, which compares it with the signed-in account's id.
        userId = getIntent().getStringExtra("userId");
        setContentView(R.layout.activity_personal_bookshelf_list);
        initView();
        // initView must run first, because initData's callbacks use refreshLayout, and through the
        // handler adapter and footerView, all created in initView.
        initData();

        StatisticUtils.onSimplePageView("70005", "-21", "", "");
    }

    public void initData(){
        // Set before the request so the scroll listener cannot start another page while this one
        // is pending; both callbacks clear it.
        loading = true;
        // The page goes out as a string; for example, page 2 is sent as "2".
        PersonalApi.getBookShelfList(context, userId, page + "", new StateRequestListener() {
            @Override
            public void onStart(Object object) {

            }

            @Override
            public void onSuccess(Object response) {
                // The new page is applied in the handler, not here. loading is cleared and the
                // refresh header closed even when the response carries no data.
                final PersonalBookShelfBean resultBeans = (PersonalBookShelfBean)response;
                if (resultBeans != null && resultBeans.data != null){
                    listBean = resultBeans.data;
                    beansList = listBean.list;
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
                if (error != null && error.desc != null){
                    UtilsManager.toast(context, error.desc);
                }else{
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
        // The account's uid is turned into a string so it can be compared with the string userId
        // from the intent.
        String currentUserId = AccountPreference.getInstance(context).getUid()+"";
        if (currentUserId.equals(userId)){
            titleView.setText("");

        }else {
            titleView.setText("");
        }
        recyclerView = findViewById(R.id.recyclerview);
        // The adapter starts with no rows; the first page arrives through the handler.
        adapter = new BookShelfAdapter(context,null);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setSmoothScrollbarEnabled(false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // addFooter attaches to the adapter, so it must run after the adapter exists.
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
                    // Checked only when scrolling stops. BaseQuickAdapter's item count includes
                    // the footer, so with 20 books the count is 21 and the check needs position
                    // 20, the footer row, to be visible.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // load the next page once the last item is visible
                        if (manager.findLastVisibleItemPosition()
                                == adapter.getItemCount() - 1
                                    && listBean != null && !loading && page < listBean.total_page){
                            // page is raised before initData so that the request asks for the next
                            // page.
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
                // getItem gives null for a position outside the data list.
                PersonalBookShelfBeans beans = (PersonalBookShelfBeans)adapter.getItem(position);
                if (beans != null){
                    ReadActivity.start("",beans.item_id,"0", "0",activity,"personal");
                }

                // The click statistic carries the book id as JSON under "novel_id". Any exception
                // while building or sending it is swallowed.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("novel_id", beans.item_id);
                    StatisticUtils.onSimpleClick("", "", "", jsonObject.toString());
                } catch (Exception ex) {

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
     * data rows.
     */
    private void addFooter() {
        footerView = View.inflate(context, R.layout.loading_bar_footer_progressbar, null);
        footerView.setLayoutParams(new android.widget.AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, UtilsManager.dip2px(context, 52.0F)));
        adapter.addFooterView(footerView);
    }
}
