/*
 * Shows the books of one category, filtered by three single-choice tag rows: book tags, word count
 * and rank type. actionStart passes the category key and name as extras. initUiAndListener gives
 * the key to the presenter and asks it for category data. The view-interface methods receive the
 * tag lists, the first page of books and later pages. Picking a tag stores that tag's field_key
 * and calls onRefresh, which, like onLoadMore, sends all three current keys to the presenter.
 * Tapping a book opens the reader, a scheme handler or a web page, depending on its action_url.
 */
package cn.lannenia.wlreader.module.book.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.basecomponent.statistic.v3statistic.StatisticsAgent;
import cn.lannenia.wlreader.basecomponent.statistic.v3statistic.StatisticsUtils;
import cn.lannenia.wlreader.common.help.ProtocolHelper;
import cn.lannenia.wlreader.common.mvp.ui.RefreshListActivity;
import cn.lannenia.wlreader.module.book.component.adapter.BookListAdapter;
import cn.lannenia.wlreader.module.book.component.adapter.TagAdapter;
import cn.lannenia.wlreader.module.book.model.bean.Book;
import cn.lannenia.wlreader.module.book.model.bean.CategoryChannel;
import cn.lannenia.wlreader.module.book.presenter.BookClassifyListPresenter;
import cn.lannenia.wlreader.module.book.view.IBookClassifyListView;
import cn.lannenia.wlreader.module.main.ui.WebViewActivity;
import cn.lannenia.wlreader.module.reader.ui.ReadActivity;

import com.lannenia.baselib.widget.flowtag.FlowTagLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 书籍分类列表页面
 */
public class BookClassifyListActivity extends RefreshListActivity<BookClassifyListPresenter, IBookClassifyListView> implements IBookClassifyListView {

    @BindView(R.id.bookTags_tab)
    FlowTagLayout mBookTagsTab;

    @BindView(R.id.wordCount_tab)
    FlowTagLayout mWordCountTab;

    @BindView(R.id.rankType_tab)
    FlowTagLayout mRankTypeTab;

    private BookListAdapter mBookListAdapter;
    /**
     * Rank type starts as "HOT" so a request made before initRankTypeData still carries a rank
     * key. The other two keys stay null until their lists arrive.
     */
    private String mRankTypeKey = "HOT";
    private String mBookTagsKey;
    private String mWordCountKey;

    /**
     * The extra names must match the ones read in initUiAndListener: params becomes the presenter
     * key and title becomes the page title.
     */
    public static void actionStart(Context context, String title, String params) {
        Intent intent = new Intent(context, BookClassifyListActivity.class);
        intent.putExtra("args_category_key", params);
        intent.putExtra("args_category_name", title);
        context.startActivity(intent);
    }


    @Override
    protected Class<BookClassifyListPresenter> getPresenterClass() {
        return BookClassifyListPresenter.class;
    }

    @Override
    protected Class<IBookClassifyListView> getViewClass() {
        return IBookClassifyListView.class;
    }

    @Override
    public void setMoreBookData(List<Book> list) {
        // The load-more indicator is stopped even when list is null; a null page simply adds
        // nothing.
        finishLoadMore();
        if (list != null) {
            mBookListAdapter.addData(list);
        }
    }

    @Override
    public void showGetBookError() {
        // Both indicators are stopped because the failed request may have been either a refresh or
        // a load-more.
        finishRefresh();
        finishLoadMore();
        mBookListAdapter.setEmptyView(mErrorView);
    }

    @Override
    public void initBookTagsData(List<CategoryChannel.ConditionField> list) {
        // An empty list leaves this row without an adapter and leaves mBookTagsKey unchanged.
        if (list.isEmpty()) return;
        mBookTagsKey = list.get(0).field_key;
        TagAdapter<CategoryChannel.ConditionField> adapter = new TagAdapter<>(this);
        mBookTagsTab.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
        mBookTagsTab.setAdapter(adapter);
        // In single-check mode the first selected index is the chosen tag. For example, tapping
        // the third tag sets the key to list.get(2).field_key and reloads from the first page.
        mBookTagsTab.setOnTagSelectListener((parent, selectedList) -> {
            mBookTagsKey = adapter.getItem(selectedList.get(0)).field_key;
            onRefresh();
        });
        adapter.clearAndAddAll(list);
        // Checks the first tag so the row matches the default key taken from list.get(0) above.
        mBookTagsTab.setIndexChecked(0, true);

    }

