/*
 * Drives the search screen: a home view with hot words and saved history, a live suggestion list
 * fed by the text watcher, and a paged result list that falls back to recommended books when the
 * first page is empty. Searches run through searchRelated or searchKeyword. Each one stores the
 * response in fields and posts a message, and the handler then fills the adapters and decides
 * whether another page may be loaded. The page, keyword and isRelatedSearch fields are shared by
 * every entry point, so each caller starting a new search sets page to 1 and the keyword first.
 * History is kept in AccountManager as a Gson JSON list, and item clicks in the hot, recommend and
 * result lists also emit DmpStatistics events.
 */
package cn.lannenia.wlreader.module.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.api.BookRequest;
import cn.lannenia.wlreader.api.ReadingReportApi;
import cn.lannenia.wlreader.api.SearchRequest;
import cn.lannenia.wlreader.basecomponent.common.ApiError;
import cn.lannenia.wlreader.basecomponent.manager.ToastUtils;
import cn.lannenia.wlreader.basecomponent.manager.UrlBuilder;
import cn.lannenia.wlreader.basecomponent.net.callback.RequestCallback2;
import cn.lannenia.wlreader.basecomponent.preference.AccountManager;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.DmpStatistics;
import cn.lannenia.wlreader.basecomponent.ui.CustomETImageView;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.basecomponent.ui.tabflowlayout.TabFlowAdapter;
import cn.lannenia.wlreader.basecomponent.ui.tabflowlayout.TabFlowLayout;
import cn.lannenia.wlreader.module.ActionRouter;
import cn.lannenia.wlreader.module.audio.AudioDetailActivity;
import cn.lannenia.wlreader.module.bookcity.BookListActivity;
import cn.lannenia.wlreader.module.bookdetail.BookDetailActivity;
import cn.lannenia.wlreader.module.bookself.MyGridLayoutManager;
import cn.lannenia.wlreader.module.reader.ReadActivity;
import cn.lannenia.wlreader.module.webview.WebViewActivity;
import cn.lannenia.wlreader.netunit.bean.SearchResultV2Bean;
import cn.lannenia.wlreader.netunit.bean.SearchSuggestBean;
import cn.lannenia.wlreader.netunit.bean.ShelfRecommentBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself, so the back, submit, clear-history, history-entry and
 * clear-input views all share one onClick dispatch keyed by view id.
 */
public class SearchActivity extends EFragmentActivity implements View.OnClickListener {

    private CustomETImageView backButton;
    private ImageView searchButton;
    private TextView clearHistoryText;
    private EditText searchInput;
    private TabFlowLayout historyFlow;

    private RecyclerView hotRecycler;
    private HotWordAdapter hotAdapter;

    /**
     * Recent search keywords, newest first. initView replaces this list with the parsed preference
     * list, and it is written back to preferences every time it changes.
     */
    private List<String> history = new ArrayList<String>();

    private ImageView clearButton;
    private String keyword = "";//显示的关键字

    //关键字建议
    private RecyclerView suggestRecycler;
    private SuggestAdapter suggestAdapter;

    //搜索结果列表
    private RecyclerView resultRecycler;
    private SearchResultAdapter resultAdapter;
    private View footerView;
    /**
     * Set by the handler after each result page arrives. The scroll listener loads another page
     * only while this is true.
     */
    private boolean hasMore = false;
    /**
     * One-based page index sent with every search request. Each caller starting a new search
     * resets it to 1, and the scroll listener increments it before fetching the next page.
     */
    private int page = 1;

    private RelativeLayout historyEntry;
    /**
     * On a first page the search callbacks show exactly one of resultLayout and emptyLayout.
     * loadSuggestions hides both of them.
     */
    private LinearLayout emptyLayout, resultLayout, hotLayout, historyLayout;

    /**
     * context holds the application context and is used for requests, toasts and adapters.
     * activity is the screen itself and is used to start other screens.
     */
    private Context context;
    private Activity activity;

    private RecyclerView recommendRecycler;

    private ScrollView homeScrollView;
    private TextView resultTip;

    private RecommendAdapter recommendAdapter;

