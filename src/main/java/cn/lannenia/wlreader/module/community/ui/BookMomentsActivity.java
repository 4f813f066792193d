/*
 * Shows a book's community page: a header with title, author, counts and a cover that is also
 * blurred into the background, above a ViewPager holding a post tab and an idea tab, each a
 * BookCommentListFragment. onCreate reads the book id from the extras, asks the presenter for post
 * info and builds the tabs; the presenter answers through initPostInfo, which fills the header,
 * keeps the info for the publish screen and rewrites the tab titles with real counts. An
 * InvitationRefreshBean on the event bus reloads that info after a delay, and the app bar's
 * collapse offset drives the toolbar's background alpha.
 */
package cn.lannenia.wlreader.module.community.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.common.BlurUtil;
import cn.lannenia.wlreader.basecomponent.statistic.v3statistic.StatisticsAgent;
import cn.lannenia.wlreader.basecomponent.statistic.v3statistic.StatisticsUtils;
import cn.lannenia.wlreader.common.component.SimpleFragmentAdapter;
import cn.lannenia.wlreader.common.mvp.ui.BaseActivity;
import cn.lannenia.wlreader.common.widget.SpecTextView;
import cn.lannenia.wlreader.common.widget.WeCommonNavigator;
import cn.lannenia.wlreader.common.widget.dialog.NormalDialog;
import cn.lannenia.wlreader.module.book.model.bean.Book;
import cn.lannenia.wlreader.module.community.presenter.BookMomentsPresenter;
import cn.lannenia.wlreader.module.community.view.IBookMomentsView;
import cn.lannenia.wlreader.module.mine.ui.LoginActivity;
import cn.lannenia.wlreader.module.reader.ui.ReadActivity;
import cn.lannenia.wlreader.netunit.bean.InvitationInfoBean;
import cn.lannenia.wlreader.netunit.eventbean.InvitationRefreshBean;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.lannenia.baselib.help.glide.GlideApp;
import com.lannenia.baselib.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookMomentsActivity extends BaseActivity<BookMomentsPresenter, IBookMomentsView> implements IBookMomentsView {
    @BindView(R.id.app_bar)
    AppBarLayout mAppBar;
    @BindView(R.id.coverDrop)
    ImageView mCoverDrop;
    @BindView(R.id.backdrop)
    ImageView mBackdrop;
    @BindView(R.id.toolbar_layout)
    ConstraintLayout mToolbarLayout;
    @BindView(R.id.bookTitle_txt)
    SpecTextView mBookTitleTxt;
    @BindView(R.id.cover_img)
    ETImageView mCoverImg;
    @BindView(R.id.bookName_txt)
    SpecTextView mBookNameTxt;
    @BindView(R.id.bookAuthor_txt)
    TextView mBookAuthorTxt;
    @BindView(R.id.hotNum_txt)
    TextView mHotNumTxt;
    @BindView(R.id.magic_tab)
    MagicIndicator mMagicTab;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.comment_layout)
    FrameLayout mCommentLayout;
    @BindView(R.id.comment_edit)
    TextView mCommentTxt;

    /**
     * Extras keys written by actionStart and read back in onCreate; the item-id string matches the
     * fragment's own argument key, but the two constants are separate.
     */
    private static final String ARG_ITEM_ID = "args_item_id";
    private static final String ARG_FROM_READ = "args_from_read";
    private WeCommonNavigator mCommonNavigator;
    /**
     * Holds the two tab fragments in tab order; the pager adapter receives a copy of this list,
     * not the list itself.
     */
    private List<BookCommentListFragment> mFragments = new ArrayList<>();
    private String mItemId;
    /**
     * Null until the first initPostInfo call.
     */
    private InvitationInfoBean.InvitationInfoBeans mInfoBeans;
    /**
     * False unless the caller passes true; onReadLayoutClicked uses it to choose between finishing
     * and opening the reader.
     */
    private boolean mFromRead;

    public static void actionStart(Context context, String itemId, boolean fromRead) {
        Intent intent = new Intent(context, BookMomentsActivity.class);
        intent.putExtra(ARG_ITEM_ID, itemId);
        intent.putExtra(ARG_FROM_READ, fromRead);
        context.startActivity(intent);
    }

    @Override
    protected Class<BookMomentsPresenter> getPresenterClass() {
        return BookMomentsPresenter.class;
    }

    @Override
    protected Class<IBookMomentsView> getViewClass() {
        return IBookMomentsView.class;
    }

    @Override
    public void initPostInfo(InvitationInfoBean.InvitationInfoBeans data) {
        // Kept for showCommentDialog, which reads title, author and cover from it; that dialog
        // needs this call to have run first.
        mInfoBeans = data;
        // Both title views get the same text, passed through avoidEmpty.
        mBookTitleTxt.setText(StringUtil.avoidEmpty(data.book_title));
        mBookNameTxt.setText(StringUtil.avoidEmpty(data.book_title));
        mBookAuthorTxt.setText(getString(R.string.book_moments_author, data.author));
        // Three counts fill one string resource, in the order idea amount, posts, fans.
        mHotNumTxt.setText(getString(R.string.moments_idea_comment_fans, data.idea_amount, data.posts, data.fan_amount));
        // Rounded display with a 2 dp corner radius, converted to pixels for the current screen
        // density.
        mCoverImg.setDisplayMode(ETImageView.DISPLAYMODE.ROUNDED);
        mCoverImg.setImageRoundedPixel(DensityUtil.dp2px(2));
        // Glide must not be started for an activity that is already finishing.
        if (!isFinishing()) {
            // Loaded as a Bitmap rather than straight into the view so that the one decoded image
            // can feed both the cover and the blurred backdrop.
            GlideApp.with(this)
                    .asBitmap()
                    .error(R.mipmap.img_book_default)
                    .load(data.cover)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            mCoverImg.setImageBitmap(bitmap);
                            // The same bitmap also feeds the blurred header background, with blur
                            // radius 5.
                            mCoverDrop.setImageBitmap(BlurUtil.toBlur(bitmap, 5));
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // On failure only the cover gets the error drawable; the blurred
                            // backdrop keeps whatever it showed before.
                            mCoverImg.setImageDrawable(errorDrawable);
                        }
                    });
        }
        // Uses mCommonNavigator, so initMagicTabs must have run before this callback arrives.
        notifyTitleChanged(data);
    }

    @OnClick(R.id.back_img)
    public void onBackImgClicked() {
        finish();
    }

    @OnClick({R.id.comment_layout})
    public void onCommentEditClicked() {
        // Statistics event carrying the book id; the numeric codes are passed on as they stand.
        StatisticsAgent.click(this, -1202, 88, "",
                StatisticsUtils.getArgs("book_id", mItemId), "");
        // Whether the user may post is decided inside the presenter; showCommentDialog and
        // showLoginDialog are the view callbacks open to it.
        mPresenter.handleSendPost();
    }

    @Override
    protected boolean isTranslucentStatus() {
        // Returning true makes the status bar translucent, so the header image can draw under it.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_moments);
        ButterKnife.bind(this);
        // Registered before the extras check, so an early finish still reaches the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        // This page view is sent before the extras check, so it is recorded even when the page
        // closes at once.
        StatisticsAgent.pageView(this, -1, 89);
        Bundle bundle = getIntent().getExtras();
        // Without extras there is no book id, so the page closes at once.
        if (null == bundle) {
            finish();
            return;
        }
        mItemId = bundle.getString(ARG_ITEM_ID);
        mFromRead = bundle.getBoolean(ARG_FROM_READ, false);
        // The request starts before the tabs exist; its result also rewrites the tab titles.
        mPresenter.getPostInfo(mItemId);
        initMagicTabs();
        JsonObject object = new JsonObject();
        object.addProperty("book_id", mItemId);
        // Second page view, this time with the book id packed as a JSON string.
        StatisticsAgent.pageView(this, -2, 88, "", object.toString());
    }

    @Override
    protected void onDestroy() {
        // The presenter is cleared before the bus unregisters; both must happen on each destroy,
        // including the early finish from onCreate.
        mPresenter.clear();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, which the handler needs because it posts onto a view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InvitationRefreshBean bean) {
        // Reload after 400 ms, the same delay the list fragments use for their own refresh on this
        // event.
        mBookNameTxt.postDelayed(() -> mPresenter.getPostInfo(mItemId), 400);
    }

    @Override
    public void showCommentDialog() {
        // Builds a Book from the stored id and the cached post info, so mInfoBeans must be
        // non-null when this runs.
        PublishCommentActivity.actionStart(this, new Book(mItemId,
                mInfoBeans.book_title, mInfoBeans.author, mInfoBeans.cover));
    }

    @Override
    public void showLoginDialog() {
        // The dialog text is written as literal escapes rather than string resources; the click
        // listener starts LoginActivity with this activity as its context.
        new NormalDialog(this)
                .title("\u53d1\u8868\u8bc4\u8bba\u9700\u767b\u5f55")
                .content("\u6839\u636e\u300a\u7f51\u7edc\u5b89\u5168\u6cd5\u300b\u793e\u533a\u53d1\u8a00\u89c4\u5b9a")
                .btnText("\u53d6\u6d88", "\u767b\u5f55")
                .setOnBtnClickListener(() -> LoginActivity.start(BookMomentsActivity.this))
                .show();
    }

    @OnClick(R.id.read_layout)
    public void onReadLayoutClicked() {
        StatisticsAgent.click(this, -1201, 88, "",
                StatisticsUtils.getArgs("book_id", mItemId), "");
        // Opened from the reader: closing returns to it instead of opening a second reader.
        if (mFromRead) {
            finish();
        } else {
            // The reader is opened with this book id and the source tag "invitation"; the other
            // literal arguments are passed as they stand.
            ReadActivity.startActivity("", mItemId, "0", "0", this, "invitation");
        }
    }

    /**
     * 初始化承载评论Tab和想法Tab的ViewPager
     */
    private void initMagicTabs() {
        // List order fixes tab order: index 0 holds posts (9) and index 1 ideas (16).
        mFragments.add(BookCommentListFragment.newInstance(mItemId, IBookMomentsView.BOOK_COMMENT));//帖子
        mFragments.add(BookCommentListFragment.newInstance(mItemId, IBookMomentsView.BOOK_IDEAS));//想法
        List<String> titleList = new ArrayList<>();
        // Counts show "0" until initPostInfo calls notifyTitleChanged with real numbers.
        titleList.add(getString(R.string.tab_book_comment, "0"));
        titleList.add(getString(R.string.tab_book_idea, "0"));
        // The copy of mFragments means later changes to that field do not reach the adapter.
        SimpleFragmentAdapter fragmentAdapter = new SimpleFragmentAdapter(getSupportFragmentManager(), new ArrayList<>(mFragments), titleList);
        // onPageSelected fires on page changes, so the comment bar's look before the first swipe
        // comes from the layout.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The comment input is shown only on tab 0, the post list.
                mCommentLayout.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setAdapter(fragmentAdapter);
        // Built from the same titleList as the pager adapter, so title indices line up with page
        // indices.
        mCommonNavigator = new WeCommonNavigator(this);
        mCommonNavigator.setTitles(titleList)
                .build();
        // A title tap moves the pager; ViewPagerHelper.bind below moves the indicator when the
        // user swipes, keeping the two in step both ways.
        mCommonNavigator.setOnTitleClickListener(index -> mViewPager.setCurrentItem(index));
        mMagicTab.setNavigator(mCommonNavigator);
        ViewPagerHelper.bind(mMagicTab, mViewPager);
        mCommentTxt.setText(getString(R.string.comment_input_hint));
        // The cast picks the AppBarLayout listener type for the lambda.
        mAppBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // verticalOffset runs from 0 (expanded) down to minus the total scroll range
            // (collapsed).
            int totalScroll = appBarLayout.getTotalScrollRange();
            // If the scroll range is 0 with offset 0, the float division gives NaN, and the int
            // cast in setTopBarTranslucent turns that into alpha 0.
            setTopBarTranslucent(totalScroll, verticalOffset);
        });
    }

    /**
     * 更新评论、想法Tab标题中的数量
     */
    private void notifyTitleChanged(InvitationInfoBean.InvitationInfoBeans data) {
        // Titles are rebuilt in the same order as initMagicTabs, posts first and ideas second, so
        // each count lands on its own tab.
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.tab_book_comment, data.posts));
        titles.add(getString(R.string.tab_book_idea, data.idea_amount));
        mCommonNavigator.setTitles(titles);
        // setTitles alone only swaps the data; the navigator needs this call before it redraws the
        // titles.
        mCommonNavigator.notifyDataSetChanged();
    }

    /**
     * 设置顶部透明度渐变效果
     *
     * @param scrollRange 滚动范围
     * @param offset      当前位置
     */
    private void setTopBarTranslucent(int scrollRange, int offset) {
        //根据偏移量的绝对值计算透明度比例
        float ratio = Math.abs(offset) * 1.0f / scrollRange;
        // Example: offset -150 with range 300 gives ratio 0.5; with an opaque white (alpha 255)
        // the alpha is 127.5, cast to 127.
        float mAlpha = ratio * (Color.alpha(ContextCompat.getColor(this, R.color.white)));
        //由于mAlpha是变化的，所以每次都要生成透明度渐变后的新颜色（RGB不变，只改变alpha）
        mToolbarLayout.setBackgroundColor(Color.argb((int) mAlpha, 255, 255, 255));
    }
}
