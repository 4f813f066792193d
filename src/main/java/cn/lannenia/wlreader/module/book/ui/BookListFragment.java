/*
 * Shows one bookstore channel: a banner carousel, a five-column grid of module icons and a
 * refreshable book list, all set up from the MainConf given to newInstance. onAttach reads that
 * MainConf from the arguments. onActivityCreated then hands its conf_type to the presenter and
 * fills the banners and icons from it. Book lists arrive through initBookListData, setMoreBookData
 * and showGetBookError. Each tap logs a click statistic, then tries the target URL with
 * ProtocolHelper's scheme handling; when that returns false, it opens WebViewActivity with the
 * auth-token URL. The banner auto-plays only when it has more than one page, and it is paused and
 * restarted with the fragment.
 */
package cn.lannenia.wlreader.module.book.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.basecomponent.statistic.v3statistic.StatisticsAgent;
import cn.lannenia.wlreader.basecomponent.statistic.v3statistic.StatisticsUtils;
import cn.lannenia.wlreader.common.help.ProtocolHelper;
import cn.lannenia.wlreader.common.mvp.ui.RefreshListFragment;
import cn.lannenia.wlreader.module.book.component.adapter.BookListAdapter;
import cn.lannenia.wlreader.module.book.component.adapter.BookModuleAdapter;
import cn.lannenia.wlreader.module.book.model.bean.Banner;
import cn.lannenia.wlreader.module.book.model.bean.Book;
import cn.lannenia.wlreader.module.book.model.bean.BookModule;
import cn.lannenia.wlreader.module.book.model.bean.MainConf;
import cn.lannenia.wlreader.module.book.presenter.BookListPresenter;
import cn.lannenia.wlreader.module.book.view.IBookListView;
import cn.lannenia.wlreader.module.main.ui.WebViewActivity;
import cn.lannenia.wlreader.module.mine.component.adapter.MineBannerAdapter;

import com.google.gson.JsonObject;
import com.zhouwei.mzbanner.MZBannerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:书城频道
 */

public class BookListFragment extends RefreshListFragment<BookListPresenter, IBookListView> implements IBookListView {

    @BindView(R.id.module_rv)
    RecyclerView mModuleRv;
    @BindView(R.id.subject_banner)
    MZBannerView<Banner> mTopicBanner;

    private BookListAdapter mBookAdapter;
    private BookModuleAdapter mModuleAdapter;
    /**
     * The banners last shown. The page click listener and onResume read it, and it stays null
     * until initBannerInfo receives a non-empty list.
     */
    private List<Banner> mBannerData;
    /**
     * The channel config read from the arguments in onAttach. Its conf_type keys the presenter and
     * labels the statistics.
     */
    private MainConf mMainConf;

    @Override
    protected Class<BookListPresenter> getPresenterClass() {
        return BookListPresenter.class;
    }

    @Override
    protected Class<IBookListView> getViewClass() {
        return IBookListView.class;
    }

    @Override
    protected int provideContentView() {
        return R.layout.fragment_book_list;
    }

    @Override
    public void initUiAndListener(View view) {
        super.initUiAndListener(view);
        mRefreshLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        mModuleAdapter = new BookModuleAdapter(new ArrayList<>());
        // A module tap logs the icon name, then tries its action URL as an app scheme and falls
        // back to a web page.
        mModuleAdapter.setOnItemClickListener((adapter, view1, position) -> {
            BookModule module = mModuleAdapter.getItem(position);
            StatisticsAgent.click(mActivity, -1003L, 83, "", StatisticsUtils.getArgs("name", module.icon_name), "");
            if (!ProtocolHelper.parseSchemeUrl(mActivity, module.action_url)) {
                WebViewActivity.startActivity(mActivity, ApiManager.parseStaticUrlWithAuthToken(mActivity, module.action_url));
            }
        });
        // Five module icons per row.
        mModuleRv.setLayoutManager(new GridLayoutManager(getContext(), 5));
        mModuleRv.setAdapter(mModuleAdapter);

        mBookAdapter = new BookListAdapter(new ArrayList<>());
        mBookAdapter.setOnItemClickListener((adapter, view1, position) -> {
            Book item = mBookAdapter.getItem(position);
            handlerBookClick(item, position);
        });
        // These statistic ids match the ones handlerBookClick logs for book clicks (-1004, 83).
        mBookAdapter.setStatisticArgs(-1004, 83);
        mRecyclerView.setAdapter(mBookAdapter);

        initBannerView();
    }

