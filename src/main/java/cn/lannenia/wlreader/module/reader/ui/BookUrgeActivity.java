/*
 * Shows a book's update-urging page: onCreate reads the book id from the launch extras, hands it
 * to BookUrgePresenter and embeds a BookDetailFragment for the same id. The presenter answers
 * through the IBookUrgeView callbacks, which fill the header, load the cover and pass posts and
 * recommendations on to the embedded fragment. Tapping the urge button sends the request through
 * the presenter, and either reply leaves the button disabled. Scrolling the app bar fades a white
 * background into the toolbar.
 */
package cn.lannenia.wlreader.module.reader.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.statistic.v3statistic.StatisticsAgent;
import cn.lannenia.wlreader.common.mvp.ui.BaseActivity;
import cn.lannenia.wlreader.common.widget.SpecTextView;
import cn.lannenia.wlreader.module.book.model.bean.Book;
import cn.lannenia.wlreader.module.book.model.bean.BookDetailMultiBean;
import cn.lannenia.wlreader.module.book.ui.BookDetailFragment;
import cn.lannenia.wlreader.module.main.ui.MainHomeActivity;
import cn.lannenia.wlreader.module.reader.model.bean.UrgeBookBean;
import cn.lannenia.wlreader.module.reader.presenter.BookUrgePresenter;
import cn.lannenia.wlreader.module.reader.view.IBookUrgeView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonObject;
import com.lannenia.baselib.help.glide.GlideApp;
import com.lannenia.baselib.utils.ActivityUtil;
import com.lannenia.baselib.utils.DateUtil;
import com.lannenia.baselib.utils.StringUtil;

import java.util.List;

/**
 * 作品信息： 催更页.
 *
 */
public class BookUrgeActivity extends BaseActivity<BookUrgePresenter, IBookUrgeView> implements IBookUrgeView {

    @BindView(R.id.app_bar)
    AppBarLayout mAppBar;
    @BindView(R.id.toolbar_layout)
    ConstraintLayout mToolbarLayout;
    @BindView(R.id.coverDrop)
    ImageView mCoverDrop;
    @BindView(R.id.title_txt)
    SpecTextView mTitleTxt;
    @BindView(R.id.bookStatus_txt)
    SpecTextView mBookStatusTxt;
    @BindView(R.id.subTitle_txt)
    TextView mSubTitleTxt;
    @BindView(R.id.urge_btn)
    Button mUrgeBtn;

    private BookDetailFragment mBookDetailFragment;
    private String mBookId;

    @Override
    protected boolean isTranslucentStatus() {
        return true;
    }

    @Override
    protected Class<BookUrgePresenter> getPresenterClass() {
        return BookUrgePresenter.class;
    }