    private SearchResultV2Bean searchResult;//搜索接口返回结果
    private List<SearchResultV2Bean.SearchResultBean> resultItems;//搜索结果列表数据
    private List<ShelfRecommentBean.ShelfRecommentBeans> shelfRecommends;//搜索无结果时的推荐书籍

    /**
     * Gathers every result page delivered to the handler and is passed to
     * resultAdapter.setStatData. The adapter's displayed data is replaced or appended separately.
     */
    private List<SearchResultV2Bean.SearchResultBean> allResults = new ArrayList<>();

    /**
     * Records which endpoint served the current results, so the scroll listener asks the same
     * endpoint for the next page.
     */
    private boolean isRelatedSearch = false;
    private AccountManager prefs;
    /**
     * Set just before the input text is filled in by code, so the onTextChanged it causes skips
     * one suggestion request. Only the non-empty branch of the watcher clears it.
     */
    private boolean skipSuggest = false;

    /**
     * Fetches the hot-word list and shows at most its first ten entries; for example, 15 returned
     * items are cut to items 0 to 9. Start and fail callbacks are empty, so a failed request
     * leaves the hot grid with no data.
     */
    private void initData() {
        ReadingReportApi.getRecommends(context, "search_hot", "", "", new RequestCallback2() {
            @Override
            public void onStart(Object o) {

            }

            @Override
            public void onSuccess(Object o) {
                List<ShelfRecommentBean.ShelfRecommentBeans> hotList = ((ShelfRecommentBean) o).data;
                if (hotList != null && hotList.size() > 10) {
                    hotList = hotList.subList(0, 10);
                }
                hotAdapter.setNewData(hotList);
                hotAdapter.setStatData(hotList, "70007", "");
            }

            @Override
            public void onFail(Object o) {

            }
        });
    }

