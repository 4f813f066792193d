/*
 * Shows the books of one book sheet, whose id comes in the launching intent, as a paged list that
 * loads more when scrolled to its end. Each request goes through initData with the current page
 * number. Its success callback stores the result in shared fields and posts message 1001, so the
 * handler fills the adapter and sets the footer and title. The refresh spinner and the footer's
 * visibility double as state: the scroll listener asks for the next page only when no spinner is
 * on and the footer says pages are left. Empty and error layouts replace the list only for the
 * first page.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.netunit.BookNetUnit;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit.StateRequestListener;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.module.book.ui.BookDetailsActivity;
import cn.lannenia.wlreader.module.main.ui.MainHomeActivity;
import cn.lannenia.wlreader.netunit.bean.BookBean;
import cn.lannenia.wlreader.netunit.bean.BooksBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 书单详情列表页
 */
public class BookListActivity extends EFragmentActivity implements View.OnClickListener {

    private Context context;
    private Activity activity;
    private RecyclerView recyclerView;
    private List<BookBean> books;
    private SwipeRefreshLayout refreshLayout;
    private BooksBean booksBean;
    /**
     * Page number of the next or current request, starting at 1; pull-to-refresh and the retry
     * button reset it, scrolling to the end raises it, and a failed later page lowers it again.
     */
    private int page = 1;
    private TextView titleView;
    private String sheetId;
    private BookAdapter adapter;
    private ImageView backButton;
    private View footerView;
    private View emptyView;
    private LinearLayout emptyLayout;
    private LinearLayout errorLayout;
    private LinearLayout loadingLayout;
    private TextView refreshButton;
    private TextView bookCityButton;
    /**
     * Every received page's books are appended here and handed to the adapter together with the
     * sheet name and id.
     */
    private List<BookBean> loadedBooks = new ArrayList<>();
    private String sheetName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wx_activity_book_list);
        activity = this;
        context = getApplicationContext();
        sheetId = getIntent().getStringExtra("sheet_id");
        sheetName = getIntent().getStringExtra("");
        initView();
        initData();
    }

    private void initView() {
        titleView = (TextView) findViewById(R.id.toolbar_title);
        backButton = (ImageView) findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swp_refresh);
        refreshLayout.setColorSchemeResources(R.color.black_light, R.color.gray_light);
        // Turned on before the first request starts, so the list shows loading from the outset.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                initData();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.rv_classify);
        // Starts with no data; the handler later supplies each page through setNewData or addData.
        adapter = new BookAdapter(context, null);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                BookBean book = (BookBean) baseQuickAdapter.getItem(i);
                // Opens the detail screen with the tapped book's mask_book_id and rec_id.
                BookDetailsActivity.startWithRecId(activity, book.mask_book_id, book.rec_id);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastScrollState = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastItem = layoutManager.findLastVisibleItemPosition();
                    // The refresh spinner stays on while a request is loading, and the footer shows only while pages
                    // are left, so no further page is asked for then.
                    if (lastItem == adapter.getItemCount() - 1 && !refreshLayout.isRefreshing()
                            && footerView.getVisibility() == View.VISIBLE) {// 最后一个
                        page++;
                        initData();
                    }
                }
                lastScrollState = newState;
            }
        });
        // Must come after the adapter exists, since it adds the footer to it, and before any data
        // arrives, since the handler and the scroll listener read the footer's visibility.
        initFooter();

        emptyView = findViewById(R.id.list_empty_view);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        errorLayout = (LinearLayout) findViewById(R.id.ll_error);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
        refreshButton = (TextView) findViewById(R.id.refresh_btn);
        refreshButton.setOnClickListener(this);
        bookCityButton = (TextView) findViewById(R.id.action_btn);
        bookCityButton.setOnClickListener(this);
        // All placeholder layouts start hidden; the callbacks in initData show the empty or the
        // error one later.
        hideEmptyViews();

    }

    /**
     * Launches this screen with the sheet id and name as intent extras, which onCreate reads back
     * under the same keys.
     */
    public static void start(Activity activity, String sheetId, String sheetName) {
        Intent intent = new Intent(activity, BookListActivity.class);
        intent.putExtra("sheet_id", sheetId);
        intent.putExtra("", sheetName);
        activity.startActivity(intent);
    }

    /**
     * Requests one page of the sheet for the current value of page, so callers set page before
     * calling. onStart turns the spinner on only if nothing has turned it on yet.
     */
    public void initData() {
        BookNetUnit.getBookSheet(context, sheetId, page, new StateRequestListener() {
            @Override
            public void onStart(Object tag) {
                if (refreshLayout != null && !refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(true);
                }
            }

            @Override
            public void onSuccess(Object data) {
                booksBean = (BooksBean) data;
                // A missing list becomes an empty one, so the handler can add it without a null
                // check.
                books = booksBean.data.content.list != null ? booksBean.data.content.list : new ArrayList<BookBean>();
                handler.sendEmptyMessage(1001);

                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // Only an empty first page means the sheet has no books; an empty later page
                // leaves the list as it is.
                if (page == 1 && (books == null || books.size() == 0)) {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    hideEmptyViews();
                }
            }

            @Override
            public void onFail(Object tag) {
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // A failed next page gives its number back, so the next scroll to the end asks for it again, and
                // leaves the books shown; only a failed first page shows the error view.
                if (page > 1) {
                    page--;
                } else {
                    hideEmptyViews();
                    emptyView.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Created on the main thread and bound to its looper, so message 1001 runs the adapter and
     * title updates there, reading the books and booksBean fields the success callback has just
     * set.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {
                // Page 1 replaces the adapter's contents, as after a pull-to-refresh; later pages
                // are appended to the end.
                if (page == 1) {
                    loadedBooks.addAll(books);
                    adapter.setSheetInfo(loadedBooks, sheetName, sheetId);
                    adapter.setNewData(books);
                } else {
                    loadedBooks.addAll(books);
                    adapter.setSheetInfo(loadedBooks, sheetName, sheetId);
                    adapter.addData(books);
                }
                // Example: with total_page 3, loading page 3 hides the footer, so scrolling to the
                // end stops requesting; at page 2 it stays visible and page 3 can follow.
                if (page >= booksBean.data.content.total_page) {
                    footerView.setVisibility(View.GONE);
                } else {
                    footerView.setVisibility(View.VISIBLE);
                }
                // Falls back to a fixed title when the response carries no sheet name.
                if (booksBean == null || booksBean.data == null || booksBean.data.sheet == null || booksBean.data.sheet.name == null) {
                    titleView.setText("更多书籍等待开放");
                } else {
                    titleView.setText(booksBean.data.sheet.name);
                }
            }
        }
    };

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_btn) {
            onBackPressed();
        } else if (view.getId() == R.id.refresh_btn) {
            // Retry from the error view reloads from the first page.
            page = 1;
            initData();
        } else if (view.getId() == R.id.action_btn) {
            Intent intent = new Intent(activity, MainHomeActivity.class);
            intent.putExtra("extra_scheme", "bookcity");
            activity.startActivity(intent);
        }
    }

    private void hideEmptyViews() {
        emptyView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    private void initFooter() {
        footerView = View.inflate(context, R.layout.wx_footer_loading, null);
        // The footer spans the list's width and is 52 dp tall, converted to pixels.
        footerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, UtilsManager.dip2px(context, 52.0F)));
        adapter.addFooterView(footerView);
    }


}
