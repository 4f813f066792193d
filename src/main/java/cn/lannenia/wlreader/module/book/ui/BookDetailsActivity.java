package cn.lannenia.wlreader.module.book.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.common.BlurUtil;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.statistic.v3statistic.StatisticsAgent;
import cn.lannenia.wlreader.common.mvp.ui.BaseActivity;
import cn.lannenia.wlreader.common.widget.SpecTextView;
import cn.lannenia.wlreader.module.book.component.adapter.BookLabelAdapter;
import cn.lannenia.wlreader.module.book.model.bean.Book;
import cn.lannenia.wlreader.module.book.model.bean.BookDetailMultiBean;
import cn.lannenia.wlreader.module.book.model.data.BookDetailBean;
import cn.lannenia.wlreader.module.book.presenter.BookDetailPresenter;
import cn.lannenia.wlreader.module.book.view.IBookDetailView;
import cn.lannenia.wlreader.module.mine.ui.MemberInfoActivity;
import cn.lannenia.wlreader.module.reader.ui.ReadActivity;
import cn.lannenia.wlreader.netunit.bean.MemberShipBean;
import cn.lannenia.wlreader.netunit.eventbean.InvitationRefreshBean;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.lannenia.baselib.help.glide.GlideApp;
import com.lannenia.baselib.utils.ActivityUtil;
import com.lannenia.baselib.utils.StringUtil;
import com.lannenia.baselib.widget.CompoundTextView;
import com.lannenia.baselib.widget.flowtag.FlowTagLayout;
import com.zly.widget.CollapsedTextView;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookDetailsActivity extends BaseActivity<BookDetailPresenter,IBookDetailView> implements IBookDetailView {
    @BindView(R.id.app_bar)
    AppBarLayout mAppBar;
    @BindView(R.id.cover_img)
    ETImageView mCoverImg;
    @BindView(R.id.bookName_txt)
    SpecTextView mBookNameTxt;
    @BindView(R.id.user_status_txt)
    TextView mUserStatusTxt;
    @BindView(R.id.status_description_txt)
    TextView mStatusDescriptionTxt;
    @BindView(R.id.action_btn)
    TextView mActionBtn;
    @BindView(R.id.bookScore_txt)
    TextView mBookScoreTxt;
    @BindView(R.id.scoreNum_txt)
    TextView mScoreNumTxt;
    @BindView(R.id.readerNum_txt)
    TextView mReaderNumTxt;
    @BindView(R.id.collect_txt)
    TextView mCollectTxt;
    @BindView(R.id.addShelf_layout)
    FrameLayout mAddShelfLayout;
    @BindView(R.id.bookAuthor_txt)
    TextView mBookAuthorTxt;
    @BindView(R.id.bookInfo_txt)
    TextView mBookInfoTxt;
    @BindView(R.id.lastReadChapter_txt)
    TextView mLastReadChapterTxt;
    @BindView(R.id.read_btn)
    TextView mReadBtn;
    @BindView(R.id.totalChapter_txt)
    TextView mTotalChapterTxt;
    @BindView(R.id.bookBrief_txt)
    CollapsedTextView mBookBriefTxt;
    @BindView(R.id.addShelf_txt)
    CompoundTextView mAddShelfTxt;
    @BindView(R.id.bookLabel_tag)
    FlowTagLayout mBookLabelTag;
    @BindView(R.id.coverDrop)
    ImageView mCoverDrop;
    @BindView(R.id.bookTitle_txt)
    SpecTextView mBookTitleTxt;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.toolbar_layout)
    ConstraintLayout mToolbarLayout;

    private BookDetailFragment mBookDetailFragment;
    private CopyrightViewHolder mViewHolder;
    /**
     * Null until the first initBookInfo call, so the read and chapter-list click handlers return
     * early until then.
     */
    private BookDetailBean.BookDetailBeans mBookDetail;
    private String mBookId;
    private View mFooterView;

    public static void actionStart(Context context,String bookId){
        actionStart(context,bookId,"");
    }

    /**
     * momentsId is stored under arg_record_id and reaches the presenter through attachKey in
     * onCreate; the two-argument overload sends an empty string.
     */
    public static void actionStart(Context context,String bookId,String momentsId){
        Intent intent = new Intent(context,BookDetailsActivity.class);
        intent.putExtra("arg_book_id",bookId);
        intent.putExtra("arg_record_id",momentsId);
        context.startActivity(intent);
    }

    /**
     * Entry name used by the older book screens.
     */
    public static void start(Activity activity, String bookId) {
        actionStart(activity, bookId);
    }

    /**
     * Entry name used by the older book screens; the recommendation id goes where actionStart
     * puts its third argument.
     */
    public static void startWithRecId(Activity activity, String bookId, String recId) {
        actionStart(activity, bookId, recId);
    }

    @Override
    protected Class<BookDetailPresenter> getPresenterClass() {
        return BookDetailPresenter.class;
    }

    @Override
    protected Class<IBookDetailView> getViewClass() {
        return IBookDetailView.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_books_detail);
        ButterKnife.bind(this);
        // Registration happens before the extras check, which keeps the unconditional unregister
        // in onDestroy matched even when the screen finishes at once.
        EventBus.getDefault().register(this);

        Bundle extras = getIntent().getExtras();
        // Without extras there is no book id, so the screen closes and neither the load nor
        // initView runs.
        if (extras != null){
            mBookId = extras.getString("arg_book_id");
            String momentsId = extras.getString("arg_record_id");
            mPresenter.attachKey(mBookId, momentsId);
            // The load is requested before initView builds the fragment and footer holder that
            // initBookInfo and initMultiRecommendList use.
            mPresenter.getBookDetailInfo();
            initView();
        }else {
            finish();
        }
    }

    private void initBasicBookInfo(Book bookInfo){
        // Skips all updates for a null book or a finishing activity; the text views then keep
        // their previous values.
        if (bookInfo != null && !isFinishing()){
            String complete;
            if (bookInfo.completed){
                complete = getString(R.string.book_complete);
            }else {
                complete = getString(R.string.book_series);
            }

            mScoreNumTxt.setText(getString(R.string.book_score_count,bookInfo.counter_score));
            mBookScoreTxt.setText(String.valueOf(bookInfo.book_score));
            // When book_score equals the no-score placeholder string, the text is shown at 16sp
            // instead of the layout's size.
            if (StringUtil.equals(bookInfo.book_score,getString(R.string.book_no_score_now))){
                mBookScoreTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            }
            mBookNameTxt.setText(StringUtil.avoidEmpty(bookInfo.display_name));
            mBookTitleTxt.setText(StringUtil.avoidEmpty(bookInfo.display_name));

            mBookAuthorTxt.setText(getString(R.string.book_moments_author,bookInfo.author));
            // The book_info_words_price format takes the completion label picked above, the
            // formatted word count and the price, in that order.
            mBookInfoTxt.setText(getString(R.string.book_info_words_price,complete,bookInfo.getWordCount(),bookInfo.price));
            mBookBriefTxt.setText(bookInfo.brief);
            mBookBriefTxt.setExpandedText(getString(R.string.book_expand));
            mBookBriefTxt.setCollapsedText(getString(R.string.book_collapse));

            mViewHolder.mCopyrightNameTxt.setText(StringUtil.avoidEmpty(bookInfo.copyright_desc));
            mTotalChapterTxt.setText(getString(R.string.book_chapter_total,bookInfo.chapter_count));

            mCoverImg.setDisplayMode(ETImageView.DISPLAYMODE.ROUNDED);
            mCoverImg.setImageRoundedPixel(DensityUtil.dp2px(2));

            if (!isFinishing()){
                // Glide loads the cover as a Bitmap so one decoded image can feed both the rounded
                // cover and the blurred backdrop; R.mipmap.img_book_default is the error image.
                GlideApp.with(this).asBitmap().error(R.mipmap.img_book_default).load(bookInfo.cover).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        mCoverImg.setImageBitmap(resource);
                        // The backdrop behind the header shows a blurred copy of the same bitmap,
                        // built by BlurUtil.toBlur with 2 as its second argument.
                        mCoverDrop.setImageBitmap(BlurUtil.toBlur(resource,2));
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // On failure only the cover gets the error drawable, so the backdrop keeps
                        // whatever image it already held.
                        mCoverImg.setImageDrawable(errorDrawable);
                    }
                });
                // Labels are rebuilt with a new adapter on each detail load, so a refresh replaces
                // the old tags instead of adding to them.
                initBookLabels(bookInfo.tag);
            }
        }
    }

    private void initBookLabels(String tag) {
        if (StringUtil.isEmpty(tag)){
            return;
        }
        // The tag string is comma-separated, for example "a,b" gives ["a","b"]; String.split drops
        // trailing empty pieces but keeps empty ones in the middle, so "a,,b" yields an empty tag.
        List<String> tagList = Arrays.asList(tag.split(","));
        BookLabelAdapter adapter = new BookLabelAdapter(this);
        mBookLabelTag.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_NONE);
        mBookLabelTag.setAdapter(adapter);
        adapter.clearAndAddAll(tagList);
    }

    private void initLastReadChapter(Book lastChapter){
        // A last-read chapter counts only if it has a non-empty chapter_name; the label then shows
        // chapter_order and the read button switches to the continue-reading text.
        if (lastChapter != null && !StringUtil.isEmpty(lastChapter.chapter_name)){
            mLastReadChapterTxt.setText(getString(R.string.book_read_chapter_count,lastChapter.chapter_order));
            mReadBtn.setText(getString(R.string.book_continue_read));
        }else {
            // The read button is not changed here, so it keeps the text set in the layout.
            mLastReadChapterTxt.setVisibility(View.GONE);
        }
    }

    private void initView() {

        // Every StatisticsAgent call in this class passes 87; the view ids -1002, -1003 and -1004
        // logged here are also given to the fragment in initBookInfo.
        StatisticsAgent.pageView(this, -1L,87,"",getBookIdArgs(mBookId));
        StatisticsAgent.view(this, -1002L,87,"",getBookIdArgs(mBookId));
        StatisticsAgent.view(this, -1003L,87,"",getBookIdArgs(mBookId));
        StatisticsAgent.view(this, -1004L,87);

        mRefreshLayout.setProgressViewOffset(true,-20,100);
        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this,R.color.colorAccent),ContextCompat.getColor(this,R.color.colorAccentLight));
        // A pull reloads only the details; initBookInfo stops the spinner when the result arrives.
        mRefreshLayout.setOnRefreshListener(() -> mPresenter.getBookDetailInfo());

        mBookDetailFragment = BookDetailFragment.newInstance(mBookId);
        ActivityUtil.addFragmentToActivity(getSupportFragmentManager(),mBookDetailFragment,R.id.moments_frame);

        // The footer is inflated now but attached only in initMultiRecommendList, after the
        // recommendation list is set.
        mFooterView = LayoutInflater.from(this).inflate(R.layout.item_footer_book_copyright,null);
        mViewHolder = new CopyrightViewHolder(mFooterView);

        // The listener receives the current offset on each app bar move, from 0 when fully
        // expanded down to minus the total scroll range when collapsed.
        mAppBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> setTopBarTranslucent(appBarLayout.getTotalScrollRange(), verticalOffset));
    }

    // Fades the toolbar background in as the app bar collapses; refresh only works when fully expanded.
    private void setTopBarTranslucent(int scrollRange,int verticalOffset) {
        // Example: range 400 and offset -200 give progress 0.5, and if the white color's alpha is
        // 255 the result is (int)127.5 = 127. A range of 0 with offset 0 gives NaN, which the int
        // cast turns into alpha 0.
        float progress = Math.abs(verticalOffset * 1.0f) / scrollRange;
        int currentAlpha = (int)(Color.alpha(ContextCompat.getColor(this, R.color.white)) * progress);
        // The offset is 0 only when fully expanded, so a pull gesture in any collapsed state
        // cannot start a refresh.
        mRefreshLayout.setEnabled(verticalOffset >= 0);
        mToolbarLayout.setBackgroundColor(Color.argb(currentAlpha,255,255,255));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InvitationRefreshBean bean){
        // Posted on the main thread by the subscription mode, so the reload starts from the UI
        // thread like the refresh gesture.
        mPresenter.getBookDetailInfo();
    }

    @Override
    public void initBookInfo(BookDetailBean.BookDetailBeans bookDetail) {
        mRefreshLayout.setRefreshing(false);
        // Counts below 100 show the book_newer string at 16sp instead of the formatted count at
        // 19sp; exactly 100 already shows the count.
        mReaderNumTxt.setText(bookDetail.counter_reader >= 100 ? bookDetail.getReaderCount() : getString(R.string.book_newer)
        );
        mReaderNumTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, bookDetail.counter_reader >= 100 ? 19 : 16);
        mCollectTxt.setText(bookDetail.getAddShelfCount());
        // The membership reply arrives through showVipInfo, which fills the status line and action
        // button.
        mPresenter.getVipExpireTime();
        this.mBookDetail = bookDetail;
        // A book already on the shelf disables the add layout, so onAddShelfLayoutClicked can only
        // run for books not on the shelf.
        mAddShelfTxt.setText(getString(bookDetail.in_shelf ?  R.string.book_shelf_added :R.string.add_shelf));
        mAddShelfLayout.setEnabled(!bookDetail.in_shelf);
        initBasicBookInfo(bookDetail.basic_book_info);
        initLastReadChapter(bookDetail.last_read_chapter);
        // Passes the view ids logged in initView to the fragment.
        mBookDetailFragment.setStatisticCID(-1004,-1002,-1003);
        mBookDetailFragment.initBookMoments(bookDetail.posts,bookDetail.post_amount,bookDetail.basic_book_info);
    }

    @Override
    public void initMultiRecommendList(List<BookDetailMultiBean> trendList) {
        mBookDetailFragment.initRecommendList(trendList,-1008,87);
        mBookDetailFragment.addFooterView(mFooterView);
    }

    @Override
    public void showAddShelfSuccess() {
        showToast(getString(R.string.book_add_shelf_success));
        mAddShelfTxt.setText(getString(R.string.book_shelf_added));
        // Same end state as initBookInfo with in_shelf true, so a later refresh keeps the layout
        // disabled.
        mAddShelfLayout.setEnabled(false);
    }

    @Override
    public void showVipInfo(MemberShipBean.MemberShipBeans memberShipBean) {
        mActionBtn.setText(memberShipBean.sub_desc);
        mUserStatusTxt.setText(memberShipBean.title);
        mStatusDescriptionTxt.setText(memberShipBean.main_desc);
    }

    @OnClick(R.id.read_btn)
    public void onReadBtnClicked() {
        // Clicks before the first detail load do nothing.
        if(mBookDetail == null){
            return;
        }
        Book bookInfo = mBookDetail.basic_book_info;
        if(bookInfo != null){
            String token = AccountPreference.getInstance(this).getAuthToken();
            // The click event is logged before the chapter checks, so it is counted even when
            // neither chapter exists and nothing opens.
            StatisticsAgent.click(this, -1006L, 87, "", getBookIdArgs(mBookId),"");
            Book lastReadChapter = mBookDetail.last_read_chapter;
            // The last-read chapter wins over the first chapter; with neither, the reader is not
            // opened.
            if(lastReadChapter != null){
                ReadActivity.startActivity(token, bookInfo.mask_book_id,lastReadChapter.mask_chapter_id,null, this,"bookdetail");
            }else {
                Book firstChapter = mBookDetail.first_chapter;
                if (firstChapter != null){
                    ReadActivity.startActivity(token, bookInfo.mask_book_id,firstChapter.mask_chapter_id,null, this,"bookdetail");
                }
            }
        }
    }

    @OnClick(R.id.addShelf_layout)
    public void onAddShelfLayoutClicked() {
        StatisticsAgent.click(this, -1007L,87,"",getBookIdArgs(mBookId),"");
        mPresenter.addBookShelf();
    }

    public String getBookIdArgs(String bookId) {
        JsonObject jsonObjct = new JsonObject();
        jsonObjct.addProperty("book_id",bookId);
        return jsonObjct.toString();
    }

    @OnClick(R.id.totalChapter_txt)
    public void onTotalChapterTxtClicked() {
        if(mBookDetail == null){
            return;
        }
        Book bookInfo = mBookDetail.basic_book_info;
        if(bookInfo != null){
            String maskChapterId = "";
            Book lastReadChapter = mBookDetail.last_read_chapter;
            if(lastReadChapter != null){
                maskChapterId = lastReadChapter.mask_chapter_id;
            }

            // maskChapterId starts as "", so this branch runs only when a last-read chapter exists
            // but its mask_chapter_id is null; both branches then pass an empty string or the id.
            if (maskChapterId == null){
                BookDirActivity.start(this,bookInfo.mask_book_id,"");
            }else {
                BookDirActivity.start(this,bookInfo.mask_book_id,maskChapterId);
            }

        }
    }

    @OnClick(R.id.vip_icon)
    public void onVipIconClicked() {
        // Opens the membership screen with the book id and the book_detail source tag.
        MemberInfoActivity.actionStart(this,"book_detail",mBookId);
        StatisticsAgent.click(this, -1001L,87);
    }

    @OnClick(R.id.back_img)
    public void onBackImgClicked() {
        onBackPressed();
    }

    @Override
    protected boolean isTranslucentStatus() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the presenter is cleared and the base class tears down, so no event
        // reaches this activity during or after teardown.
        EventBus.getDefault().unregister(this);
        mPresenter.clear();
        super.onDestroy();
    }

    static class CopyrightViewHolder {
        @BindView(R.id.copyright_txt)
        TextView mCopyrightNameTxt;

        CopyrightViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
