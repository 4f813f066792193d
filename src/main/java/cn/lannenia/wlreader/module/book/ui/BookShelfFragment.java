/*
 * Runs the bookshelf screen: the user's shelf books in a RecyclerView that toggles between a list
 * and a 3-column staggered grid, an optional reading-history header, and a floating gif popup. The
 * presenter loads the data and reports back through the IBookShelfView callbacks, which fill the
 * adapter, build or update the header, show the popups, or remove a row. initUiAndListener must
 * run first: it builds the adapter, both layout managers and the add tile before onActivityCreated
 * starts the loads. EventBus is registered in initUiAndListener and unregistered in onDestroyView.
 * The chosen layout mode is kept in shared preferences under "is_linear_layout".
 */
package cn.lannenia.wlreader.module.book.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.ApplicationManager;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.statistic.v3statistic.StatisticsAgent;
import cn.lannenia.wlreader.basecomponent.statistic.v3statistic.StatisticsUtils;
import cn.lannenia.wlreader.common.constant.HttpConstant;
import cn.lannenia.wlreader.common.mvp.ui.RefreshListFragment;
import cn.lannenia.wlreader.common.widget.SpecTextView;
import cn.lannenia.wlreader.module.book.component.adapter.BookShelfAdapter;
import cn.lannenia.wlreader.module.book.presenter.BookShelfPresenter;
import cn.lannenia.wlreader.module.book.view.IBookShelfView;
import cn.lannenia.wlreader.module.main.ui.MainHomeActivity;
import cn.lannenia.wlreader.module.main.ui.WebViewActivity;
import cn.lannenia.wlreader.module.mine.component.dialog.ImageOperationDialog;
import cn.lannenia.wlreader.module.mine.ui.ReadHistoryActivity;
import cn.lannenia.wlreader.module.reader.ui.ReadActivity;
import cn.lannenia.wlreader.netunit.bean.FloatWindowsBean;
import cn.lannenia.wlreader.netunit.bean.PopupBeans;
import cn.lannenia.wlreader.netunit.bean.ReadHistoryBean;
import cn.lannenia.wlreader.netunit.bean.ShelfBean;
import cn.lannenia.wlreader.netunit.eventbean.RefreshHistoryBean;
import cn.lannenia.wlreader.netunit.eventbean.RefreshShelfBean;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.lannenia.baselib.help.glide.GlideApp;
import com.lannenia.baselib.utils.SharePrefUtil;
import com.lannenia.baselib.utils.StringUtil;
import com.lannenia.baselib.widget.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

public class BookShelfFragment extends RefreshListFragment<BookShelfPresenter, IBookShelfView> implements IBookShelfView {
    @BindView(R.id.style_img)
    ImageView mStyleImg;
    @BindView(R.id.close_img)
    ImageView mCloseGifImg;
    @BindView(R.id.gif_img)
    GifImageView mGifImg;
    /**
     * True means list mode and false means grid mode; setLayoutManager applies the icon, view type
     * and layout manager from it together.
     */
    private boolean mIsLinearLayout = true;
    /**
     * A ShelfBean whose cover is a Drawable. It is appended as the last tile, and the click
     * handler treats a Drawable cover as this tile and opens the book city instead of a book.
     */
    private ShelfBean mAddShelfDrawable;
    private BookShelfAdapter mShelfAdapter;
    /**
     * Both managers are built once in initUiAndListener and swapped by setLayoutManager, not
     * recreated on each toggle.
     */
    private RecyclerView.LayoutManager mListLayoutManager;
    private RecyclerView.LayoutManager mGridLayoutManager;

    /**
     * The last reading-history item; the header's continue handler reads its book and chapter ids.
     */
    private ReadHistoryBean.ReadHistoryBeans mHistoryBeans;
    /**
     * Null until the first non-null history arrives, and set back to null in onDestroyView so the
     * next view inflates a fresh header for its new adapter.
     */
    private HeaderViewHolder mViewHolder;
    private String mPopupActionUrl;

    /**
     * Builds the extra statistics argument as a JSON object string, for example book id "42" gives
     * {"book_id":"42"}.
     */
    private String getBookIdArgs(String bookId) {
        JsonObject args = new JsonObject();
        args.addProperty("book_id", bookId);
        return args.toString();
    }