    @Override
    public void initWordsCountData(List<CategoryChannel.ConditionField> list) {
        // Same flow as the book-tag row; an empty list keeps mWordCountKey as it was.
        if (list.isEmpty()) return;
        mWordCountKey = list.get(0).field_key;
        TagAdapter<CategoryChannel.ConditionField> adapter = new TagAdapter<>(this);
        mWordCountTab.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
        mWordCountTab.setAdapter(adapter);
        mWordCountTab.setOnTagSelectListener((parent, selectedList) -> {
            mWordCountKey = adapter.getItem(selectedList.get(0)).field_key;
            onRefresh();
        });
        adapter.clearAndAddAll(list);
        mWordCountTab.setIndexChecked(0, true);
    }

    @Override
    public void initRankTypeData(List<CategoryChannel.ConditionField> list) {
        // Same flow again; an empty list keeps the "HOT" default or the last chosen rank key.
        if (list.isEmpty()) return;
        mRankTypeKey = list.get(0).field_key;
        TagAdapter<CategoryChannel.ConditionField> adapter = new TagAdapter<>(this);
        mRankTypeTab.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
        mRankTypeTab.setAdapter(adapter);
        mRankTypeTab.setOnTagSelectListener((parent, selectedList) -> {
            mRankTypeKey = adapter.getItem(selectedList.get(0)).field_key;
            onRefresh();
        });
        adapter.clearAndAddAll(list);
        mRankTypeTab.setIndexChecked(0, true);
    }

    @Override
    public void initBookListData(List<Book> list) {
        finishRefresh();
        //empty view
        if (list == null || list.isEmpty()) {
            mBookListAdapter.replaceData(new ArrayList<>());
            initEmptyData(getString(R.string.book_classify_empty_data));
            mBookListAdapter.setEmptyView(mEmptyView);
            return;
        }
        mBookListAdapter.replaceData(list);
    }


    @Override
    protected int provideContentView() {
        return R.layout.activity_book_classify_list;
    }

    @Override
    public void initUiAndListener() {
        super.initUiAndListener();
        Bundle bundle = getIntent().getExtras();

        // Without extras there is no category to load, so the page closes.
        if (bundle == null) {
            finish();
            return;
        }
        String params = bundle.getString("args_category_key");
        String channelName = bundle.getString("args_category_name");
        mTitleTxt.setText(channelName);
        // The key must reach the presenter before getCategoryData is called below.
        mPresenter.attachKey(params);
        mBookListAdapter = new BookListAdapter(new ArrayList<>());
        mBookListAdapter.setOnItemClickListener((adapter, view, position) -> {
            Book book = mBookListAdapter.getItem(position);
            handlerRankingBookClick(book);
        });
        // The same two statistic values are used for the click event in handlerRankingBookClick.
        mBookListAdapter.setStatisticArgs(-1201, 89);
        mRecyclerView.setAdapter(mBookListAdapter);
        mPresenter.getCategoryData();
        StatisticsAgent.pageView(this, -21L, 83, "", StatisticsUtils.getArgs("category", channelName));
    }

    private void handlerRankingBookClick(Book book) {
        if (book == null) return;
        Uri uri = Uri.parse(book.action_url);
        if ("wlnovel".equals(uri.getScheme()) && uri.getHost() != null && uri.getHost().equals("chapter")) {
            ReadActivity.startActivity(uri.getQueryParameter("auth_token"), uri.getQueryParameter("bookid"),
                    uri.getQueryParameter("chapterid"), uri.getQueryParameter("orderid"),
                    this, "1", book.rec_id);
        } else if (!ProtocolHelper.parseSchemeUrl(this, book.action_url, book.rec_id)) {
            WebViewActivity.startActivity(this, ApiManager.parseStaticUrlWithAuthToken(this, book.action_url));
        }
        StatisticsAgent.click(this, -1201L,
                89, "", StatisticsUtils.getArgs("book_id", book.item_id), "");
    }

    @Override
    public void onRefresh() {
        // Refresh and load-more send the same three keys, so later pages keep the current filter.
        mPresenter.getBookList(mBookTagsKey, mWordCountKey, mRankTypeKey);
    }

    @Override
    protected void onLoadMore() {
        mPresenter.getMoreBook(mBookTagsKey, mWordCountKey, mRankTypeKey);
    }

    /**
     * Bound to back_img through the click annotation and simply performs the back action.
     */
    @OnClick(R.id.back_img)
    @Override
    public void onViewClicked() {
        onBackPressed();
    }
}
