/*
 * Lists the books of one category, passed in the intent, and loads them page by page from
 * BookNetUnit.getNoveletteList. onCreate runs initView before initData because the request
 * callbacks use the refresh layout, footer and status views created there. Each successful
 * response is stored in bean and books and passed to the handler as message 1001. The handler
 * replaces the list on page 1, appends later pages, sets the title from the sheet name and shows
 * the footer while pages remain. Scrolling to the end with the footer visible loads the next page;
 * pull to refresh and retry start again from page 1.
 */
package cn.lannenia.wlreader.module.bookcity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lannenia.wlreader.module.main.ui.MainHomeActivity;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.netunit.BookNetUnit;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit.StateRequestListener;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.StatisticUtils;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.module.book.ui.BookDetailsActivity;
import cn.lannenia.wlreader.netunit.bean.BookBean;
import cn.lannenia.wlreader.netunit.bean.NoveletteBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NoveletteActivity extends EFragmentActivity implements View.OnClickListener {

    private Activity activity;
    private Context context;
    private TextView titleView;
    private int page = 1;
    private RecyclerView recyclerView;
    private BookAdapter adapter;
    /**
     * Books of the latest response only; an empty list when that response had none.
     */
    private List<BookBean> books;
    private SwipeRefreshLayout refreshLayout;
    private View emptyView;
    private LinearLayout noDataLayout;
    private LinearLayout errorLayout;
    private LinearLayout loadingLayout;
    private TextView retryView;
    private TextView homeView;
    /**
     * Latest response; the handler reads total_page and the sheet name from it.
     */
    private NoveletteBean bean;
    /**
     * Visible only while more pages remain, and the scroll listener loads the next page only while
     * it is visible.
     */
    private View footerView;
    private String category = "";
    private String statPage = "";
    private String statSource = "";
    /**
     * Every book passed to the adapter so far, handed with statPage and statSource to setStatData.
     */
    private List<BookBean> loadedBooks = new ArrayList<>();

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {
                // Page 1 replaces the adapter data, and later pages are appended below it.
                if (page == 1) {
                    loadedBooks.addAll(books);
                    adapter.setStatData(loadedBooks,statPage,statSource);
                    adapter.setNewData(books);
                } else {
                    loadedBooks.addAll(books);
                    adapter.setStatData(loadedBooks,statPage,statSource);
                    adapter.addData(books);
                }

                if (bean != null) {
                    if (bean.data != null) {
                        // Example: with total_page 3 the footer shows after pages 1 and 2 and is
                        // hidden once page 3 is shown.
                        if (page >= bean.data.content.total_page) {
                            footerView.setVisibility(View.GONE);
                        } else {
                            footerView.setVisibility(View.VISIBLE);
                        }
                    }
                }

                if (bean != null) {
                    if (bean.data != null) {
                        if (bean.data.sheet != null) {
                            if (bean.data.sheet.name != null) {
                                // The title comes from the response's sheet name; without one it
                                // keeps its current text.
                                titleView.setText(bean.data.sheet.name);
                            }
                        }
                    }
                }
            }
        }
    };

    private void initData() {
        // The page number is sent as a string.
        BookNetUnit.getNoveletteList(context, category, "" + page, new StateRequestListener() {
            @Override
            public void onSuccess(Object object) {
                bean = (NoveletteBean) object;
                // a page without a list counts as empty, not as the previous page again
                books = new ArrayList<>();
                handler.sendEmptyMessage(1001);
                if (bean != null) {
                    if (bean.data != null) {
                        if (bean.data.content != null) {
                            if (bean.data.content.list != null) {
                                books = bean.data.content.list;
                            }
                        }
                    }
                }
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // Only an empty first page shows the no-data view; any other success hides the
                // status views.
                if (page == 1 && (books == null || books.size() == 0)) {
                    emptyView.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    hideStatusViews();
                }
            }

            @Override
            public void onFail(Object object) {
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // A failed next page gives its number back, so the next scroll to the end asks for it again, and
                // leaves the books shown; only a failed first page shows the error view.
                if (page > 1) {
                    page--;
                } else {
                    hideStatusViews();
                    emptyView.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStart(Object object) {
                if (refreshLayout != null && !refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(true);
                }
            }
        });
    }

    private void initView() {
        titleView = (TextView) findViewById(R.id.tv_title);
        // The title also works as the back button, see onClick.
        titleView.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.rv_novelette);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BookAdapter(context, null);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                BookBean bookBean = (BookBean) adapter.getItem(position);
                // Opens the book by its mask_book_id before the click is reported.
                BookDetailsActivity.start(activity, bookBean.mask_book_id);

                // The click is reported with the position and book id, under a statistic picked by
                // category.
                if (category != null) {
                    JSONObject jsonObjectReg = new JSONObject();
                    try {
                        jsonObjectReg.put("", bookBean.mask_book_id);
                        if (category.equals("")) {
                            StatisticUtils.onSimpleClick("", "", "" + position, jsonObjectReg.toString());
                        } else if (category.equals("")) {
                            StatisticUtils.onSimpleClick("", "", "" + position, jsonObjectReg.toString());
                        } else if (category.equals("")) {
                            StatisticUtils.onSimpleClick("", "", "" + position, jsonObjectReg.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastScrollState = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // The check below fires only when scrolling comes to rest with the last adapter
                // position visible; the adapter counts the footer, so the bottom of the list must
                // be in view.
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The refresh spinner stays on while a request is loading, and the footer shows only while pages
                // are left, so no further page is asked for then.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !refreshLayout.isRefreshing()
                        && footerView.getVisibility() == View.VISIBLE
                        && manager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    //加载更多
                    page++;
                    initData();
                }
                lastScrollState = newState;
            }
        });

        addFooter();

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
        refreshLayout.setColorSchemeResources(R.color.base_selector_color, R.color.base_pressed_color);
        // Turned on before the first request, which also stops load-more until that request ends.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh starts over at page 1, so the handler replaces the list.
                page = 1;
                initData();
            }
        });

        emptyView = findViewById(R.id.fv_no_data);
        noDataLayout = (LinearLayout) findViewById(R.id.layout_no_data);
        errorLayout = (LinearLayout) findViewById(R.id.layout_check_network);
        loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
        retryView = (TextView) findViewById(R.id.btn_refresh);
        retryView.setOnClickListener(this);
        homeView = (TextView) findViewById(R.id.btn_home);
        homeView.setOnClickListener(this);

        hideStatusViews();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_title) {
            onBackPressed();
        } else if (v.getId() == R.id.btn_refresh) {
            // Retry starts over at page 1, like pull to refresh.
            page = 1;
            initData();
        } else if (v.getId() == R.id.btn_home) {
            Intent intent = new Intent(activity, MainHomeActivity.class);
            intent.putExtra("", "");
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = getApplicationContext();
        // Read before initView and initData, since the click listener and the request both use it.
        category = getIntent().getStringExtra("");
        setContentView(R.layout.activity_novelette);

        initView();
        initData();

        // statPage is picked by category and reported as the page view together with statSource.
        if (category.equals("")) {
            statPage = "";
        } else if (category.equals("")) {
            statPage = "";
        } else {
            statPage = "";
        }

        StatisticUtils.onSimplePageView(statPage, statSource, "", "");
    }

    @Override
    protected void onDestroy() {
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
     * Adds a footer 52dp high below the books; the handler shows or hides it by page count.
     */
    private void addFooter() {
        footerView = View.inflate(context, R.layout.item_book_footer, null);
        footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UtilsManager.dip2px(context, 52.0F)));
        adapter.addFooterView(footerView);
    }
}