    @Override
    protected int provideContentView() {
        return R.layout.fragment_book_shelf;
    }

    /**
     * position is the adapter's data position, which excludes header rows.
     */
    private void handleShelfBookClick(View view, int position) {
        ShelfBean shelfBean = mShelfAdapter.getItem(position);
        // The history header, when present, shifts the item's row down by the header count.
        // Any open swipe menu is closed before the click is handled, even when the item
        // turns out to be null.
        BaseViewHolder holder = (BaseViewHolder) mRecyclerView.findViewHolderForLayoutPosition(position + mShelfAdapter.getHeaderLayoutCount());
        if (holder != null && holder.itemView instanceof SwipeMenuLayout) {
            ((SwipeMenuLayout) holder.itemView).quickClose();
        }
        if (shelfBean == null) {
            return;
        }
        // Only the root view and delete button are handled; other child ids do nothing.
        switch (view.getId()) {
            case R.id.root_view: {
                // A Drawable cover marks the add tile, which leads to the book city rather than a
                // reader.
                if (shelfBean.cover instanceof Drawable) {
                    MainHomeActivity.actionStart(mActivity, "bookcity");
                } else {
                    StatisticsAgent.click(getContext(), -1001L, 82,
                            "", getBookIdArgs(shelfBean.book_id), "");
                    ReadActivity.startActivity(AccountPreference.getInstance(mActivity).getAuthToken(),
                            shelfBean.book_id, shelfBean.read_chapter_id, null, mActivity, "bookshelf");
                }
                break;
            }
            case R.id.deleteBtn: {
                StatisticsAgent.click(getContext(), -1006L, 82,
                        "", getBookIdArgs(shelfBean.book_id), "");
                // The presenter receives the position along with the ids; removeBook below drops a
                // row by position.
                mPresenter.removeBookFromShelf(shelfBean.book_id, shelfBean.item_kind, position);
                break;
            }
        }

    }

