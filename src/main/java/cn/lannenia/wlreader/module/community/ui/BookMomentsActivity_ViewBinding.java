/*
 * Connects BookMomentsActivity to its layout by looking up each required view by id, casting it to
 * the field's type and storing it in the activity's fields. Three views also get click listeners
 * that call the activity's handler methods. The binding keeps those three views so unbind can
 * later detach their listeners. unbind clears every field and listener, and it works once, since a
 * second call throws.
 */
package cn.lannenia.wlreader.module.community.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.common.widget.SpecTextView;

import com.google.android.material.appbar.AppBarLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class BookMomentsActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, which also uses null to detect an earlier unbind.
     */
    private BookMomentsActivity target;
    /**
     * Held only so unbind can remove the click listener set on this view.
     */
    private View commentLayoutView;
    private View backImgView;
    private View readLayoutView;

    @UiThread
    public BookMomentsActivity_ViewBinding(BookMomentsActivity target) {
        // The decor view is used as the search root, so the activity's content view must be set
        // already or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BookMomentsActivity_ViewBinding(final BookMomentsActivity target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing or the view has another type, and the
        // quoted text names the field in that error.
        target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBar'", AppBarLayout.class);
        target.mCoverDrop = Utils.findRequiredViewAsType(source, R.id.coverDrop, "field 'mCoverDrop'", ImageView.class);
        target.mBackdrop = Utils.findRequiredViewAsType(source, R.id.backdrop, "field 'mBackdrop'", ImageView.class);
        target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ConstraintLayout.class);
        target.mBookTitleTxt = Utils.findRequiredViewAsType(source, R.id.bookTitle_txt, "field 'mBookTitleTxt'", SpecTextView.class);
        target.mCoverImg = Utils.findRequiredViewAsType(source, R.id.cover_img, "field 'mCoverImg'", ETImageView.class);
        target.mBookNameTxt = Utils.findRequiredViewAsType(source, R.id.bookName_txt, "field 'mBookNameTxt'", SpecTextView.class);
        target.mBookAuthorTxt = Utils.findRequiredViewAsType(source, R.id.bookAuthor_txt, "field 'mBookAuthorTxt'", TextView.class);
        target.mHotNumTxt = Utils.findRequiredViewAsType(source, R.id.hotNum_txt, "field 'mHotNumTxt'", TextView.class);
        target.mMagicTab = Utils.findRequiredViewAsType(source, R.id.magic_tab, "field 'mMagicTab'", MagicIndicator.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        View view;
        // comment_layout is both a field and a click target, so it is found once as a plain View,
        // then cast for the field and kept for unbind.
        view = Utils.findRequiredView(source, R.id.comment_layout, "field 'mCommentLayout' and method 'onCommentEditClicked'");
        target.mCommentLayout = Utils.castView(view, R.id.comment_layout, "field 'mCommentLayout'", FrameLayout.class);
        commentLayoutView = view;
        // The debouncing listener filters rapid repeat taps so a double tap reaches
        // onCommentEditClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCommentEditClicked();
            }
        });
        target.mCommentTxt = Utils.findRequiredViewAsType(source, R.id.comment_edit, "field 'mCommentTxt'", TextView.class);
        // back_img and read_layout have no field on the activity, so only the listener and the
        // reference kept for unbind are set.
        view = Utils.findRequiredView(source, R.id.back_img, "method 'onBackImgClicked'");
        backImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackImgClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.read_layout, "method 'onReadLayoutClicked'");
        readLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReadLayoutClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BookMomentsActivity target = this.target;
        // A second unbind fails here instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAppBar = null;
        target.mCoverDrop = null;
        target.mBackdrop = null;
        target.mToolbarLayout = null;
        target.mBookTitleTxt = null;
        target.mCoverImg = null;
        target.mBookNameTxt = null;
        target.mBookAuthorTxt = null;
        target.mHotNumTxt = null;
        target.mMagicTab = null;
        target.mViewPager = null;
        target.mCommentLayout = null;
        target.mCommentTxt = null;

        // Removing the listeners drops their captured reference to the activity, so views that
        // outlive the binding no longer keep it reachable.
        commentLayoutView.setOnClickListener(null);
        commentLayoutView = null;
        backImgView.setOnClickListener(null);
        backImgView = null;
        readLayoutView.setOnClickListener(null);
        readLayoutView = null;
    }
}
