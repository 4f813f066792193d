/*
 * Connects a BookDetailsActivity to the views of its layout and later detaches them, through
 * ButterKnife's Unbinder contract. The constructor finds each view by id under the source view,
 * casts it and stores it in a field of the activity. Five views also get a debouncing click
 * listener that calls an activity handler, and this object keeps those views so unbind can remove
 * the listeners. unbind is meant to run once, after construction, and a second call throws.
 * Utils.findRequiredView throws if the layout lacks any requested id, so the layout and this
 * binding must stay in step.
 */
package cn.lannenia.wlreader.module.book.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.common.widget.SpecTextView;

import com.google.android.material.appbar.AppBarLayout;
import com.lannenia.baselib.widget.CompoundTextView;
import com.lannenia.baselib.widget.flowtag.FlowTagLayout;
import com.zly.widget.CollapsedTextView;

public class BookDetailsActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null, which is how a repeated unbind is
     * detected.
     */
    private BookDetailsActivity target;

    /**
     * These are the views that carry click listeners. The constructor sets them together and
     * unbind clears them, so each listener can be removed before the reference is dropped.
     */
    private View view7f090049;
    private View view7f090395;
    private View view7f090059;
    private View view7f090297;
    private View view7f090078;

    /**
     * The window's decor view is the search root, so the activity must already have called
     * setContentView, or every lookup below fails.
     */
    @UiThread
    public BookDetailsActivity_ViewBinding(BookDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BookDetailsActivity_ViewBinding(final BookDetailsActivity target, View source) {
        this.target = target;

        // Holds each view that needs a click listener, whether or not it is also stored in a
        // field.
        View view;
        // findRequiredViewAsType looks up the id under source and casts it to the given class. The
        // quoted text names the field in the error raised when the view is missing or has another
        // type.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBar'", AppBarLayout.class);
        target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ConstraintLayout.class);
        target.mCoverDrop = Utils.findRequiredViewAsType(source, R.id.coverDrop, "field 'mCoverDrop'", ImageView.class);
        target.mCoverImg = Utils.findRequiredViewAsType(source, R.id.cover_img, "field 'mCoverImg'", ETImageView.class);
        target.mBookNameTxt = Utils.findRequiredViewAsType(source, R.id.bookName_txt, "field 'mBookNameTxt'", SpecTextView.class);
        target.mBookAuthorTxt = Utils.findRequiredViewAsType(source, R.id.bookAuthor_txt, "field 'mBookAuthorTxt'", TextView.class);
        target.mBookInfoTxt = Utils.findRequiredViewAsType(source, R.id.bookInfo_txt, "field 'mBookInfoTxt'", TextView.class);
        target.mBookTitleTxt = Utils.findRequiredViewAsType(source, R.id.bookTitle_txt, "field 'mBookTitleTxt'", SpecTextView.class);
        target.mBookLabelTag = Utils.findRequiredViewAsType(source, R.id.bookLabel_tag, "field 'mBookLabelTag'", FlowTagLayout.class);
        target.mBookScoreTxt = Utils.findRequiredViewAsType(source, R.id.bookScore_txt, "field 'mBookScoreTxt'", TextView.class);
        target.mScoreNumTxt = Utils.findRequiredViewAsType(source, R.id.scoreNum_txt, "field 'mScoreNumTxt'", TextView.class);
        target.mReaderNumTxt = Utils.findRequiredViewAsType(source, R.id.readerNum_txt, "field 'mReaderNumTxt'", TextView.class);
        target.mCollectTxt = Utils.findRequiredViewAsType(source, R.id.collect_txt, "field 'mCollectTxt'", TextView.class);
        target.mUserStatusTxt = Utils.findRequiredViewAsType(source, R.id.user_status_txt, "field 'mUserStatusTxt'", TextView.class);
        target.mStatusDescriptionTxt = Utils.findRequiredViewAsType(source, R.id.status_description_txt, "field 'mStatusDescriptionTxt'", TextView.class);
        target.mActionBtn = Utils.findRequiredViewAsType(source, R.id.action_btn, "field 'mActionBtn'", TextView.class);
        // The activity has no field for vip_icon. The view is looked up only to attach
        // onVipIconClicked.
        view = Utils.findRequiredView(source, R.id.vip_icon, "method 'onVipIconClicked'");
        view7f090049 = view;
        // ButterKnife's DebouncingOnClickListener suppresses rapid repeat clicks before calling
        // doClick, so a double tap reaches the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVipIconClicked();
            }
        });
        target.mBookBriefTxt = Utils.findRequiredViewAsType(source, R.id.bookBrief_txt, "field 'mBookBriefTxt'", CollapsedTextView.class);
        target.mLastReadChapterTxt = Utils.findRequiredViewAsType(source, R.id.lastReadChapter_txt, "field 'mLastReadChapterTxt'", TextView.class);
        // This view is both a field and a click target. It is found once with findRequiredView and
        // then cast with castView, rather than looked up twice.
        view = Utils.findRequiredView(source, R.id.totalChapter_txt, "field 'mTotalChapterTxt' and method 'onTotalChapterTxtClicked'");
        target.mTotalChapterTxt = Utils.castView(view, R.id.totalChapter_txt, "field 'mTotalChapterTxt'", TextView.class);
        view7f090395 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTotalChapterTxtClicked();
            }
        });
        // The shelf container takes the click, while addShelf_txt, bound just below, is the text
        // inside it.
        view = Utils.findRequiredView(source, R.id.addShelf_layout, "field 'mAddShelfLayout' and method 'onAddShelfLayoutClicked'");
        target.mAddShelfLayout = Utils.castView(view, R.id.addShelf_layout, "field 'mAddShelfLayout'", FrameLayout.class);
        view7f090059 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddShelfLayoutClicked();
            }
        });
        target.mAddShelfTxt = Utils.findRequiredViewAsType(source, R.id.addShelf_txt, "field 'mAddShelfTxt'", CompoundTextView.class);
        view = Utils.findRequiredView(source, R.id.read_btn, "field 'mReadBtn' and method 'onReadBtnClicked'");
        target.mReadBtn = Utils.castView(view, R.id.read_btn, "field 'mReadBtn'", TextView.class);
        view7f090297 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onReadBtnClicked();
            }
        });
        // Like vip_icon, back_img is bound only for its click, so unbind clears its listener but
        // has no activity field to null.
        view = Utils.findRequiredView(source, R.id.back_img, "method 'onBackImgClicked'");
        view7f090078 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackImgClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local so the field can be nulled first, which makes any later
        // unbind call fail the check.
        BookDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Every view field set in the constructor is nulled here, so the activity no longer holds
        // views after unbinding.
        target.mRefreshLayout = null;
        target.mAppBar = null;
        target.mToolbarLayout = null;
        target.mCoverDrop = null;
        target.mCoverImg = null;
        target.mBookNameTxt = null;
        target.mBookAuthorTxt = null;
        target.mBookInfoTxt = null;
        target.mBookTitleTxt = null;
        target.mBookLabelTag = null;
        target.mBookScoreTxt = null;
        target.mScoreNumTxt = null;
        target.mReaderNumTxt = null;
        target.mCollectTxt = null;
        target.mUserStatusTxt = null;
        target.mStatusDescriptionTxt = null;
        target.mActionBtn = null;
        target.mBookBriefTxt = null;
        target.mLastReadChapterTxt = null;
        target.mTotalChapterTxt = null;
        target.mAddShelfLayout = null;
        target.mAddShelfTxt = null;
        target.mReadBtn = null;

        // Each listener captures target, so clearing it stops the view from referencing the
        // activity, and then the view reference itself is dropped.
        view7f090049.setOnClickListener(null);
        view7f090049 = null;
        view7f090395.setOnClickListener(null);
        view7f090395 = null;
        view7f090059.setOnClickListener(null);
        view7f090059 = null;
        view7f090297.setOnClickListener(null);
        view7f090297 = null;
        view7f090078.setOnClickListener(null);
        view7f090078 = null;
    }
}