    @Override
    protected Class<IBookUrgeView> getViewClass() {
        return IBookUrgeView.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_end);
        ButterKnife.bind(this);
        // Without extras there is no book id, so the page closes before the presenter gets a key
        // or is asked to load anything.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
            return;
        }
        // The key must match the extra written by actionStart; a missing key yields null, which is
        // handed to the presenter as is.
        mBookId = bundle.getString("arg_book_id");
        mPresenter.attachKey(mBookId);
        mPresenter.getBookUrgeInfo();

        // The info callback below calls methods on this fragment, so it relies on the field being
        // assigned by the time the presenter replies.
        mBookDetailFragment = BookDetailFragment.newInstance(mBookId);
        ActivityUtil.addFragmentToActivity(getSupportFragmentManager(), mBookDetailFragment, R.id.moments_frame);
        // Each offset change recomputes the toolbar tint from how far the bar has collapsed.
        mAppBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {  //添加滑动监听
            setTopBarTranslucent(appBarLayout.getTotalScrollRange(), verticalOffset);
        });
    }

    @Override
    public void initUrgeUpdateInfo(UrgeBookBean.UrgeBookBeans urgingBookInfo) {
        // A complete_status of 1 selects the completed strings, shows read_desc and hides the urge
        // button; any other value shows the writing text and the last update time formatted as
        // yyyy.MM.dd HH:mm.
        if (urgingBookInfo.complete_status == 1) {
            mTitleTxt.setText(getString(R.string.book_completed));
            mBookStatusTxt.setText(getString(R.string.book_completed));
            mSubTitleTxt.setText(StringUtil.avoidEmpty(urgingBookInfo.read_desc));
        } else {
            mTitleTxt.setText(getString(R.string.book_author_labor_write));
            mBookStatusTxt.setText(getString(R.string.book_author_labor_write));
            mSubTitleTxt.setText(getString(R.string.book_last_update_time, DateUtil.getStringByFormat(urgingBookInfo.update_time, "yyyy.MM.dd HH:mm")));
        }

        //统计
        StatisticsAgent.pageView(this, -5L, 88, ""
                , getBookIdArgs(mBookId, urgingBookInfo.complete_status));

        mUrgeBtn.setVisibility(urgingBookInfo.complete_status == 1 ? View.GONE : View.VISIBLE);
        // If the cover fails to load, the default book image is shown instead.
        GlideApp.with(this).asBitmap().error(R.mipmap.img_book_default).load(urgingBookInfo.cover).into(mCoverDrop);
        // A Book built from the loaded info lets the embedded fragment show the posts alongside
        // this book's id, name, author and cover.
        Book book = new Book(urgingBookInfo.book_id, urgingBookInfo.book_name, urgingBookInfo.author, urgingBookInfo.cover);
        mBookDetailFragment.setStatisticCID(-1505, -1504, -1006);
        mBookDetailFragment.initBookMoments(urgingBookInfo.posts, urgingBookInfo.post_amount, book);
    }

    @Override
    public void initMultiRecommendList(List<BookDetailMultiBean> list) {
        mBookDetailFragment.initRecommendList(list, -1502, 88);
    }

    @Override
    public void showUrgeUpdateSuccess() {
        showToast(R.string.book_urge_success);
        mUrgeBtn.setEnabled(false);
        mUrgeBtn.setText(R.string.btn_urged);
    }

    /**
     * Unlike success, no toast is shown, but the button is locked the same way, so no further
     * request goes out from it after a reply.
     */
    @Override
    public void showUrgeUpdateFailed() {
        mUrgeBtn.setEnabled(false);
        mUrgeBtn.setText(R.string.btn_urged);
    }

    @OnClick(R.id.back_img)
    public void onBackImgClicked() {
        onBackPressed();
    }

    @OnClick(R.id.backShelf_layout)
    public void onShelfLayoutClicked() {
        MainHomeActivity.actionStart(this, "shelf");
    }

    @OnClick(R.id.urge_btn)
    public void onUrgeBtnClicked() {
        StatisticsAgent.click(this, -1501L, 88);
        mPresenter.urgeBookUpdate();
    }

    /**
     * Starts the page with the book id under the extra key onCreate reads, then plays a
     * slide-in-from-right transition.
     */
    public static void actionStart(Activity activity, String bookId) {
        Intent intent = new Intent(activity, BookUrgeActivity.class);
        intent.putExtra("arg_book_id", bookId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * Alpha is the absolute offset over the total scroll range, scaled by the white resource's
     * alpha: a range of 400 and an offset of -200 give 0.5, and with opaque white (255) that is
     * 127.5, truncated to 127, so the bar is about half white.
     */
    private void setTopBarTranslucent(int totalScrollRange, int verticalOffset) {
        float alpha = Math.abs(verticalOffset * 1f) / totalScrollRange;
        int fullAlpha = Color.alpha(ContextCompat.getColor(this, R.color.white));
        int endDarkColor = (int) (alpha * fullAlpha);
        mToolbarLayout.setBackgroundColor(Color.argb(endDarkColor, 255, 255, 255));
    }

    /**
     * Builds the page-view statistic argument as JSON; book id "123" with status 0 gives
     * {"book_id":"123","type":0}.
     */
    public String getBookIdArgs(String bookId, int completeStatus) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("book_id", bookId);
        jsonObject.addProperty("type", completeStatus);
        return jsonObject.toString();
    }
}
