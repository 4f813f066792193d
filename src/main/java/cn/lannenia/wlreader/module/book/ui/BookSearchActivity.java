/*
 * Drives a book search screen with four views that it swaps by visibility: a home view with a
 * hot-ranking grid and saved search-history chips, a live suggestion list fed as the user types, a
 * paged result list, and a no-result view with recommendations. Searches run by keyword or by
 * author through the shared fields name and page. Each network success stores the response in bean
 * and mList and posts a message to the handler. The handler fills the result adapter and decides
 * from total_page whether another page may load when the list is scrolled to its end. Keyword
 * searches are saved to a history of at most ten entries, kept as a JSON array in the account
 * preference.
 */
package cn.lannenia.wlreader.module.book.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.statistic.v3statistic.StatisticsAgent;
import cn.lannenia.wlreader.basecomponent.ui.CustomETImageView;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.basecomponent.ui.tabflowlayout.TabFlowLayout;
import cn.lannenia.wlreader.basecomponent.ui.tabflowlayout.TagAdapter;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.help.ProtocolHelper;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.module.audio.AudioDetailActivity;
import cn.lannenia.wlreader.module.book.component.adapter.SearchAdapter;
import cn.lannenia.wlreader.module.book.component.adapter.SearchKeywordAdapter;
import cn.lannenia.wlreader.module.book.component.adapter.SearchNoResultAdapter;
import cn.lannenia.wlreader.module.book.component.adapter.SearchRelationAdapter;
import cn.lannenia.wlreader.module.book.component.dialog.CommitBookDialog;
import cn.lannenia.wlreader.module.book.component.widget.MyGridLayoutManager;
import cn.lannenia.wlreader.module.book.model.bean.Book;
import cn.lannenia.wlreader.module.main.ui.WebViewActivity;
import cn.lannenia.wlreader.module.reader.ui.ReadActivity;
import cn.lannenia.wlreader.netunit.BookNetUnit;
import cn.lannenia.wlreader.netunit.RecommendedNetUnit;
import cn.lannenia.wlreader.netunit.SearchNetUnit;
import cn.lannenia.wlreader.netunit.bean.BookShelfListBean;
import cn.lannenia.wlreader.netunit.bean.SearchResultV2Bean;
import cn.lannenia.wlreader.netunit.bean.SearchSuggestBean;
import cn.lannenia.wlreader.netunit.eventbean.RefreshShelfBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lannenia.baselib.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the back button, the history clear icon, the no-result title bar
 * and the clear-text icon, told apart by view id in onClick.
 */
public class BookSearchActivity extends EFragmentActivity implements View.OnClickListener{
    private EditText et_content;
    private CustomETImageView top_left;
    private RecyclerView rv_search_result;//输入关键字显示结果
    private RecyclerView rv_search_relation;//展示关联结果
    private RecyclerView rv_search_rank;//搜索排行结果
    private RecyclerView rv_no_search_result;//未查找到有关内容
    private LinearLayout ll_history;
    private ImageView tv_clear_history;//清除搜索历史
    private LinearLayout ll_search_result;
    private LinearLayout ll_no_search_result;
    private LinearLayout ll_init;//初始化搜索排行搜索历史控件
    private ScrollView sv_head;//首页搜索排行、搜索历史
    private TabFlowLayout tabFlowLayout;//搜索历史控件
    private List<String> mHistoryList = new ArrayList<>();//搜索历史
    private SearchKeywordAdapter keywordAdapter;//搜索排行适配器
    private SearchAdapter adapter;
    private SearchRelationAdapter relationAdapter;
    private SearchNoResultAdapter noResultAdapter;
    /**
     * The current query: the typed or chosen keyword, or an author name. Both search methods send
     * it, and saveSearchHistory stores it.
     */
    private String name="";
    private TextView tv_title;
    /**
     * 1-based page of the current query. It is reset to 1 before each new search and raised by one
     * by the scroll listener.
     */
    private int page=1;
    /**
     * Loading row appended below the results; the handler shows it only while more pages remain.
     */
    private View footer;
    /**
     * True only when another page exists and no page request is pending. The scroll listener
     * clears it before requesting, and a failed later page sets it again.
     */
    private boolean isAll = false;
    /**
     * Results of the most recent response, read by the handler when it fills the adapter.
     */
    private List<SearchResultV2Bean.SearchResultBean> mList;
    private List<SearchResultV2Bean.SearchResultBean> mAllBookList = new ArrayList<>();//搜索到列所有书籍集合
    private AccountPreference preference;
    /**
     * act is the activity, used to start screens and dialogs; ctx is the application context used
     * for network calls, toasts and adapters.
     */
    private Activity act;
    private Context ctx;
    /**
     * Chooses which search the scroll listener repeats for the next page: true after
     * searchByKeyword, false after searchByAuthor.
     */
    private boolean isSearchByKeyword = false;
    private RelativeLayout rl_no_base_title;
    /**
     * Recommendations from the latest response, shown in the no-result list when page 1 is empty.
     */
    private List<Book> noDataRecomments;
    /**
     * The latest search response. The handler reads its total_page, and both add-to-shelf paths do
     * nothing while it is null, that is, before any search has succeeded.
     */
    private SearchResultV2Bean bean;
    private ImageView iv_close;
    /**
     * Set just before a programmatic setText. The text watcher runs inside that call, skips the
     * suggestion request once, and clears the flag.
     */
    private boolean isFromProgrammer = false;