    /**
     * 显示书籍点击
     */
    private void handlerBookClick(Book book, int position) {
        if (book == null) return;

        // Only a "wlnovel" URL whose host is "chapter" opens BookDetailsActivity directly, using
        // item_id and rec_id. Any other URL goes to the scheme handler with rec_id, and to the web
        // page if that returns false.
        Uri uri = Uri.parse(book.action_url);
        if ("wlnovel".equals(uri.getScheme()) && uri.getHost() != null && uri.getHost().equals("chapter")) {
            BookDetailsActivity.actionStart(mActivity, book.item_id, book.rec_id);
        } else {
            if (!ProtocolHelper.parseSchemeUrl(getActivity(), book.action_url, book.rec_id)) {
                WebViewActivity.startActivity(getActivity(), ApiManager.parseStaticUrlWithAuthToken(getActivity(), book.action_url));
            }
        }
        // The click is logged after navigation, with the book id and this channel's conf_type as
        // JSON arguments.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("book_id", book.item_id);
        jsonObject.addProperty("channel", mMainConf.conf_type);
        StatisticsAgent.click(getContext(), -1004L, 83, "", jsonObject.toString(), "");
    }

    private void initBannerView() {
        mTopicBanner.setBannerPageClickListener((bannerView, position) -> {
            StatisticsAgent.click(mActivity, -1002L, 83);
            // A banner with an empty action_url is still logged as clicked but opens nothing.
            if (!TextUtils.isEmpty(mBannerData.get(position).action_url)) {
                if (!ProtocolHelper.parseSchemeUrl(getActivity(), mBannerData.get(position).action_url)) {
                    WebViewActivity.startActivity(getActivity(),
                            ApiManager.parseStaticUrlWithAuthToken(getActivity(), mBannerData.get(position).action_url));
                }
            }
        });
    }

    /**
     * The parameter is the whole MainConf. It is stored under "extra_category_id" so onAttach can
     * read it back, which requires it to be Serializable.
     */
    public static BookListFragment newInstance(MainConf categoryId) {
        BookListFragment fragment = new BookListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_category_id", categoryId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // attachKey runs before super.onActivityCreated, so the presenter has its channel key
        // before the base class's step runs.
        mPresenter.attachKey(mMainConf.conf_type);
        super.onActivityCreated(savedInstanceState);
        if (mMainConf != null) {
            initBannerInfo(mMainConf.banners);
            initModuleList(mMainConf.icons);
            StatisticsAgent.pageView(mActivity, -1L, 83, "", StatisticsUtils.getArgs("channel", mMainConf.conf_type));
        }
    }

    @Override
    public void initBannerInfo(List<Banner> bannerItems) {
        // A null or empty list hides the banner instead of showing an empty carousel, and it also
        // leaves mBannerData unchanged.
        if (bannerItems == null || bannerItems.isEmpty()) {
            mTopicBanner.setVisibility(View.GONE);
            return;
        }
        mBannerData = bannerItems;
        StatisticsAgent.view(mActivity, -1002L, 83);
        mTopicBanner.setVisibility(View.VISIBLE);
        mTopicBanner.setPages(mBannerData, MineBannerAdapter::new);
        mTopicBanner.setIndicatorVisible(true);
        // A single banner is shown without auto-play, and onResume follows the same rule.
        if (mBannerData.size() > 1) {
            mTopicBanner.start();
        }
    }

    @Override
    public void initBookListData(List<Book> list) {
        finishRefresh();
        // A null or empty result becomes an empty list, so a refresh that returns nothing clears
        // the old books.
        if (list == null || list.isEmpty()) {
            mBookAdapter.replaceData(new ArrayList<>());
        } else {
            mBookAdapter.replaceData(list);
        }
    }

    @Override
    public void initModuleList(List<BookModule> bookModules) {
        // The module grid is hidden when there are no icons, and the adapter keeps whatever it
        // held before.
        if (bookModules == null || bookModules.isEmpty()) {
            mModuleRv.setVisibility(View.GONE);
            return;
        }
        mModuleAdapter.replaceData(bookModules);
    }

    @Override
    public void setMoreBookData(List<Book> list) {
        finishLoadMore();
        // A null page only ends the load-more state. Any other page is appended, not swapped in.
        if (list != null) {
            mBookAdapter.addData(list);
        }
    }

    @Override
    public void showGetBookError() {
        finishRefresh();
        finishLoadMore();
        // The error view becomes the adapter's empty view, which is shown when the list has no
        // items.
        mBookAdapter.setEmptyView(mErrorView);
    }

    @Override
    protected void onLoadMore() {
        mPresenter.getMoreBookData();
    }

    @Override
    public void onRefresh() {
        mPresenter.refreshData();
    }

    /**
     * onAttach runs before onActivityCreated, so mMainConf is already set when that method reads
     * it, as long as the arguments came from newInstance.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mMainConf = (MainConf) bundle.getSerializable("extra_category_id");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mTopicBanner.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same rule as initBannerInfo: auto-play restarts only when there is more than one
        // banner.
        if (mBannerData != null && mBannerData.size() > 1) {
            mTopicBanner.start();
        }
    }
}
