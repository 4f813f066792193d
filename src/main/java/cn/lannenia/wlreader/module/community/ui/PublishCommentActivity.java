/*
 * Lets the user write a comment and give a star rating for one book, then submits them through
 * PublishCommentPresenter. The caller starts it for a result with the Book in the "arg_book"
 * extra, and the screen closes at once if the book is missing. initView wires three Rx streams.
 * The first turns rating changes into a score label, the second enables the publish button only
 * while there is text, and the third turns throttled button clicks into a commit. The
 * CompositeDisposable holds all three, and onDestroy clears it. When the presenter reports
 * success, showCommentSuccess returns RESULT_OK to the caller and finishes.
 */
package cn.lannenia.wlreader.module.community.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.statistic.v3statistic.StatisticsAgent;
import cn.lannenia.wlreader.basecomponent.statistic.v3statistic.StatisticsUtils;
import cn.lannenia.wlreader.common.mvp.ui.BaseActivity;
import cn.lannenia.wlreader.module.book.model.bean.Book;
import cn.lannenia.wlreader.module.community.presenter.PublishCommentPresenter;
import cn.lannenia.wlreader.module.community.view.IPublishCommentView;

import com.google.gson.JsonObject;
import com.jakewharton.rxbinding3.view.RxView;
import com.jakewharton.rxbinding3.widget.RxRatingBar;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.lannenia.baselib.help.glide.GlideApp;
import com.lannenia.baselib.utils.StringUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class PublishCommentActivity extends BaseActivity<PublishCommentPresenter, IPublishCommentView> implements IPublishCommentView {

    @BindView(R.id.title_txt)
    TextView mTitleTxt;
    @BindView(R.id.action_btn)
    Button mActionBtn;
    @BindView(R.id.cover_img)
    ETImageView mCoverImg;
    @BindView(R.id.bookTitle_txt)
    TextView mBookTitleTxt;
    @BindView(R.id.bookAuthor_txt)
    TextView mBookAuthorTxt;
    @BindView(R.id.ratingBar)
    MaterialRatingBar mRatingBar;
    @BindView(R.id.ratingScore_txt)
    TextView mRatingScoreTxt;
    @BindView(R.id.content_txt)
    EditText mContentTxt;

    /**
     * Set in onCreate before initView runs; getArgs reads its item id when logging the publish
     * click.
     */
    private Book mBook;

    /**
     * Holds the three subscriptions made in initView so onDestroy can dispose them in one call.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * @param activity activity
     * @param book     图书
     */
    public static void actionStart(Activity activity, Book book) {
        Intent intent = new Intent(activity, PublishCommentActivity.class);
        intent.putExtra("arg_book", book);
        // Request code 1001 lets the caller match the RESULT_OK set in showCommentSuccess.
        activity.startActivityForResult(intent, 1001);
    }

    @Override
    protected Class<PublishCommentPresenter> getPresenterClass() {
        return PublishCommentPresenter.class;
    }

    @Override
    protected Class<IPublishCommentView> getViewClass() {
        return IPublishCommentView.class;
    }


    @OnClick({R.id.back_img})
    public void onBackImgClicked() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_comment);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        // Without extras or a book there is nothing to comment on, so the activity closes before
        // initView and the page-view log run.
        if (bundle == null) {
            finish();
            return;
        }
        mBook = (Book) bundle.getSerializable("arg_book");
        if (mBook == null) {
            finish();
            return;
        }
        initView(mBook);
        StatisticsAgent.pageView(this, -6L, 88, "", StatisticsUtils.getArgs("book_id", mBook.item_id));
    }

    private void initView(Book book) {
        mTitleTxt.setText(getString(R.string.comment_publish));
        mActionBtn.setVisibility(View.VISIBLE);
        mActionBtn.setText(getString(R.string.btn_publish));
        mBookTitleTxt.setText(book.display_name);
        mBookAuthorTxt.setText(book.author);
        mCoverImg.setDisplayMode(ETImageView.DISPLAYMODE.ROUNDED);
        mCoverImg.setImageRoundedPixel(DensityUtil.dp2px(2));
        GlideApp.with(this)
                .load(book.cover)
                .centerCrop()
                .placeholder(R.mipmap.img_book_default)
                .into(mCoverImg);
        //监听评分分数的变化
        Disposable ratingChanges = RxRatingBar.ratingChanges(mRatingBar)
                .skip(1)//舍去第一次的初始值事件
                .subscribe(rating -> {
                    // A rating below one star (0 or 0.5) is set to half a star, so the lowest
                    // score shown is 1.
                    if (rating < 1f) {
                        mRatingBar.setRating(.5f);
                    }
                    // The score is the star count doubled, read back from the bar after the clamp:
                    // 3.5 stars gives 7, and 0.5 gives 1.
                    int score = (int) (mRatingBar.getRating() * 2);
                    mRatingScoreTxt.setText(getString(R.string.comment_score, score));
                });

        // textChanges emits the current text on subscribe, so the button starts disabled for an
        // empty field and then follows each edit.
        Disposable contentTextChanges = RxTextView.textChanges(mContentTxt)
                .observeOn(AndroidSchedulers.mainThread())
                .map(CharSequence::toString)
                .subscribe(text -> mActionBtn.setEnabled(!StringUtil.isEmpty(text)));

        // After one click, any further clicks within the next 3 seconds are dropped, so a quick
        // double tap sends one commit.
        Disposable action = RxView.clicks(mActionBtn)
                .throttleFirst(3, TimeUnit.SECONDS)//3秒进制内多次点击, 只接收第一次
                .subscribe(o -> {
                    String comment = mContentTxt.getText().toString();
                    // The text is checked again at click time, so an empty comment is never sent
                    // even if a click gets through.
                    if (!StringUtil.isEmpty(comment)) {
                        int score = (int) (mRatingBar.getRating() * 2);
                        // The click is logged before the commit, using the book id and rating type
                        // from getArgs.
                        StatisticsAgent.click(this, -1601L, 88, "", getArgs(), "");
                        mPresenter.commitBookComment(comment, score, book.item_id);
                    }
                });
        mCompositeDisposable.add(ratingChanges);
        mCompositeDisposable.add(contentTextChanges);
        mCompositeDisposable.add(action);
    }

    private String getArgs() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("book_id", mBook.item_id);
        // "mark" when any stars are set and "none" for a rating of 0; because of the clamp above,
        // any rating change leaves at least half a star.
        jsonObject.addProperty("type", mRatingBar.getRating() > 0 ? "mark" : "none");
        return jsonObject.toString();
    }

    @Override
    protected void onDestroy() {
        // The presenter and the Rx subscriptions are released before super tears the activity
        // down.
        mPresenter.clear();
        mCompositeDisposable.clear();
        super.onDestroy();
    }

    @Override
    public void showCommentSuccess() {
        showToast(getString(R.string.comment_publish_success));
        // RESULT_OK tells the screen that called actionStart that the comment was published.
        setResult(RESULT_OK);
        finish();
    }
}
