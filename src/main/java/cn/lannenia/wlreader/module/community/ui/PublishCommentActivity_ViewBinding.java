/*
 * Binds PublishCommentActivity's annotated view fields to the views with matching ids and routes
 * back_img clicks to onBackImgClicked. The one-argument constructor uses the window's decor view
 * as the search root. Each required lookup fails when its view is absent or has the wrong type.
 * unbind undoes this by clearing every field and the back button listener, and it may run only
 * once.
 */
package cn.lannenia.wlreader.module.community.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.R;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class PublishCommentActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, which is how a second unbind call is detected.
     */
    private PublishCommentActivity target;

    /**
     * Kept so unbind can detach the back button's click listener.
     */
    private View view7f090078;

    @UiThread
    public PublishCommentActivity_ViewBinding(PublishCommentActivity target) {
        // The decor view is the root, so the whole activity layout is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PublishCommentActivity_ViewBinding(final PublishCommentActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field in the error raised when a view is missing or has
        // another type.
        target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'mTitleTxt'", TextView.class);
        target.mActionBtn = Utils.findRequiredViewAsType(source, R.id.action_btn, "field 'mActionBtn'", Button.class);
        target.mCoverImg = Utils.findRequiredViewAsType(source, R.id.cover_img, "field 'mCoverImg'", ETImageView.class);
        target.mBookTitleTxt = Utils.findRequiredViewAsType(source, R.id.bookTitle_txt, "field 'mBookTitleTxt'", TextView.class);
        target.mBookAuthorTxt = Utils.findRequiredViewAsType(source, R.id.bookAuthor_txt, "field 'mBookAuthorTxt'", TextView.class);
        target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'mRatingBar'", MaterialRatingBar.class);
        target.mRatingScoreTxt = Utils.findRequiredViewAsType(source, R.id.ratingScore_txt, "field 'mRatingScoreTxt'", TextView.class);
        target.mContentTxt = Utils.findRequiredViewAsType(source, R.id.content_txt, "field 'mContentTxt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.back_img, "method 'onBackImgClicked'");
        view7f090078 = view;
        // The debouncing listener filters out rapid repeat clicks before it calls doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBackImgClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PublishCommentActivity target = this.target;
        // A second unbind throws instead of passing silently, because target was nulled the first
        // time.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleTxt = null;
        target.mActionBtn = null;
        target.mCoverImg = null;
        target.mBookTitleTxt = null;
        target.mBookAuthorTxt = null;
        target.mRatingBar = null;
        target.mRatingScoreTxt = null;
        target.mContentTxt = null;

        // Removing the listener drops the anonymous class's reference to the activity held by the
        // view.
        view7f090078.setOnClickListener(null);
        view7f090078 = null;
    }
}