    /**
     * Binds the home, suggestion, input and history views and wires their listeners. It reads
     * prefs and context, so onCreate must set those first. The listeners also use resultLayout and
     * emptyLayout, which initRecommendList and initResultList assign afterwards in onCreate.
     */
    private void initView() {
        clearButton = (ImageView) findViewById(R.id.activity_search_edit_remove);
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(this);

        hotLayout = (LinearLayout) findViewById(R.id.hot_layout);
        historyLayout = (LinearLayout) findViewById(R.id.history_layout);
        homeScrollView = (ScrollView) findViewById(R.id.home_scroll_view);


        resultTip = (TextView) findViewById(R.id.result_tip);
        suggestRecycler = (RecyclerView) findViewById(R.id.recycler_list);
        LinearLayoutManager suggestLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        suggestAdapter = new SuggestAdapter(activity, null);
        suggestRecycler.setLayoutManager(suggestLayoutManager);
        suggestRecycler.setAdapter(suggestAdapter);
        suggestRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ebook and audiobook suggestions open their detail page, using the item's
                // action_url when it is present, and return to the home view. Any other type
                // becomes a keyword search for the suggestion name.
                SearchSuggestBean.SearchSuggest searchSuggest = (SearchSuggestBean.SearchSuggest) adapter.getItem(position);
                if (searchSuggest.search_item_type.equals("ebook")) {
                    if (!TextUtils.isEmpty(searchSuggest.action_url)) {
                        ActionRouter.route(activity, searchSuggest.action_url);
                    } else {
                        BookDetailActivity.start(activity, "" + searchSuggest.id);
                    }
                    homeScrollView.setVisibility(View.VISIBLE);
                    resultLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
                } else if (searchSuggest.search_item_type.equals("audiobook")) {
                    if (!TextUtils.isEmpty(searchSuggest.action_url)) {
                        ActionRouter.route(activity, searchSuggest.action_url);
                    } else {
                        AudioDetailActivity.start(activity, "" + searchSuggest.id);
                    }
                    homeScrollView.setVisibility(View.VISIBLE);
                    resultLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    page = 1;
                    keyword = searchSuggest.name;
                    searchKeyword();
                    homeScrollView.setVisibility(View.GONE);

                }
                // skipSuggest keeps the setText below from starting a new suggestion request for
                // the text just chosen, and the suggestion list is then hidden.
                skipSuggest = true;
                searchInput.setText(searchSuggest.name);
                suggestRecycler.setVisibility(View.GONE);


            }
        });

        searchInput = (EditText) findViewById(R.id.activity_search_edit_et);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Keyboard search action. Unlike the submit button, it does not trim the text and
                // does not add the keyword to history. Returning true consumes the action whether
                // or not a search ran.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    page = 1;
                    keyword = searchInput.getText().toString();
                    if (keyword != null && !keyword.equals("")) {
                        searchRelated();
                        homeScrollView.setVisibility(View.GONE);
                        // toggleSoftInput flips the keyboard state, so it hides the keyboard only
                        // when the keyboard is showing.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    } else {
                        ToastUtils.showToast(context, "");
                    }
                    return true;
                }
                return false;
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the input returns to the home view but still requests suggestions for
                // the empty key. If that response has results, loadSuggestions shows them over the
                // home view.
                if (s.length() == 0) {
                    clearButton.setVisibility(View.GONE);
                    loadSuggestions("");
                    homeScrollView.setVisibility(View.VISIBLE);
                    suggestRecycler.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    // A pending skipSuggest is used here exactly once, so the next edit fetches
                    // suggestions again.
                    if (!skipSuggest) {
                        loadSuggestions(s.toString());
                    } else {
                        skipSuggest = false;
                    }
                }


            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        backButton = (CustomETImageView) findViewById(R.id.img_back);
        backButton.setOnClickListener(SearchActivity.this);

        searchButton = (ImageView) findViewById(R.id.activity_search_tv_submit);
        searchButton.setOnClickListener(this);

        hotRecycler = (RecyclerView) findViewById(R.id.hot_recycler);
        clearHistoryText = (TextView) findViewById(R.id.history_clear);
        clearHistoryText.setOnClickListener(this);
        historyFlow = (TabFlowLayout) findViewById(R.id.id_flowlayout);
        hotAdapter = new HotWordAdapter(context, null);
        // Two-column grid for the hot words.
        MyGridLayoutManager mGridLayoutManager = new MyGridLayoutManager(context, 2);
        hotRecycler.setLayoutManager(mGridLayoutManager);
        hotRecycler.setAdapter(hotAdapter);

        hotRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                ShelfRecommentBean.ShelfRecommentBeans beans = (ShelfRecommentBean.ShelfRecommentBeans) adapter.getItem(position);
                // A custom item is routed by its action_url. A wlnovel-scheme link with host
                // chapter opens the reader directly from its query parameters. Any other link goes
                // to ActionRouter, and a web page built by UrlBuilder opens when the router
                // returns false. Sheet and detail items open their own pages, and any other type
                // searches for the item title.
                if (beans.item_type.equals("custom")) {
                    Uri uri = Uri.parse(beans.action_url);
                    if ("wlnovel".equals(uri.getScheme())) {//打开app页面
                        if (uri.getHost() != null && uri.getHost().equals("chapter")) {
                            // Uri.getQueryParameter returns null for a parameter the link leaves
                            // out, so the reader can receive null ids here.
                            ReadActivity.startWithRecId(uri.getQueryParameter("auth_token"),
                                    uri.getQueryParameter("bookid"),
                                    uri.getQueryParameter("chapterid"),
                                    uri.getQueryParameter("orderid"), activity, "3", beans.rec_id);

                        } else {
                            if (!ActionRouter.routeWithRecId(activity, beans.action_url, beans.rec_id)) {
                                if (beans != null && beans.action_url != null) {
                                    WebViewActivity.open(activity, UrlBuilder.build(context, beans.action_url));
                                }
                            }
                        }
                    } else {

                        if (!ActionRouter.routeWithRecId(activity, beans.action_url, beans.rec_id)) {
                            if (beans != null && beans.action_url != null) {
                                WebViewActivity.open(activity, UrlBuilder.build(context, beans.action_url));
                            }
                        }
                    }
                    // In this list, only custom items are reported through reportRecClick.
                    reportRecClick(beans);
                } else if (beans.item_type.equals("book_sheet")) {
                    BookListActivity.start(activity, beans.item_id, "70007");
                } else if (beans.item_type.equals("book_detail")){
                    BookDetailActivity.startWithRecId(activity, beans.item_id, beans.rec_id);
                }else {
                    page = 1;
                    keyword = beans.item_title;
                    searchRelated();
                }
                // The statistics JSON is built for every hot-word click, whatever its type. Any
                // exception here is only logged, so the navigation above has already happened.
                try {
                    JSONObject json = new JSONObject();
                    json.put("project", "wlnovel");
                    json.put("table", beans.item_kind);
                    json.put("", beans.item_id);
                    json.put("", "70007");
                    DmpStatistics.onClickEvent("", beans.item_id == null ? "" : beans.item_id, position + "",
                            String.format("{\"hotword_id\":%1s}", beans.item_id != null ? beans.item_id : ""), json.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // History is stored as a JSON array string, and Gson's raw List parse turns a string array
        // into a list of strings. An empty stored list is replaced with a fresh ArrayList and the
        // history section is hidden.
        String historyKey = prefs.getSearchHistory();
        if (historyKey != null && !"".equals(historyKey)) {

            Gson mGson;
            mGson = new Gson();

            history = mGson.fromJson(historyKey, List.class);
            if (history != null && history.size() > 0) {
                historyLayout.setVisibility(View.VISIBLE);
            } else {
                history = new ArrayList<>();
                historyLayout.setVisibility(View.GONE);
            }
        } else {
            historyLayout.setVisibility(View.GONE);
        }


        historyFlow.removeAllViews();
        // The tab adapter is built over the history list as it stands now, and each tag is
        // inflated from the item layout with wrap-content size.
        TabFlowAdapter<String> tabFlowAdapter = new TabFlowAdapter<String>(history) {
            @Override
            public View getView(int position, String s) {
                TextView tv = (TextView) View.inflate(activity.getApplicationContext(), R.layout.item_search_drawer_history, null);
                tv.setText(s);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                tv.setLayoutParams(lp);
                return tv;
            }
        };
        historyFlow.setAdapter(tabFlowAdapter);
        historyFlow.setOnTabSelectListener(new TabFlowLayout.OnTabSelectListener() {
            @Override
            public void onSelect(int position) {
                // Choosing a history tag runs a related search without reordering or saving the
                // stored history.
                keyword = history.get(position);
                page = 1;
                searchRelated();
                homeScrollView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Starts the screen without a key extra, so readIntentKeyword starts no search and the home
     * view stays.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SearchActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id, and only one branch runs per click.
        if (v.getId() == R.id.img_back) {
            onBackPressed();
        } else if (v.getId() == R.id.activity_search_tv_submit) {
            // The submit button trims the input and searches when the result is non-empty, then
            // records the keyword at the front of history.
            page = 1;
            keyword = searchInput.getText().toString().trim();
            if (keyword != null && !keyword.equals("")) {//关键字非空，查询并跳转到打开搜索结果页
                page = 1;
                searchRelated();
                //隐藏历史关键字页面
                homeScrollView.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                ToastUtils.showToast(context, "");
            }
            if (keyword != null && !keyword.trim().equals("")) {
                //去掉重复的关键字后添加到最前
                for (int i = 0; i < history.size(); i++) {
                    if (keyword.equals(history.get(i))) {
                        history.remove(i);
                    }
                }
                // For example, history [a, b, c] with keyword b becomes [b, a, c].
                history.add(0, keyword);
            }
            if (history != null && history.size() > 10) {//只存储10个最近查询的关键字
                history = history.subList(0, 10);
            }
            // History is saved on every submit, even when the keyword was empty and the list did
            // not change. With 11 entries, only the first 10 are saved.
            Gson gson = new Gson();
            prefs.setSearchHistory(gson.toJson(history));
            //统计关键字搜索事件
            DmpStatistics.onEvent("", "", "",
                    String.format("{\"keyword\":%1s}", (keyword != null ? keyword : "")));
        } else if (v.getId() == R.id.history_clear) {
            // Clearing writes an empty JSON array to preferences, so the next initView hides the
            // history section.
            history.clear();
            Gson gson = new Gson();
            prefs.setSearchHistory(gson.toJson(history));
            historyLayout.setVisibility(View.GONE);
        } else if (v.getId() == R.id.home_result_entry_btn) {
            SearchDialog dialog = new SearchDialog(activity);

            dialog.show();
            DmpStatistics.onEvent("", "", "", "");
        } else if (v.getId() == R.id.activity_search_edit_remove) {
            // Emptying the text runs the watcher's empty branch, which hides this button and shows
            // the home view again.
            searchInput.setText("");
        }
    }

    /**
     * Order matters here. The fields that initView reads are set first. Every view and adapter is
     * bound before initData fills the hot list. readIntentKeyword runs last because it may start a
     * search whose callback uses the result and empty layouts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = getApplicationContext();
        prefs = AccountManager.getInstance(context);
        setContentView(R.layout.activity_search);
        initView();
        initRecommendList();
        initResultList();
        initData();
        readIntentKeyword();
        DmpStatistics.onPageView("70007", "-1", "", "");
    }

    /**
     * Adds a footer 52dp high to the result list. The handler shows it while more pages remain and
     * hides it on the last page.
     */
    private void addResultFooter() {
        footerView = View.inflate(context, R.layout.layout_rc_footer, null);
        footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ToastUtils.dp2px(context, 52.0F)));
        resultAdapter.addFooterView(footerView);
    }

    /**
     * Reads the key extra set by startWithKeyword. Without that extra, keyword keeps its initial
     * value and no search starts. The setText call also runs the text watcher, which requests
     * suggestions at the same time as the related search.
     */
    private void readIntentKeyword() {
        if (getIntent() != null && getIntent().hasExtra("key")) {
            keyword = getIntent().getStringExtra("key");
        }

        if (!TextUtils.isEmpty(keyword)) {
            searchInput.setText(keyword);
            hotLayout.setVisibility(View.GONE);
            searchRelated();
        }
    }

    /**
     * Binds the no-result layout, its recommendation list and the history entry button. The
     * recommendation list is filled only by handler message 1002.
     */
    private void initRecommendList() {
        emptyLayout = (LinearLayout) findViewById(R.id.search_result_layout);
        recommendRecycler = (RecyclerView) findViewById(R.id.recommend_recycler);
        historyEntry = (RelativeLayout) findViewById(R.id.home_result_entry_btn);

        historyEntry.setOnClickListener(this);

        recommendAdapter = new RecommendAdapter(context, null);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        recommendRecycler.setLayoutManager(mLayoutManager);
        recommendRecycler.setAdapter(recommendAdapter);
        recommendRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                ShelfRecommentBean.ShelfRecommentBeans beans = (ShelfRecommentBean.ShelfRecommentBeans) adapter.getItem(position);
                // Routing works as in the hot list, with two differences: a wlnovel link whose
                // host is not chapter opens nothing, and reportRecClick runs for every item type.
                if (beans.item_type.equals("book_detail")) {
                    BookDetailActivity.startWithRecId(activity, beans.item_id, beans.rec_id);
                } else if (beans.item_type.equals("book_sheet")) {
                    BookListActivity.start(activity, beans.item_id, "");
                } else if (beans.item_type.equals("custom")) {
                    Uri uri = Uri.parse(beans.action_url);
                    if ("wlnovel".equals(uri.getScheme())) {//打开app页面
                        if (uri.getHost() != null && uri.getHost().equals("chapter")) {
                            ReadActivity.startWithRecId(uri.getQueryParameter("auth_token"),
                                    uri.getQueryParameter("bookid"),
                                    uri.getQueryParameter("chapterid"),
                                    uri.getQueryParameter("orderid"), activity, "4", beans.rec_id);
                        }
                    } else {
                        if (!ActionRouter.routeWithRecId(activity, beans.action_url, beans.rec_id)) {
                            if (beans != null && beans.action_url != null) {
                                WebViewActivity.open(activity, UrlBuilder.build(context, beans.action_url));
                            }
                        }
                    }
                }
                reportRecClick(beans);
                try {
                    JSONObject json = new JSONObject();
                    json.put("project", "wlnovel");
                    json.put("table", beans.item_kind);
                    json.put("", beans.item_id);
                    json.put("", "70007");
                    DmpStatistics.onClickEvent("", beans.item_id == null ? "" : beans.item_id, position + "",
                            String.format("{\"novel_id\":%1s}", beans.item_id != null ? beans.item_id : ""), json.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The inshelf check comes first, so tapping any child view of a book already on the shelf
        // only shows the toast. A request is sent only for the addshelf tag, after a search
        // response has arrived and when item_kind is non-null.
        recommendRecycler.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final ShelfRecommentBean.ShelfRecommentBeans beans = (ShelfRecommentBean.ShelfRecommentBeans) adapter.getItem(position);
                if (beans.inshelf) {
                    ToastUtils.showToast(context, "当前书籍已加入书架！");
                    return;
                }
                if ("addshelf".equals(view.getTag())) {
                    if (searchResult != null && beans.item_kind != null) {
                        DmpStatistics.onEvent("", "", "",
                                String.format("{\"novel_id\":%1s}", "" + beans.item_id));

                        BookRequest.addToShelf(context, beans.item_id, beans.rec_id, beans.item_kind, new RequestCallback2() {
                            @Override
                            public void onStart(Object o) {

                            }

                            @Override
                            public void onSuccess(Object o) {
                                // The bean is marked in place and the whole list is redrawn, so a
                                // second tap reaches the inshelf check instead of sending another
                                // request.
                                beans.inshelf = true;
                                recommendAdapter.notifyDataSetChanged();
                                ToastUtils.showToast(context, "加入书架成功！");
                            }

                            @Override
                            public void onFail(Object o) {
                                // The fail object is cast to ApiError, and its desc is shown when
                                // present.
                                ApiError error = (ApiError) o;
                                if (error != null && error.desc != null) {
                                    ToastUtils.showToast(context, error.desc);
                                } else {
                                    ToastUtils.showToast(context, "");
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Binds the paged result list. Its layout starts hidden and is shown by the search callbacks
     * when the first page has results.
     */
    private void initResultList() {
        resultLayout = (LinearLayout) findViewById(R.id.load_more_footer);
        resultLayout.setVisibility(View.GONE);
        resultRecycler = (RecyclerView) findViewById(R.id.result_recycler);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);

        resultRecycler.setLayoutManager(mLayoutManager);
        resultAdapter = new SearchResultAdapter(context, null);
        resultRecycler.setAdapter(resultAdapter);
        resultRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                SearchResultV2Bean.SearchResultBean beans = (SearchResultV2Bean.SearchResultBean) adapter.getItem(position);

                // Tapping an author result starts a new keyword search for that name. It returns
                // before the action_url handling and the statistics below.
                if (beans.search_item_type.equals("author")) {
                    keyword = beans.name;
                    page = 1;
                    searchKeyword();
                    DmpStatistics.onClickEvent("", "", "", "", "");
                    return;
                }
                // A result without an action_url does nothing and records no statistics.
                if (beans.action_url == null) {
                    return;
                }
                if (!ActionRouter.route(activity, beans.action_url)) {
                    if (beans != null && beans.action_url != null) {
                        WebViewActivity.open(activity, UrlBuilder.build(context, beans.action_url));
                    }
                }
                try {
                    JSONObject json = new JSONObject();
                    json.put("project", "wlnovel");
                    json.put("table", beans.search_item_type);
                    json.put("", beans.id);
                    json.put("", "70007");
                    DmpStatistics.onClickEvent("", "" + beans.id, "" + position,
                            String.format("{\"novel_id\":%1s}", "" + beans.id), json.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        resultRecycler.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final SearchResultV2Bean.SearchResultBean beans = (SearchResultV2Bean.SearchResultBean) adapter.getItem(position);
                if (beans.inshelf) {
                    ToastUtils.showToast(context, "当前书籍已加入书架！");
                    return;
                }
                if ("addshelf".equals(view.getTag())) {
                    // The add-to-shelf event is recorded before the request conditions are
                    // checked, so it fires even when no request is sent.
                    DmpStatistics.onEvent("", "", "",
                            String.format("{\"novel_id\":%1s}", "" + beans.id));
                    if (searchResult != null && beans.search_item_type != null) {
                        // The shelf type is chosen from search_item_type: one value maps to audio
                        // and every other value maps to book.
                        String type;
                        if ("".equals(beans.search_item_type)) {
                            type = "audio";
                        } else {
                            type = "book";
                        }
                        BookRequest.addToShelf(context, "" + beans.id, "", type, new RequestCallback2() {
                            @Override
                            public void onStart(Object o) {

                            }

                            @Override
                            public void onSuccess(Object o) {
                                beans.inshelf = true;
                                resultAdapter.notifyDataSetChanged();
                                ToastUtils.showToast(context, "加入书架成功！");
                            }

                            @Override
                            public void onFail(Object o) {
                                ApiError error = (ApiError) o;
                                if (error != null && error.desc != null) {
                                    ToastUtils.showToast(context, error.desc);
                                } else {
                                    ToastUtils.showToast(context, "");
                                }
                            }
                        });
                    }

                }

            }
        });

        // Loads the next page when scrolling stops with the last adapter position visible and
        // hasMore is true. BaseQuickAdapter counts the footer in getItemCount, so that last
        // position is the footer row. For example, with total_page 3 after page 2, reaching the
        // end requests page 3, and that response sets hasMore to false.
        resultRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastState = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager mgr = (LinearLayoutManager) recyclerView.getLayoutManager();

                // 滑到底部且还有下一页时加载更多
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && mgr.findLastVisibleItemPosition() == resultAdapter.getItemCount() - 1
                        && hasMore) {
                    // page is advanced before the request and is not rolled back if the request
                    // fails.
                    page++;
                    if (isRelatedSearch) {
                        searchRelated();
                    } else {
                        searchKeyword();
                    }

                }

                lastState = newState;
            }
        });

        addResultFooter();
    }

    // 1001：有搜索结果，刷新结果列表；1002：无搜索结果，展示推荐书籍
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    // A first page replaces the adapter data and sets the keyword the adapter
                    // displays, while later pages append. An empty later page adds nothing but
                    // still updates the paging state below.
                    if (page == 1) {
                        if (resultItems != null && resultItems.size() > 0) {
                            allResults.addAll(resultItems);
                            resultAdapter.setStatData(allResults, "70007", "");
                            resultAdapter.setKeyword(keyword);
                            resultAdapter.setNewData(resultItems);
                        }
                    } else {
                        if (resultItems != null && resultItems.size() > 0) {
                            allResults.addAll(resultItems);
                            resultAdapter.setStatData(allResults, "70007", "");
                            resultAdapter.addData(resultItems);
                        }
                    }
                    // total_page comes from the latest response. For example, with total_page 1
                    // after page 1, the footer hides and paging stops.
                    if (page >= searchResult.data.total_page) {
                        footerView.setVisibility(View.GONE);
                        hasMore = false;
                    } else {
                        footerView.setVisibility(View.VISIBLE);
                        hasMore = true;

                    }
                    break;
                case 1002:
                    recommendAdapter.setStatData(shelfRecommends, "70007", "");
                    recommendAdapter.setNewData(shelfRecommends);
                    break;
            }
        }
    };


    /**
     * 按输入内容搜索相关结果
     */
    public void searchRelated() {
        // Requests the current page of related results for keyword. The response is stored in
        // searchResult, resultItems and shelfRecommends before a handler message is posted. On
        // page 1 the callback switches between the result and empty layouts, and the empty layout
        // gets recommendations only when the response carries them. A null response, null data or
        // a failed request leaves the screen unchanged.
        isRelatedSearch = true;
        resultTip.setText("我们为您找到以下相关内容");
        SearchRequest.searchRelated(context, keyword, page, new RequestCallback2() {
            @Override
            public void onStart(Object o) {

            }

            @Override
            public void onSuccess(Object o) {
                searchResult = (SearchResultV2Bean) o;
                if (searchResult != null && searchResult.data != null) {
                    shelfRecommends = searchResult.data.recommends;
                    resultItems = searchResult.data.results;
                    if (page == 1) {
                        if (resultItems != null && resultItems.size() > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            resultLayout.setVisibility(View.VISIBLE);
                            resultItems = searchResult.data.results;
                            handler.sendEmptyMessage(1001);
                        } else {//初次查询无结果
                            resultLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            if (shelfRecommends != null) {
                                handler.sendEmptyMessage(1002);
                            }
                        }
                    } else {
                        resultItems = searchResult.data.results;
                        handler.sendEmptyMessage(1001);
                    }
                    //隐藏联想词
                    suggestRecycler.setVisibility(View.GONE);
                }


            }

            @Override
            public void onFail(Object o) {

            }
        });
    }

    /**
     * Passes keyword as the key extra, which readIntentKeyword uses to start a related search when
     * the screen is created.
     */
    public static void startWithKeyword(Activity context, String keyword) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("key", keyword);
        context.startActivity(intent);
    }

    /**
     * Fetches suggestions for key. A non-empty list replaces the suggestion adapter data and hides
     * every other section. A response without data or results shows only the home view. A failure
     * is ignored and leaves the current view as it is.
     */
    private void loadSuggestions(String key) {
        SearchRequest.getSuggestions(context, key, new RequestCallback2() {
            @Override
            public void onStart(Object o) {

            }

            @Override
            public void onSuccess(Object o) {
                SearchSuggestBean searchSuggestBean = (SearchSuggestBean) o;
                if (searchSuggestBean != null && searchSuggestBean.data != null && searchSuggestBean.data.results != null &&
                        searchSuggestBean.data.results.size() > 0) {
                    suggestAdapter.setNewData(searchSuggestBean.data.results);
                    suggestRecycler.setVisibility(View.VISIBLE);
                    homeScrollView.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    homeScrollView.setVisibility(View.VISIBLE);
                    suggestRecycler.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFail(Object o) {

            }
        });
    }

    /**
     * 搜索关键字或者标签
     */
    public void searchKeyword() {
        // Handles the response the same way as searchRelated, with three differences. It hides
        // suggestions before the request, and it shows a tip with every case-insensitive match of
        // keyword colored in C1. It also marks the search as non-related, so paging continues
        // through searchByKeyword.
        isRelatedSearch = false;
        suggestRecycler.setVisibility(View.GONE);
        String tipText = "" + keyword + "";
        resultTip.setText(highlightKeyword(getResources().getColor(R.color.C1), tipText, keyword));
        SearchRequest.searchByKeyword(context, keyword, page, new RequestCallback2() {
            @Override
            public void onStart(Object o) {

            }

            @Override
            public void onSuccess(Object o) {
                searchResult = (SearchResultV2Bean) o;
                if (searchResult != null && searchResult.data != null) {
                    shelfRecommends = searchResult.data.recommends;
                    resultItems = searchResult.data.results;
                    if (page == 1) {
                        if (resultItems != null && resultItems.size() > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            resultLayout.setVisibility(View.VISIBLE);

                            resultItems = searchResult.data.results;
                            handler.sendEmptyMessage(1001);
                        } else {//初次查询无结果
                            resultLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            if (shelfRecommends != null) {

                                handler.sendEmptyMessage(1002);
                            }
                        }
                    } else {

                        resultItems = searchResult.data.results;
                        handler.sendEmptyMessage(1001);
                    }
                }

            }

            @Override
            public void onFail(Object o) {

            }
        });
    }


    /**
     * Colors every case-insensitive match of keyword in string. Both strings are lowercased and
     * the keyword is quoted, so regex characters match literally, and the match offsets are used
     * on the original string. For example, string Harry Potter with keyword pot gives one span
     * from 6 to 9. Neither argument may be null, because toLowerCase is called on each.
     */
    public static SpannableString highlightKeyword(int color, String string, String keyword) {
        String lowerSrc = string.toLowerCase();
        Pattern p = Pattern.compile(Pattern.quote(keyword.toLowerCase()));
        Matcher m = p.matcher(lowerSrc);
        SpannableString ss = new SpannableString(string);
        // A new ForegroundColorSpan is created for each match, because setting the same span
        // object again would move it instead of adding a second one.
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            ss.setSpan(new ForegroundColorSpan(color), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * Sends a rec_click report with scene search_miss for a recommended item. A null rec_id or
     * author becomes an empty string, and org.json drops the item_id key when its value is null. A
     * JSONException is only logged, and no report is sent.
     */
    private void reportRecClick(ShelfRecommentBean.ShelfRecommentBeans beans) {
        JSONObject json = new JSONObject();
        try {
            json.put("item_id", beans.item_id);
            json.put("rec_id", beans.rec_id == null ? "" : beans.rec_id);
            json.put("type", "rec_click");
            json.put("scene_type", "search_miss");
            json.put("author", beans.author != null ? beans.author : "");
            String data = json.toString();
            ReadingReportApi.report(context, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
