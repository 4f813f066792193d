/*
 * Shows one category's books as a paged list, narrowed by three horizontal rows of filter tags,
 * and opens a book's detail page when a row is tapped. onCreate reads the category and channel
 * from the intent and fills each filter list with a shared, selected first option. It then calls
 * initView, which builds the recyclers, the footer and the refresh layout and makes the first
 * request. Each tag tap, pull-to-refresh and scroll to the end calls initData, which builds a
 * search request from the current filter fields and page. A successful response goes into
 * bookListResult and is posted to the handler, which fills or extends the list and shows the
 * footer while pages remain.
 */
package cn.lannenia.wlreader.module.bookcity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.netunit.BookNetUnit;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit.StateRequestListener;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.StatisticUtils;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.module.book.ui.BookDetailsActivity;
import cn.lannenia.wlreader.netunit.bean.BookBean;
import cn.lannenia.wlreader.netunit.bean.BookCategoryBean;
import cn.lannenia.wlreader.netunit.bean.BookListBean;
import cn.lannenia.wlreader.netunit.bean.SearchBookRequestBean;
import cn.lannenia.wlreader.netunit.bean.TagBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class CategoryListActivity extends EFragmentActivity implements View.OnClickListener {

    private Activity activity;
    private Context context;

    private BookAdapter bookAdapter;
    /**
     * Holds only the most recent successful response; onSuccess writes it and the handler reads
     * it, so each message works on the latest page.
     */
    private BookListBean bookListResult;
    /**
     * Passed to the adapter as statistics data; the handler adds every loaded page to it.
     */
    private List<BookBean> bookList;
    private BookCategoryBean.BookCategoryBeans category;

    private RelativeLayout tagContainer;

    private RecyclerView bookRecycler;
    private RecyclerView tagRecycler;
    private TagAdapter tagAdapter;
    private List<TagBean> tagList;
    /**
     * Filled in onCreate with fixed options: ids 0 to 3 here and ids 0 to 2 in thirdTagList.
     */
    private List<TagBean> subTagList = new ArrayList<>();
    private List<TagBean> thirdTagList = new ArrayList<>();
    private RecyclerView subTagRecycler;
    private TagAdapter subTagAdapter;
    private RecyclerView thirdTagRecycler;
    private TagAdapter thirdTagAdapter;
    private TextView titleView;
    private String channel;
    /**
     * These filter values and tag all start as empty strings in onCreate, and initData copies them
     * into every request.
     */
    private String maxWordCount;
    private String minWordCount;
    private String tag;
    private String completeStatus;
    /**
     * One-based page of the current request. It is set back to 1 on a filter change or refresh,
     * raised on a scroll to the end and lowered again when a later page fails.
     */
    private int page;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Its visibility also serves as the "more pages left" flag that the scroll listener checks.
     */
    private View footerView;
    private LinearLayoutManager layoutManager;
    private String pageSource;
    private String pageSourceId;

    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that creates the activity. Message 1001 carries no payload; it reads bookListResult.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    // Page 1 replaces the adapter's rows through setNewData, and later pages are
                    // appended through addData.
                    if (page == 1) {
                        bookList.addAll(bookListResult.data.list);
                        bookAdapter.setStatisticsData(bookList, pageSource, pageSourceId);
                        bookAdapter.setNewData(bookListResult.data.list);
                    } else {
                        bookList.addAll(bookListResult.data.list);
                        bookAdapter.setStatisticsData(bookList, pageSource, pageSourceId);
                        bookAdapter.addData(bookListResult.data.list);
                    }
                    // For example, with total_page 3, the footer stays visible after pages 1 and 2
                    // and is hidden after page 3, which stops further scroll loads.
                    if (page >= bookListResult.data.total_page) {
                        footerView.setVisibility(View.GONE);
                    } else {
                        footerView.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title text also works as the back button.
            case R.id.category_list_title_tv:
                onBackPressed();
                break;
        }
    }

    @Override
    public boolean isUseGestureView() {
        return false;
    }

    /**
     * Needs tagList, subTagList and thirdTagList to be filled first, because the adapters are
     * built on those lists. It ends with the first initData call.
     */
    private void initView() {
        titleView = (TextView) findViewById(R.id.category_list_title_tv);
        if (category != null && category.name != null) {
            titleView.setText(category.name);
        }
        titleView.setOnClickListener(this);
        tagRecycler = (RecyclerView) findViewById(R.id.category_list_tag_rv);
        subTagRecycler = (RecyclerView) findViewById(R.id.category_list_sub_tag_rv);
        thirdTagRecycler = (RecyclerView) findViewById(R.id.category_list_third_tag_rv);
        bookRecycler = (RecyclerView) findViewById(R.id.category_list_book_rv);
        tagContainer = (RelativeLayout) findViewById(R.id.category_list_tag_container);
        // tagList always holds the first option added in onCreate, so a size of 1 means the
        // category brought no tags of its own, and the row is hidden.
        if (tagList == null || tagList.size() == 1) {
            tagContainer.setVisibility(View.GONE);
        } else {
            tagContainer.setVisibility(View.VISIBLE);
        }

        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tagRecycler.setLayoutManager(layoutManager);
        tagAdapter = new TagAdapter(context, tagList);
        tagRecycler.setAdapter(tagAdapter);

        tagRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                TagBean tagBean = (TagBean) adapter.getItem(position);
                if (tagList == null) {
                    return;
                }
                // Single selection by id: only entries whose id matches the tapped tag are marked
                // selected. Tapping the entry with id 2 clears all the others.
                for (int i = 0; i < tagList.size(); i++) {
                    if (tagList.get(i).id == tagBean.id) {
                        tagList.get(i).isSelect = true;
                    } else {
                        tagList.get(i).isSelect = false;
                    }
                }
                // The same list is handed back so the row redraws with the new selection state.
                adapter.setNewData(tagList);
                if ("".equals(tagBean.tag)) {
                    tag = "";
                } else {
                    tag = tagBean.tag;
                }
                // A filter change restarts at page 1, so the handler replaces the list instead of
                // appending to it.
                page = 1;
                initData();
            }
        });

        subTagAdapter = new TagAdapter(context, subTagList);
        LinearLayoutManager subTagManager = new LinearLayoutManager(context);
        subTagManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        subTagRecycler.setLayoutManager(subTagManager);
        subTagRecycler.setAdapter(subTagAdapter);

        subTagRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                TagBean tagBean = (TagBean) adapter.getItem(position);
                if (subTagList != null) {
                    for (int i = 0; i < subTagList.size(); i++) {
                        if (subTagList.get(i).id == tagBean.id) {
                            subTagList.get(i).isSelect = true;
                        } else {
                            subTagList.get(i).isSelect = false;
                        }
                    }
                    subTagAdapter.setNewData(subTagList);
                }
                // Only a tag that matches one of these branches changes the word-count range; any
                // other tag keeps the previous values.
                if ("".equals(tagBean.tag)) {
                    maxWordCount = "";
                    minWordCount = "";
                } else if ("".equals(tagBean.tag)) {
                    maxWordCount = "";
                    minWordCount = "";
                } else if ("".equals(tagBean.tag)) {
                    maxWordCount = "";
                    minWordCount = "";
                } else if ("".equals(tagBean.tag)) {
                    maxWordCount = "";
                    minWordCount = "";
                }
                page = 1;
                initData();
            }
        });

        thirdTagAdapter = new TagAdapter(context, thirdTagList);
        LinearLayoutManager thirdTagManager = new LinearLayoutManager(context);
        thirdTagManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        thirdTagRecycler.setLayoutManager(thirdTagManager);
        thirdTagRecycler.setAdapter(thirdTagAdapter);
        thirdTagRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                TagBean tagBean = (TagBean) adapter.getItem(position);
                if (thirdTagList != null) {
                    for (int i = 0; i < thirdTagList.size(); i++) {
                        if (thirdTagList.get(i).id == tagBean.id) {
                            thirdTagList.get(i).isSelect = true;
                        } else {
                            thirdTagList.get(i).isSelect = false;
                        }
                    }
                    thirdTagAdapter.setNewData(thirdTagList);
                }
                // As with the word-count row, a tag that matches no branch leaves completeStatus
                // unchanged.
                if ("".equals(tagBean.tag)) {
                    completeStatus = "";
                } else if ("".equals(tagBean.tag)) {
                    completeStatus = "";
                } else if ("".equals(tagBean.tag)) {
                    completeStatus = "";
                }
                page = 1;
                initData();
            }
        });

        LinearLayoutManager bookManager = new LinearLayoutManager(context);
        bookRecycler.setLayoutManager(bookManager);
        // Starts with no data; rows appear when the handler delivers the first page.
        bookAdapter = new BookAdapter(context, null);
        bookRecycler.setAdapter(bookAdapter);

        bookRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                BookBean bookBean = (BookBean) adapter.getItem(position);
                BookDetailsActivity.startWithRecId(activity, bookBean.mask_book_id, bookBean.rec_id);
                // Logs the tap with the row position passed as text.
                StatisticUtils.onSimpleClick(pageSource, pageSourceId, position + "", String.format("", bookBean.mask_book_id));
            }
        });
        bookRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastState = 0;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Load the next page once scrolling stops at the last item, no request is loading (the refresh spinner is off)
                // and pages are left (the footer shows)
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !refreshLayout.isRefreshing() && footerView.getVisibility() == View.VISIBLE
                        && layoutManager.findLastVisibleItemPosition() == bookAdapter.getItemCount() - 1) {
                    // The page is raised before the request; onFail lowers it again if the load
                    // fails.
                    page++;
                    initData();
                }
                lastState = newState;
            }
        });
        // Must run after bookAdapter exists, because the footer is attached to it.
        addFooter();

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.category_list_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.bg_alert_red, R.color.bg_blue);
        // The spinner is turned on before the first request, so the scroll listener cannot start a
        // second load while page 1 is pending.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                initData();
            }
        });
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The application context is used for the views and requests; the activity reference is
        // kept for starting the detail screen.
        context = getApplicationContext();
        setContentView(R.layout.cweb_activity_category_list);
        channel = "";
        // category may be null, in which case tagList starts as a new empty list.
        category = (BookCategoryBean.BookCategoryBeans) getIntent().getExtras().getSerializable("");
        this.channel = getIntent().getStringExtra("");
        if (category != null) {
            tagList = category.tags;
        } else {
            tagList = new ArrayList<>();
        }
        maxWordCount = "";
        minWordCount = "";
        tag = "";
        completeStatus = "";
        page = 1;
        pageSource = "";
        pageSourceId = "";
        bookList = new ArrayList<>();

        // The selected "all" option is shared by all three filter lists
        TagBean allTag = new TagBean();
        allTag.tag = "";
        allTag.id = 0;
        allTag.isSelect = true;
        // tagList is the same object as category.tags, so this insert also changes the category's
        // own list.
        tagList.add(0, allTag);
        subTagList.add(allTag);

        // One variable is reused for each new option; ids are unique within each list, which the
        // tap handlers rely on for selection.
        TagBean option = new TagBean();
        option.id = 1;
        option.isSelect = false;
        option.tag = "";
        subTagList.add(option);

        option = new TagBean();
        option.id = 2;
        option.isSelect = false;
        option.tag = "";
        subTagList.add(option);

        option = new TagBean();
        option.id = 3;
        option.isSelect = false;
        option.tag = "";
        subTagList.add(option);

        thirdTagList.add(allTag);

        option = new TagBean();
        option.id = 1;
        option.isSelect = false;
        option.tag = "";
        thirdTagList.add(option);

        option = new TagBean();
        option.id = 2;
        option.isSelect = false;
        option.tag = "";
        thirdTagList.add(option);

        // Runs only after all three lists are filled, because initView builds its adapters on
        // them.
        initView();

        // pageSource is chosen from the channel before the view event is logged below.
        if (channel.equals("")) {
            pageSource = "";
        } else if (channel.equals("")) {
            pageSource = "";
        } else {
            pageSource = "";
        }
        StatisticUtils.onSimpleView(pageSource, pageSourceId, "", "");

    }

    private void addFooter() {
        // A full-width footer 52 dp high, converted to pixels for this screen.
        footerView = View.inflate(context, R.layout.item_loading_book_list, null);
        footerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                UtilsManager.dip2px(context, 52.0F)));
        bookAdapter.addFooterView(footerView);
    }

    private void initData() {
        SearchBookRequestBean searchBookRequestBean = new SearchBookRequestBean();
        // The category id is turned into a string by concatenation; with no category the request
        // gets an empty id.
        if (category != null && !"".equals(category.id)) {
            searchBookRequestBean.category_id = category.id + "";
        } else {
            searchBookRequestBean.category_id = "";
        }
        searchBookRequestBean.channel = channel;
        searchBookRequestBean.page = page;
        searchBookRequestBean.max_word_count = maxWordCount;
        searchBookRequestBean.min_word_count = minWordCount;
        searchBookRequestBean.tag = tag;
        searchBookRequestBean.complete_status = completeStatus;
        BookNetUnit.searchBooks(context, searchBookRequestBean, new StateRequestListener() {
            @Override
            public void onFail(Object msg) {
                // A failed next page gives its number back, so the next scroll to the end asks for it again.
                if (page > 1) {
                    page--;
                }
                // The spinner is always cleared on failure, which lets the scroll listener load
                // again.
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onStart(Object obj) {
                // Turning the spinner on here also blocks scroll loads while this request is
                // running.
                if (refreshLayout != null && !refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(true);
                }
            }

            @Override
            public void onSuccess(Object data) {
                // The response is stored before the message is sent, so the handler reads this
                // page; the spinner is cleared right after posting.
                bookListResult = (BookListBean) data;
                handler.sendEmptyMessage(1001);
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }
}