    /**
     * An empty Bundle is attached so that getArguments is non-null.
     */
    public static BookShelfFragment newInstance() {
        BookShelfFragment fragment = new BookShelfFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Class<BookShelfPresenter> getPresenterClass() {
        return BookShelfPresenter.class;
    }

    @Override
    protected Class<IBookShelfView> getViewClass() {
        return IBookShelfView.class;
    }

    @Override
    public void initUiAndListener(View view) {
        super.initUiAndListener(view);
        EventBus.getDefault().register(this);
        internalResetActionBarContainer(view);
        // The persisted mode has to be read before setLayoutManager runs below; it defaults to
        // list mode when nothing is stored.
        mIsLinearLayout = SharePrefUtil.getKey("is_linear_layout", true);
        mListLayoutManager = new LinearLayoutManager(mActivity);
        mGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        mShelfAdapter = new BookShelfAdapter(new ArrayList<>());
        // Child clicks on the root view and delete button are routed to handleShelfBookClick with
        // the data position.
        mShelfAdapter.setOnItemChildClickListener((adapter, view1, position) -> handleShelfBookClick(view1, position));
        mShelfAdapter.setOnItemChildLongClickListener((adapter, view12, position) -> {
            ShelfBean shelfBean = (ShelfBean) adapter.getItem(position);
            if (shelfBean != null) {
                StatisticsAgent.view(getContext(),
                        -2L, 82,
                        "", StatisticsUtils.getTypeArgs("press"));
                // Opens the edit screen for the pressed book and passes the current layout mode.
                BookShelfEditActivity.actionStart(mActivity, shelfBean.book_id, mIsLinearLayout);
            }
            // Returning true reports the long press as consumed.
            return true;
        });
        // Load-more is off because the shelf arrives as one complete list.
        setEnableLoadMore(false);
        setLayoutManager();
        mRecyclerView.setAdapter(mShelfAdapter);
        Drawable addDrawable = ContextCompat.getDrawable(mActivity, R.mipmap.img_book_self_add_gong);
        // Must exist before initBookListData appends it; the loads only start later, in
        // onActivityCreated.
        mAddShelfDrawable = new ShelfBean(addDrawable);
    }

    private void setLayoutManager() {
        // The icon shows the mode a tap would switch to: list mode shows the grid icon, and grid
        // mode shows the list icon.
        mStyleImg.setImageResource(mIsLinearLayout ? R.mipmap.ic_book_shelf_grid : R.mipmap.ic_book_shelf_list);
        mShelfAdapter.setViewType(mIsLinearLayout ? BookShelfAdapter.TYPE_LIST : BookShelfAdapter.TYPE_GRID);
        mRecyclerView.setLayoutManager(mIsLinearLayout ? mListLayoutManager : mGridLayoutManager);
    }

    /**
     * Wraps the animation in a layout animation that plays on the visible children in order; the
     * style toggle uses it to play the zoom-in.
     */
    private void startAnimation(int animationId) {
        Animation animation = AnimationUtils.loadAnimation(mActivity, animationId);
        LayoutAnimationController controller = new LayoutAnimationController(animation);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        mRecyclerView.setLayoutAnimation(controller);
        mRecyclerView.startLayoutAnimation();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPresenter.getActivityPopup();
        mPresenter.getNewerPopup();
        // autoRefresh puts the layout into the refreshing state in code, so the shelf load runs
        // through the same refresh path as a pull.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void handleBookReadTime(String hour, String minute) {
        // Read times that arrive before the header exists are dropped.
        if (mViewHolder != null) {
            mViewHolder.mHourTxt.setText(hour);
            mViewHolder.mMinuteTxt.setText(minute);
        }
    }

    @Override
    public void initActivityPopup(PopupBeans.PopupBean data) {
        // The callback can arrive after the fragment is detached; the dialog needs a live,
        // attached activity.
        if (mActivity == null || !isAdded()) {
            return;
        }
        ImageOperationDialog mImageOperationDialog = new ImageOperationDialog(mActivity);
        mImageOperationDialog.show(data.image, data.action_url, data.type);
    }

    @Override
    public void initBookListData(List<ShelfBean> list) {
        finishRefresh();
        // A null list leaves the current items in place, but the refresh indicator still stops.
        if (list == null) {
            return;
        }
        // The contains check keeps a single add tile when the list already holds it. For example,
        // 5 books become 6 items, with the add tile last.
        if (!list.contains(mAddShelfDrawable)) {
            list.add(mAddShelfDrawable);
        }
        mShelfAdapter.replaceData(list);
    }

    @Override
    public void initNewerPopup(FloatWindowsBean.FloatWindowsBeans popup) {
        // A null popup hides both the gif and its close button.
        if (popup != null) {
            mPopupActionUrl = popup.action_url;
            Glide.with(mActivity).load(popup.icon).into(mGifImg);
            mCloseGifImg.setVisibility(View.VISIBLE);
            mGifImg.setVisibility(View.VISIBLE);
        } else {
            mCloseGifImg.setVisibility(View.GONE);
            mGifImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void initReadHistory(ReadHistoryBean.ReadHistoryBeans beans) {
        finishRefresh();
        if (beans == null) {
            return;
        }
        // The first non-null history inflates the header and adds it once; later calls only update
        // its views.
        if (mViewHolder == null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_reader_history, null);
            mViewHolder = new HeaderViewHolder(view);
            mShelfAdapter.addHeaderView(view);
        }
        mHistoryBeans = beans;
        mViewHolder.mCoverImg.setDisplayMode(ETImageView.DISPLAYMODE.ROUNDED);
        mViewHolder.mCoverImg.setImageRoundedPixel(DensityUtil.dp2px(2));
        GlideApp.with(mActivity).load(beans.cover).error(R.mipmap.img_book_default).into(mViewHolder.mCoverImg);
        mViewHolder.mBookAuthorTxt.setText(StringUtil.avoidEmpty(beans.author));
        mViewHolder.mBookNameTxt.setText(StringUtil.avoidEmpty(beans.display_name));
        // The chapter title is formatted into the "last read chapter" string resource.
        mViewHolder.mReadChapterTxt.setText(getString(R.string.book_shelf_last_read_chapter, beans.chapter_title));
        // Position 0 is the header once it exists, so this brings the updated history into view.
        mRecyclerView.smoothScrollToPosition(0);
    }

    @OnClick(R.id.close_img)
    void onCloseImgClicked() {
        mGifImg.setVisibility(View.GONE);
        mCloseGifImg.setVisibility(View.GONE);
    }

    @OnClick(R.id.gif_img)
    void onGifImgClicked() {
        if (!StringUtil.isEmpty(mPopupActionUrl)) {
            WebViewActivity.startActivity(mActivity, ApiManager.parseStaticUrlWithAuthToken(ApplicationManager.getInstance(), mPopupActionUrl));
        }
    }

    @Override
    public void onDestroyView() {
        // The presenter and EventBus are released before super so that no callback reaches this
        // fragment while its views are torn down.
        mPresenter.clear();
        EventBus.getDefault().unregister(this);
        mViewHolder = null;
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshShelfBean refreshShelfBean) {
        // A shelf refresh event reloads the whole shelf, while a history event below reloads only
        // the history header.
        mPresenter.refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshHistoryBean refreshHistoryBean) {
        mPresenter.getReadHistoryData();
    }

    @Override
    public void onRefresh() {
        mPresenter.refreshData();
    }

    @Override
    public void removeBook(int position) {
        // The row is removed at once for immediate feedback, then the shelf is fetched again so
        // the list matches the server.
        mShelfAdapter.remove(position);
        mPresenter.getBookShelfData();
    }

    @Override
    public void showRefreshError() {
        finishRefresh();
        finishLoadMore();
        // The error view becomes the adapter's empty view, which is shown only while the adapter
        // holds no data.
        mShelfAdapter.setEmptyView(mErrorView);
    }

    @OnClick(R.id.search_txt)
    void onSearchTxtClicked() {
        BookSearchActivity.start(mActivity);
        StatisticsAgent.click(getContext(), -1002L, 82);
    }

    @OnClick(R.id.sign_txt)
    void onSignTxtClicked() {
        WebViewActivity.startActivity(mActivity, ApiManager.parseStaticUrlWithAuthToken(ApplicationManager.getInstance(), HttpConstant.H5_URL_SIGN), "福利中心");
        StatisticsAgent.click(getContext(), -1007L, 82);
    }

    @OnClick(R.id.style_img)
    void onStyleImgClicked() {
        // The flag is flipped, applied and animated, then persisted so the next initUiAndListener
        // starts in the same mode.
        mIsLinearLayout = !mIsLinearLayout;
        setLayoutManager();
        startAnimation(R.anim.zoom_in);
        SharePrefUtil.put("is_linear_layout", mIsLinearLayout);
    }

    /**
     * An inner class, so its handlers use the fragment's mActivity, context and mHistoryBeans
     * directly.
     */
    class HeaderViewHolder {
        @BindView(R.id.hour_txt)
        TextView mHourTxt;
        @BindView(R.id.minute_txt)
        TextView mMinuteTxt;
        @BindView(R.id.cover_img)
        ETImageView mCoverImg;
        @BindView(R.id.bookName_txt)
        SpecTextView mBookNameTxt;
        @BindView(R.id.bookAuthor_txt)
        TextView mBookAuthorTxt;
        @BindView(R.id.readChapter_txt)
        TextView mReadChapterTxt;

        HeaderViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.readHistory_btn)
        void onReadHistoryClicked() {
            ReadHistoryActivity.start(mActivity);
            StatisticsAgent.click(getContext(), -1003L, 82);
        }

        @OnClick({R.id.continue_txt, R.id.reader_container})
        void onContinueClicked() {
            // The header is inflated only when initReadHistory gets non-null data, and
            // mHistoryBeans is set in that same call, so it is set whenever this header can be
            // clicked.
            StatisticsAgent.click(getContext(), -1004L, 82,
                    "", getBookIdArgs(mHistoryBeans.book_id), "");
            ReadActivity.startActivity(AccountPreference.getInstance(mActivity).getAuthToken(), mHistoryBeans.book_id,
                    mHistoryBeans.chapter_id, null, mActivity, "bookshelf");
        }
    }
}
