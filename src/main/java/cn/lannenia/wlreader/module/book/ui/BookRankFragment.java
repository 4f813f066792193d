/*
 * Shows one channel's ranking page: a vertical list of rank types, a tab strip of periods, and a
 * book list that can be refreshed and extended. onAttach reads the channel, type and period keys
 * from the arguments. onActivityCreated then hands the channel to the presenter and requests
 * category data. initRankTypeList and initRankPeriodList build the two selectors, and each falls
 * back to its first entry's key when no key was given. Choosing a type or a period refetches the
 * list with the current pair of keys, which onRefresh and onLoadMore also use. Results arrive
 * through initBookListData (replace the list), setMoreBookData (append to it) or showGetBookError.
 */
package cn.lannenia.wlreader.module.book.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.basecomponent.statistic.v3statistic.StatisticsAgent;
import cn.lannenia.wlreader.basecomponent.statistic.v3statistic.StatisticsUtils;
import cn.lannenia.wlreader.common.help.ProtocolHelper;
import cn.lannenia.wlreader.common.mvp.ui.RefreshListFragment;
import cn.lannenia.wlreader.common.widget.TabEntity;
import cn.lannenia.wlreader.module.book.component.adapter.BookListAdapter;
import cn.lannenia.wlreader.module.book.component.adapter.OptionTagAdapter;
import cn.lannenia.wlreader.module.book.model.bean.Book;
import cn.lannenia.wlreader.module.book.model.bean.CategoryChannel;
import cn.lannenia.wlreader.module.book.presenter.BookRankPresenter;
import cn.lannenia.wlreader.module.book.view.IBookRankView;
import cn.lannenia.wlreader.module.main.ui.WebViewActivity;
import cn.lannenia.wlreader.module.reader.ui.ReadActivity;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lannenia.baselib.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class BookRankFragment extends RefreshListFragment<BookRankPresenter, IBookRankView> implements IBookRankView {
    @BindView(R.id.rankType_rv)
    RecyclerView mRankingTypeRv;
    @BindView(R.id.rankingDateTab)
    CommonTabLayout mRankingDateTabLayout;
    /**
     * The adapter is created in initUiAndListener, and every result callback assumes that step has
     * already run.
     */
    private BookListAdapter mBookListAdapter;
    private String mChannelKey;
    /**
     * The type and period keys begin as the arguments, but the selectors overwrite them. Later
     * refreshes and load-more calls therefore use the user's latest choice.
     */
    private String mRankTypeKey;
    private String mRankPeriodKey;

    /**
     * These argument names must match the ones onAttach reads.
     */
    public static BookRankFragment newInstance(String channel, String type, String period) {
        BookRankFragment fragment = new BookRankFragment();
        Bundle args = new Bundle();
        args.putString("arg_channel", channel);
        args.putString("rank_type", type);
        args.putString("rank_period", period);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int provideContentView() {
        return R.layout.fragment_book_rank;
    }

    @Override
    protected Class<BookRankPresenter> getPresenterClass() {
        return BookRankPresenter.class;
    }

    @Override
    protected Class<IBookRankView> getViewClass() {
        return IBookRankView.class;
    }

    @Override
    public void initBookListData(List<Book> books) {
        // Refreshing is stopped first, so the spinner also ends when the result is empty.
        finishRefresh();
        if (books != null && !books.isEmpty()) {
            mBookListAdapter.replaceData(books);
        } else {
            // When the result is null or empty, the old rows are cleared and the empty layout is
            // attached to the RecyclerView's parent.
            mBookListAdapter.replaceData(new ArrayList<>());
            mBookListAdapter.setEmptyView(R.layout.layout_classify_empty, (ViewGroup) mRecyclerView.getParent());
        }
    }

    @Override
    public void initRankPeriodList(final List<CategoryChannel.ConditionField> fieldList, int currentTab) {
        // A null or empty list leaves the tab strip untouched and keeps the period key as it was
        // passed in.
        if (fieldList != null && !fieldList.isEmpty()) {
            ArrayList<CustomTabEntity> customTabEntities = new ArrayList<>();
            for (CategoryChannel.ConditionField conditionField : fieldList) {
                customTabEntities.add(new TabEntity(conditionField.field_name));
            }
            // The first field's key is used only when no period was supplied. For example, with
            // fields A and B and no key passed, the period becomes A's key.
            if (StringUtil.isEmpty(mRankPeriodKey)) {
                mRankPeriodKey = fieldList.get(0).field_key;
            }
            mRankingDateTabLayout.setTabData(customTabEntities);
            mRankingDateTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    // Tabs are built in the same order as fieldList, so the tab position indexes
                    // straight into it.
                    mRankPeriodKey = fieldList.get(position).field_key;
                    mPresenter.getBookList(mRankTypeKey, mRankPeriodKey);
                    StatisticsAgent.click(mActivity, -1301L, 83, "",
                            StatisticsUtils.getArgs("rank_name",
                                    fieldList.get(position).field_name), "");
                }

                // Tapping the tab that is already selected does not refetch anything.
                @Override
                public void onTabReselect(int position) {

                }
            });
            // currentTab comes from the caller and is not checked against the size of the list
            // here.
            mRankingDateTabLayout.setCurrentTab(currentTab);
        }
    }

    @Override
    public void initRankTypeList(final List<CategoryChannel.ConditionField> list, List<String> names, int selectedPosition) {
        if (list != null && !list.isEmpty()) {
            // This is the same fallback as for the period: the first type's key is used only when
            // none was supplied.
            if (StringUtil.isEmpty(mRankTypeKey)) {
                mRankTypeKey = list.get(0).field_key;
            }
            OptionTagAdapter typeAdapter = new OptionTagAdapter(names);
            // On a click, the tapped row is highlighted and its key is taken. A null entry keeps
            // the previous type key, yet the list is still refetched.
            typeAdapter.setOnItemClickListener((adapter, view, position) -> {
                typeAdapter.setSelectedPosition(position);
                CategoryChannel.ConditionField conditionField = list.get(position);
                if (conditionField != null) {
                    mRankTypeKey = conditionField.field_key;
                    StatisticsAgent.click(mActivity, -1300L, 83, "",
                            StatisticsUtils.getArgs("rank_name", conditionField.field_name), "");
                }
                mPresenter.getBookList(mRankTypeKey, mRankPeriodKey);
            });
            // names and list are indexed by the same position, so they must be in the same order
            // for the highlight and the key to agree.
            typeAdapter.setSelectedPosition(selectedPosition);
            mRankingTypeRv.setLayoutManager(new LinearLayoutManager(mActivity));
            mRankingTypeRv.setAdapter(typeAdapter);
        }
    }

    @Override
    public void initUiAndListener(View view) {
        super.initUiAndListener(view);
        mBookListAdapter = new BookListAdapter(new ArrayList<>());
        // getItem can return null for a position outside the data, and handlerRankingBookClick
        // then returns without doing anything.
        mBookListAdapter.setOnItemClickListener((adapter, view1, position) ->
                handlerRankingBookClick(mBookListAdapter.getItem(position)));
        mBookListAdapter.setShowShortItem(true);
        mRecyclerView.setAdapter(mBookListAdapter);
    }

    private void handlerRankingBookClick(Book book) {
        if (book == null) {
            return;
        }
        Uri uri = Uri.parse(book.action_url);
        if ("wlnovel".equals(uri.getScheme()) && uri.getHost() != null && uri.getHost().equals("chapter")) {
            ReadActivity.startActivity(uri.getQueryParameter("auth_token"), uri.getQueryParameter("bookid"),
                    uri.getQueryParameter("chapterid"), uri.getQueryParameter("orderid"), getActivity(),
                    "1", book.rec_id);
        } else {
            if (!ProtocolHelper.parseSchemeUrl(getActivity(), book.action_url, book.rec_id)) {
                WebViewActivity.startActivity(getActivity(), ApiManager.parseStaticUrlWithAuthToken(getActivity(), book.action_url));
            }
        }
        StatisticsAgent.click(getActivity(), -1302L, 83,
                "", StatisticsUtils.getArgs("book_id",
                        book.item_id), "");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The channel key is attached before the category request, and both happen before
        // super.onActivityCreated. The keys are available because onAttach runs earlier in the
        // fragment lifecycle.
        mPresenter.attachKey(mChannelKey);
        mPresenter.getCategoryData(mRankTypeKey, mRankPeriodKey);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.mChannelKey = bundle.getString("arg_channel");
            this.mRankTypeKey = bundle.getString("rank_type");
            this.mRankPeriodKey = bundle.getString("rank_period");
        }
        // A page view is recorded each time the fragment attaches, tagged with its channel key.
        StatisticsAgent.pageView(mActivity, -3L, 83, "",
                StatisticsUtils.getArgs("type", this.mChannelKey));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is cleared once the view is gone, so the results it delivers are no longer
        // needed.
        mPresenter.clear();
    }

    @Override
    protected void onLoadMore() {
        mPresenter.getMoreBook(mRankTypeKey, mRankPeriodKey);
    }

    @Override
    public void onRefresh() {
        mPresenter.getBookList(mRankTypeKey, mRankPeriodKey);
    }

    @Override
    public void setMoreBookData(List<Book> data) {
        // Load-more is always stopped, and null data appends nothing.
        finishLoadMore();
        if (data != null) {
            mBookListAdapter.addData(data);
        }
    }

    @Override
    public void showGetBookError() {
        // Both indicators are stopped and the empty view is swapped for the error view. Rows
        // already in the adapter are not cleared here.
        finishRefresh();
        finishLoadMore();
        mBookListAdapter.setEmptyView(mErrorView);
    }
}