    /**
     * Both strings are lowercased and the keyword is quoted with Pattern.quote, so the match
     * ignores case and regex characters in the keyword are taken literally. The spans go onto the
     * unchanged target at the found offsets. For example, target "以下是Tom的所有书籍" with keyword "tom"
     * colours offsets 3 to 6 (end exclusive), and every further occurrence gets its own span.
     */
    public static SpannableString matcherSearchTitle(int color, String target, String keyword) {
        String temp = target.toLowerCase();
        // 正则匹配，不区分大小写
        Pattern pattern = Pattern.compile(Pattern.quote(keyword.toLowerCase()));
        Matcher matcher = pattern.matcher(temp);
        // 将输入的搜索内容的字体变色
        SpannableString spannableString = new SpannableString(target);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    private static final int GET_DATA_SUCCESS = 1001;
    private static final int GET_NORESULT_RECOMMENT = 1002;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread
     * building the activity, the main thread. Network callbacks post GET_DATA_SUCCESS or
     * GET_NORESULT_RECOMMENT here, and the adapters are updated when the message is handled.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_DATA_SUCCESS:
                    // Page 1 replaces what the list shows. mAllBookList restarts from this page and
                    // is passed to the adapter as the accumulated set.
                    if(page == 1) {
                        mAllBookList.clear();
                        if(mList!=null&&mList.size()>0) {
                            mAllBookList.addAll(mList);
                            adapter.setData(mAllBookList,"70007","");
                            adapter.setKeyWord(name);
                            adapter.setNewData(mList);
                        }
                    } else {
                        if(mList!=null&&mList.size()>0) {
                            mAllBookList.addAll(mList);
                            adapter.setData(mAllBookList,"70007","");
                            adapter.addData(mList);
                        }
                    }
                    // Decides whether paging continues. With total_page 3, pages 1 and 2 show the
                    // footer and set isAll, so reaching the end loads the next page. At page 3 the
                    // footer hides and isAll stays false, so scrolling stops requesting.
                    if (page >= bean.data.total_page) {
                        footer.setVisibility(View.GONE);
                        isAll = false;
                    } else {
                        footer.setVisibility(View.VISIBLE);
                        isAll = true;
                    }
                    break;
                // Fills the no-result list with the last response's recommendations; this message
                // is sent only when page 1 had no results and recommendations exist.
                case GET_NORESULT_RECOMMENT:
                    noResultAdapter.setNewData(noDataRecomments);
            }
            }

    };

    /**
     * 添加书籍到书架
     * @param item
     */
    private void addBookShelf(SearchResultV2Bean.SearchResultBean item) {
        // Runs only once a search response exists and the item has a type. An "audiobook" result
        // is sent with the type "audio"; every other type is sent as "book".
        if(bean!=null&&item.search_item_type!=null) {
            String type = "book";
            if("audiobook".equals(item.search_item_type)) {
                type = "audio";
            } else {
                type="book";
            }
            BookNetUnit.addBookShelf(ctx, item.id + "", "", type, new BaseNetUnit.StateRequestListener() {
                @Override
                public void onStart(Object o) {

                }

                @Override
                public void onSuccess(Object o) {
                    // A RefreshShelfBean is posted to EventBus for its subscribers. The item is
                    // then marked inshelf so its row redraws, and a second tap shows the
                    // already-on-shelf toast instead of sending another request.
                    EventBus.getDefault().post(new RefreshShelfBean());
                    item.inshelf = true;
                    adapter.notifyDataSetChanged();
                    UtilsManager.toast(ctx, "加入书架成功！");
                }

                @Override
                public void onFail(Object o) {
                    // The failure object is cast to BaseData. Its desc is shown when present;
                    // otherwise a generic failure message is shown.
                    BaseData baseResult =(BaseData)o;
                    if(baseResult!=null&&baseResult.desc!=null) {
                        UtilsManager.toast(ctx, baseResult.desc);
                    } else {
                        UtilsManager.toast(ctx, "加入书架失败，请稍后重试！");
                    }
                }

                @Override
                public void onTaskCancel() {

                }
            });
        }
    }

    /**
     * 添加滚动加载更多数据布局，上拉加载更多
     */
    private void addFooterView() {
        // Inflated without a parent and given RecyclerView layout params: full width and a 52dp
        // height converted to pixels. It is then added as the adapter's footer.
        footer = View.inflate(ctx , R.layout.base_view_footer , null);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                UtilsManager.dip2px(ctx,52f)));
        adapter.addFooterView(footer);
    }

    /**
     * 获取搜索排行数据
     */
    private void initData() {
        // Requests the "search_hot" recommendations for the ranking grid; a failure leaves the
        // grid empty.
        RecommendedNetUnit.getRecomments(ctx, "search_hot", "", "", new BaseNetUnit.StateRequestListener() {
            @Override
            public void onStart(Object o) {

            }

            @Override
            public void onSuccess(Object o) {
                BookShelfListBean bookShelfListBean = (BookShelfListBean) o;
                List<Book> data = bookShelfListBean.data;
                List<Book> recommendList1 = null;
                // Keeps at most the first ten entries. Fifteen items become a view of items 0 to
                // 9, while ten or fewer, or null, pass through unchanged.
                if (data != null && data.size() > 10) {
                    recommendList1 = data.subList(0, 10);
                } else {
                    recommendList1 = data;
                }
                keywordAdapter.setNewData(recommendList1);
            }

            @Override
            public void onFail(Object o) {

            }

            @Override
            public void onTaskCancel() {

            }
        });
    }

    /**
     * Runs last in onCreate because searchByKeyword needs et_content, tv_title and the result
     * adapter. The text is set as a programmatic change, so the text watcher skips its suggestion request.
     */
    private void initIntent() {
        if(getIntent()!=null&&getIntent().hasExtra("key")) {
            name = getIntent().getStringExtra("key");
        }
        if(!TextUtils.isEmpty(name)) {
            isFromProgrammer = true;
            // The flag must be set before setText, because the watcher runs during setText and
            // clears it.
            et_content.setText(name);
            // Hides the ranking and history panel so only the search result views show.
            ll_init.setVisibility(View.GONE);
            searchByKeyword();
        }
    }

    /**
     * 初始化无搜索结果展示布局
     */
    private void initNodataView() {
        ll_no_search_result = (LinearLayout) findViewById(R.id.ll_no_search_result);
        rv_no_search_result = (RecyclerView) findViewById(R.id.rv_no_search_result);
        rl_no_base_title = (RelativeLayout)findViewById(R.id.rl_no_base_title);
        rl_no_base_title.setOnClickListener(this);
        // Starts with no data; GET_NORESULT_RECOMMENT supplies the list later.
        noResultAdapter = new SearchNoResultAdapter(ctx,null);
        LinearLayoutManager manager = new LinearLayoutManager(ctx);
        rv_no_search_result.setLayoutManager(manager);
        rv_no_search_result.setAdapter(noResultAdapter);
        rv_no_search_result.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                final Book book = (Book) adapter.getItem(position);
                // Routes by item_type: "book_detail" opens the details screen and "custom" follows
                // action_url. Other types only report the click.
                if(book.item_type.equals("book_detail")){
                    BookDetailsActivity.actionStart(act , book.item_id , book.rec_id);
                }else if(book.item_type.equals("custom")){
                    Uri uri = Uri.parse(book.action_url);

                    // A "wlnovel" link with host "chapter" opens the reader directly, using the
                    // token, book, chapter and order ids from its query; other hosts of that
                    // scheme do nothing. Any other scheme goes to ProtocolHelper, and only if
                    // ProtocolHelper does not handle the link is the URL opened in a web view with
                    // the auth token added.
                    if("wlnovel".equals(uri.getScheme())) {
                        if( uri.getHost()!=null&&uri.getHost().equals("chapter")) {
                            String authToken =  uri.getQueryParameter("auth_token");
                            String bookId =  uri.getQueryParameter("bookid");
                            String chapterId =  uri.getQueryParameter("chapterid");
                            String orderId =  uri.getQueryParameter("orderid");
                            ReadActivity.startActivity(authToken,bookId,chapterId,orderId,
                                    act, "4",	book.rec_id);
                        }
                    }else{
                        if(!ProtocolHelper.parseSchemeUrl(act, book.action_url, book.rec_id)){
                            if (book!=null&&book.action_url!=null) {
                                WebViewActivity.startActivity(act, ApiManager.parseStaticUrlWithAuthToken(ctx,book.action_url));
                            }
                        }
                    }
                }
                // Every click, whatever its type, is reported both as a recommendation event and
                // as a statistics click whose position string is "-2." plus the row.
                reportEvent(book);
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("book_id",book.item_id);
                StatisticsAgent.click(BookSearchActivity.this, -1003L, 86, "-2." + position, jsonObject.toString(), "");

            }
        });

        rv_no_search_result.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final Book book = (Book) adapter.getItem(position);
                // The shelf check comes before the tag check, so tapping any child view of a book
                // already on the shelf only shows the toast.
                if(book.inshelf){
                    UtilsManager.toast(ctx, "当前书籍已加入书架！");
                    return;
                }
                if("addshelf".equals(view.getTag())) {
                    if(book!=null&&bean!=null&& book.item_kind!=null) {
                        // Uses the recommendation's own item_kind as the shelf type and passes its
                        // rec_id along. Success marks the book inshelf and redraws the no-result
                        // list.
                        BookNetUnit.addBookShelf(ctx, book.item_id, book.rec_id, book.item_kind,new BaseNetUnit.StateRequestListener() {
                            @Override
                            public void onStart(Object o) {

                            }

                            @Override
                            public void onSuccess(Object o) {
                                book.inshelf = true;
                                noResultAdapter.notifyDataSetChanged();
                                UtilsManager.toast(ctx, "加入书架成功！");

                            }

                            @Override
                            public void onFail(Object o) {
                                BaseData baseResult =(BaseData) o;
                                if(baseResult!=null&&baseResult.desc!=null) {
                                    UtilsManager.toast(ctx, baseResult.desc);
                                } else {
                                    UtilsManager.toast(ctx, "加入书架失败，请稍后重试！");
                                }
                            }

                            @Override
                            public void onTaskCancel() {

                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 初始化搜索结果展示布局
     */
    private void initSearchResult() {
        ll_search_result = (LinearLayout) findViewById(R.id.ll_search_result);
        // Stays hidden until a first page with results arrives.
        ll_search_result.setVisibility(View.GONE);//隐藏搜索
        rv_search_result = (RecyclerView) findViewById(R.id.rv_search_result);
        LinearLayoutManager manager = new LinearLayoutManager(ctx);
        rv_search_result.setLayoutManager(manager);

        // Created empty; the handler later sets or appends pages. The footer is added at the end
        // of this method.
        adapter = new SearchAdapter(ctx,null);
        rv_search_result.setAdapter(adapter);
        rv_search_result.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                SearchResultV2Bean.SearchResultBean item = (SearchResultV2Bean.SearchResultBean) adapter.getItem(position);
                // An author row starts a fresh author search from page 1 instead of opening a
                // page.
                if(item.search_item_type.equals("author")) {
                    name = item.name;
                    page = 1;
                    searchByAuthor();
                } else {
                    // Rows without action_url do nothing and return before the statistics click is
                    // sent. For other rows ProtocolHelper gets the link first, and the web view is
                    // the fallback.
                    if(item.action_url == null)return;
                    else if(ProtocolHelper.parseSchemeUrl(act, item.action_url)){

                    }else {
                        if(item!=null&&item.action_url!=null) {
                            WebViewActivity.startActivity(act, ApiManager.parseStaticUrlWithAuthToken(ctx,item.action_url));

                        }
                    }
                }
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("book_id",item.id);
                StatisticsAgent.click(BookSearchActivity.this, -1002L, 86, "-1." + position, jsonObject.toString(), "");

            }
        });

            rv_search_result.addOnItemTouchListener(new OnItemChildClickListener() {
                @Override
                public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    SearchResultV2Bean.SearchResultBean item = (SearchResultV2Bean.SearchResultBean) adapter.getItem(position);
                    // Items already on the shelf only show a toast; otherwise a child view tagged
                    // "addshelf" calls addBookShelf.
                    if(item.inshelf){
                        UtilsManager.toast(ctx, "当前书籍已加入书架！");
                        return;
                    }
                    if("addshelf".equals(view.getTag())) {
                        addBookShelf(item);
                    }
                }
            });

        rv_search_result.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastState = RecyclerView.SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Loads the next page only when scrolling stops with the last adapter position
                // visible and isAll says another page exists. isAll is cleared first, so further
                // idle events during the request do not ask for the same page again. The page is
                // requested with the same search kind as before.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && linearLayoutManager.findLastVisibleItemPosition() == adapter.getItemCount() -1) {
                    if(isAll) {
                        isAll = false;
                        page = page+1;
                        if(isSearchByKeyword) {
                            searchByKeyword();
                        }else {
                            searchByAuthor();
                        }
                    }
                }
                this.lastState = newState;
            }
        });
        // Must run after the adapter exists, since the footer is added to it.
        addFooterView();
    }

    /**
     * 获取搜索联想结果
     * @param str
     */
    private void initSearchSuggest(String str ) {
        // Called for each user edit of the text, and with "" when the text is cleared. A non-empty
        // result list shows the suggestion panel and hides the home, result and no-result views.
        // An empty or missing list brings the home view back, and a failure changes nothing.
        SearchNetUnit.getSearchSuggest(ctx, str, new BaseNetUnit.StateRequestListener() {
            @Override
            public void onStart(Object o) {

            }

            @Override
            public void onSuccess(Object o) {
                SearchSuggestBean searchSuggestBean = (SearchSuggestBean) o;
                if(searchSuggestBean!=null&&searchSuggestBean.data!=null&&searchSuggestBean.data.results!=null&& searchSuggestBean.data.results.size()>0) {
                    relationAdapter.setNewData(searchSuggestBean.data.results);
                    rv_search_relation.setVisibility(View.VISIBLE);
                    sv_head.setVisibility(View.GONE);
                    ll_search_result.setVisibility(View.GONE);
                    ll_no_search_result.setVisibility(View.GONE);
                }else{
                    sv_head.setVisibility(View.VISIBLE);
                    rv_search_relation.setVisibility(View.GONE);
                    ll_search_result.setVisibility(View.GONE);
                    ll_no_search_result.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(Object o) {

            }

            @Override
            public void onTaskCancel() {

            }
        });
    }

    private void initView() {
        // The clear icon starts hidden; the text watcher shows it while there is text.
        iv_close = (ImageView)findViewById(R.id.iv_close);
        iv_close.setVisibility(View.GONE);
        iv_close.setOnClickListener(this);
        ll_init = (LinearLayout) findViewById(R.id.ll_init);
        ll_history = (LinearLayout) findViewById(R.id.ll_history);
        sv_head = (ScrollView) findViewById(R.id.sv_head);
        tv_title = (TextView) findViewById(R.id.tv_title);

        rv_search_relation = (RecyclerView) findViewById(R.id.rv_search_relation);
        LinearLayoutManager manager = new LinearLayoutManager(ctx,LinearLayoutManager.VERTICAL,false);
        relationAdapter = new SearchRelationAdapter(act,null);
        rv_search_relation.setLayoutManager(manager);
        rv_search_relation.setAdapter(relationAdapter);
        rv_search_relation.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                SearchSuggestBean.SearchSuggest item = (SearchSuggestBean.SearchSuggest) adapter.getItem(position);
                // An "ebook" or "audiobook" suggestion opens the book and keeps the home view visible. Any other
                // type is treated as an author name and searched from page 1.
                if(item.search_item_type.equals("ebook") || item.search_item_type.equals("audiobook")) {
                    if(!TextUtils.isEmpty(item.action_url)){
                        ProtocolHelper.parseSchemeUrl(act, item.action_url);
                    }else if(item.search_item_type.equals("audiobook")){
                        AudioDetailActivity.start(act, item.id + "");
                    }else{
                        BookDetailsActivity.actionStart(act , item.id + "");
                    }
                    sv_head.setVisibility(View.VISIBLE);
                    ll_search_result.setVisibility(View.GONE);
                    ll_no_search_result.setVisibility(View.GONE);
                    sv_head.setVisibility(View.VISIBLE);
                    ll_search_result.setVisibility(View.GONE);
                    ll_no_search_result.setVisibility(View.GONE);
                } else {
                    page = 1;
                    name = item.name;
                    searchByAuthor();
                    sv_head.setVisibility(View.GONE);
                }
                // Putting the chosen name into the search box must not trigger another suggestion
                // request, so the flag is set first; the suggestion list is then hidden.
                isFromProgrammer = true;
                et_content.setText(item.name);
                rv_search_relation.setVisibility(View.GONE);
            }
        });

        et_content = (EditText) findViewById(R.id.et_content);
        // Only the IME search action is handled and consumed. An empty box shows a toast and
        // searches nothing. A non-empty query starts a keyword search from page 1, hides the home
        // view and calls toggleSoftInput to hide the keyboard.
        et_content.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                page=1;
                name = et_content.getText().toString();
                if(name!=null&&!name.equals("")){
                    searchByKeyword();
                    sv_head.setVisibility(View.GONE);
                    ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0 , InputMethodManager.HIDE_NOT_ALWAYS);
                }else{
                    UtilsManager.toast(ctx, "请输入书名或者作者名");
                }
                return true;
            }
            return false;
        });

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clearing the text returns to the home view and hides the suggestions, while
                // still asking for suggestions with an empty query.
                if (charSequence.length() == 0) {
                    iv_close.setVisibility(View.GONE);
                    initSearchSuggest("");
                    sv_head.setVisibility(View.VISIBLE);
                    rv_search_relation.setVisibility(View.GONE);
                } else {
                    iv_close.setVisibility(View.VISIBLE);
                    // User typing asks for suggestions. A programmatic change skips the request
                    // once and clears the flag, so the next edit is handled normally.
                    if(!isFromProgrammer) {
                        initSearchSuggest(charSequence.toString());
                    } else {
                        isFromProgrammer = false;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });



        top_left = (CustomETImageView) findViewById(R.id.top_left);
        top_left.setOnClickListener(this);

        rv_search_rank=(RecyclerView)findViewById(R.id.rv_search_rank);
        tv_clear_history=(ImageView)findViewById(R.id.tv_clear_history);
        tv_clear_history.setOnClickListener(this);
        tabFlowLayout=(TabFlowLayout)findViewById(R.id.tabFlowLayout);

        // The ranking grid uses two columns and is filled later by initData.
        keywordAdapter = new SearchKeywordAdapter(null);
        MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(ctx, 2);
        rv_search_rank.setLayoutManager(gridLayoutManager);
        rv_search_rank.setAdapter(keywordAdapter);
        rv_search_rank.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Book book = (Book) adapter.getItem(position);
                // Ranking rows route by item_type. "custom" tries ProtocolHelper and falls back to
                // a web view, "book_detail" opens details, and any other type searches its
                // item_title as a keyword from page 1. Only the custom branch sends the
                // recommendation report, while every click sends a statistics event with the
                // title.
                if(book.item_type.equals("custom")){
                    //跳转h5页面
                    if(book!=null&&book.action_url!=null&&!ProtocolHelper.parseSchemeUrl(act, book.action_url)) {
						WebViewActivity.startActivity(act, ApiManager.parseStaticUrlWithAuthToken(ctx,book.action_url));

                    }
                    reportEvent(book);
                }else if(book.item_type.equals("book_detail")){
                    BookDetailsActivity.actionStart(act , book.item_id , book.rec_id);

                }else{
                    page = 1;
                    //根据item_title搜索
                    name = book.item_title;
                    searchByKeyword();
                }
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("keyword_id",book.item_title);
                StatisticsAgent.click(BookSearchActivity.this, -1001L, 86, "", jsonObject.toString(), "");

            }
        });

        // History is stored as a JSON array of strings, and Gson parses it into a raw List. An
        // empty array is replaced with a new ArrayList and hides the history row. A missing string
        // also hides the row and keeps the initial empty list.
        String searchHistory = preference.getSearchHistory();
        if(searchHistory!=null&&!"".equals(searchHistory)){
            Gson gson = new Gson();
            List list=gson.fromJson(searchHistory, List.class);
            mHistoryList =list;
            if(mHistoryList!=null&&mHistoryList.size()>0) {
                ll_history.setVisibility(View.VISIBLE);
            } else {
                mHistoryList = new ArrayList<>();
                ll_history.setVisibility(View.GONE);

            }
        } else {
            ll_history.setVisibility(View.GONE);
        }
        tabFlowLayout.removeAllViews();

        // The tag adapter is built from a copy of mHistoryList taken at this point.
        final List<String> shownHistory = new ArrayList<>(mHistoryList);
        TagAdapter tagAdapter = new TagAdapter<String>(shownHistory) {
            @Override
            public View getView(int position, String o) {
                // Each chip is inflated from view_hotword with wrap-content size and shows one
                // history entry.
                TextView textView = (TextView) View.inflate(act.getApplicationContext(), R.layout.view_hotword, null);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textView.setText(o);
                textView.setLayoutParams(lp);

                return textView;
            }
        };
        tabFlowLayout.setAdapter(tagAdapter);
        // Selecting chip i reads the copy, so later reordering of mHistoryList by
        // saveSearchHistory does not change which query a shown chip runs.
        tabFlowLayout.setOnSelectListener(i -> {
            name = shownHistory.get(i);
            page =  1;
            searchByKeyword();
            sv_head.setVisibility(View.GONE);
        });
    }

    /**
     * Opens the search with no preset keyword, so the home view stays visible.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, BookSearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the search with a keyword, read back from the "key" extra in onCreate.
     */
    public static void startWithKeyword(Activity context, String keyword) {
        Intent intent = new Intent(context, BookSearchActivity.class);
        intent.putExtra("key", keyword);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_left) {
            onBackPressed();
        } else if (v.getId() == R.id.tv_clear_history) {//清除搜索历史
            // Clearing writes an empty JSON array to the preference and hides the history row; the
            // chips already in tabFlowLayout are not removed.
            mHistoryList.clear();
            Gson gson = new Gson();
            preference.setSearchHistory(gson.toJson(mHistoryList));
            ll_history.setVisibility(View.GONE);
        }else if(v.getId()==R.id.rl_no_base_title){
            CommitBookDialog commitBookDialog = new CommitBookDialog(act);
            commitBookDialog.show();
        } else if(v.getId() ==R.id.iv_close) {
            // Emptying the text fires the watcher's empty branch, which restores the home view.
            et_content.setText("");
        }
    }

    /**
     * 推荐点击上报
     */
    private void reportEvent(Book book){
        // Builds a "rec_click" event with scene_type "search_miss"; a null rec_id or author is
        // sent as an empty string.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("item_id",book.item_id);
            jsonObject.put("rec_id",book.rec_id==null?"":book.rec_id);
            jsonObject.put("type","rec_click");
            jsonObject.put("scene_type","search_miss");
            jsonObject.put("author",book.author!=null?book.author:"");

            String encryptData = jsonObject.toString();
            // The JSON text is sent as it is through commitViewEvent.
            RecommendedNetUnit.commitViewEvent(ctx,encryptData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        ctx = getApplicationContext();
        // The preference must exist before initView, which reads the saved history.
        preference = AccountPreference.getInstance(ctx);
        setContentView(R.layout.activity_search);
        // initSearchResult creates the result adapter and tv_title is bound in initView;
        // initIntent's search and the handler use both, so initIntent comes after these calls.
        initView();//初始化控件
        initNodataView();//初始化未搜索到结果布局
        initSearchResult();//初始化搜索结果布局
        initData();//获取搜索排行数据
        initIntent();//数据初始化
        //v3版pv统计
        StatisticsAgent.pageView(this, -1L, 86);
    }

    /**
     * save the search history to the account preference
     */
    private void saveSearchHistory() {
        // Moves name to the front of the history. An earlier equal entry is removed, the name is
        // inserted at index 0, and only the newest ten are kept. With [a, b, c] and name b the
        // list becomes [b, a, c], and an eleventh distinct entry drops the oldest. The whole list
        // is then written back as JSON; an empty name changes nothing.
        if(!StringUtil.isEmpty(name)){
            for(int i = 0;i<mHistoryList.size();i++){
                if(name.equals(mHistoryList.get(i))){
                    mHistoryList.remove(i);
                }
            }
            mHistoryList.add(0 , name);
            if(mHistoryList!=null&&mHistoryList.size()>10){
                // subList returns a view of the first ten entries, which becomes the new
                // mHistoryList.
                mHistoryList = mHistoryList.subList(0, 10);//只显示最新得10条
            }
            Gson gson = new Gson();
            preference.setSearchHistory(gson.toJson(mHistoryList));
        }
    }

    public void searchByAuthor() {
        // Marks the search as by author so paging repeats this call; author searches are not added
        // to the history.
        isSearchByKeyword = false;
        rv_search_relation.setVisibility(View.GONE);
        String s = "以下是" + name + "的所有书籍";
        // The header names the author, with the name highlighted in the accent colour by
        // matcherSearchTitle.
        tv_title.setText(BookSearchActivity.matcherSearchTitle(getResources().getColor(R.color.text_color_fc5346), s, name));
        SearchNetUnit.getSearchByAuthor(ctx, name, page, new BaseNetUnit.StateRequestListener() {
            @Override
            public void onStart(Object o) {

            }

            @Override
            public void onSuccess(Object o) {
                bean = (SearchResultV2Bean) o;
                // A missing response or data is ignored. Page 1 with results shows the result list
                // and posts GET_DATA_SUCCESS. Page 1 without results shows the no-result view and
                // posts the recommendations if there are any. Later pages always post
                // GET_DATA_SUCCESS, so the handler appends them and updates the footer.
                if(bean!=null&&bean.data != null) {
                    noDataRecomments = bean.data.recommends;
                    mList = bean.data.results;
                    if (page == 1) {
                        if(mList!=null&&mList.size() > 0){
                            ll_no_search_result.setVisibility(View.GONE);
                            ll_search_result.setVisibility(View.VISIBLE);
                            mList = bean.data.results;
                            handler.sendEmptyMessage(GET_DATA_SUCCESS);
                        } else {
                            ll_search_result.setVisibility(View.GONE);
                            ll_no_search_result.setVisibility(View.VISIBLE);
                            if(noDataRecomments!=null) {
                                handler.sendEmptyMessage(GET_NORESULT_RECOMMENT);
                            }
                        }
                    } else {
                        mList = bean.data.results;
                        handler.sendEmptyMessage(GET_DATA_SUCCESS);
                    }
                }
            }

            @Override
            public void onFail(Object o) {
                // A failed next page gives its number back, so the next scroll to the end asks for it again.
                if (page > 1) {
                    page = page - 1;
                    isAll = true;
                }
            }

            @Override
            public void onTaskCancel() {

            }
        });

    }

    /**
     * 通过关键字进行搜索
     */
    public void searchByKeyword() {
        // Every call, later pages included, saves the query to history again; when the name is
        // already first, the order stays the same.
        isSearchByKeyword = true;
        tv_title.setText("我们为您找到以下相关内容");
        saveSearchHistory();
        SearchNetUnit.getSearchByKeyword(ctx, name, page, new BaseNetUnit.StateRequestListener() {
            @Override
            public void onStart(Object o) {

            }

            @Override
            public void onSuccess(Object o) {
                bean = (SearchResultV2Bean) o;
                // Handles the response the same way as searchByAuthor, and also hides the
                // suggestion list once a response arrives.
                if(bean!=null&&bean.data != null) {
                    noDataRecomments = bean.data.recommends;
                    mList = bean.data.results;
                    if (page == 1) {
                        if(mList!=null&&mList.size() > 0){
                            ll_no_search_result.setVisibility(View.GONE);
                            ll_search_result.setVisibility(View.VISIBLE);
                            mList = bean.data.results;
                            handler.sendEmptyMessage(GET_DATA_SUCCESS);
                        } else {
                            ll_search_result.setVisibility(View.GONE);
                            ll_no_search_result.setVisibility(View.VISIBLE);
                            if(noDataRecomments!=null) {
                                handler.sendEmptyMessage(GET_NORESULT_RECOMMENT);
                            }
                        }
                    } else {
                        mList = bean.data.results;
                        handler.sendEmptyMessage(GET_DATA_SUCCESS);
                    }
                    rv_search_relation.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(Object o) {
                // As in searchByAuthor, a failed later page restores the previous page number and
                // re-enables loading; a failed first page changes nothing.
                if (page > 1) {
                    page = page - 1;
                    isAll = true;
                }
            }

            @Override
            public void onTaskCancel() {

            }
        });

    }

}
