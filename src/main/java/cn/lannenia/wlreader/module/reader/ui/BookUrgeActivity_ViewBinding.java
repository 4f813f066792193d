/*
 * Connects BookUrgeActivity's annotated fields and click handlers to the views of its layout. The
 * constructor looks up each required view by id, writes it into the activity's fields and attaches
 * debouncing click listeners that call onUrgeBtnClicked, onBackImgClicked and
 * onShelfLayoutClicked. The clickable views are kept in their own fields so unbind can detach the
 * listeners later; unbind also nulls the activity's view fields.
 */
package cn.lannenia.wlreader.module.reader.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.common.widget.SpecTextView;

import com.google.android.material.appbar.AppBarLayout;

public class BookUrgeActivity_ViewBinding implements Unbinder {
    private BookUrgeActivity target;

    private View urgeBtnClickView;
    private View backImgClickView;
    private View backShelfClickView;

    @UiThread
    public BookUrgeActivity_ViewBinding(BookUrgeActivity target) {
        // With no source view given, lookups run against the window's decor view, so the content
        // view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BookUrgeActivity_ViewBinding(final BookUrgeActivity target, View source) {
        this.target = target;

        // Each required lookup throws, naming the field, if the id is missing or the view has
        // another type, so the layout and the fields must stay in step.
        target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBar'", AppBarLayout.class);
        target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ConstraintLayout.class);
        target.mCoverDrop = Utils.findRequiredViewAsType(source, R.id.coverDrop, "field 'mCoverDrop'", ImageView.class);
        target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'mTitleTxt'", SpecTextView.class);
        target.mBookStatusTxt = Utils.findRequiredViewAsType(source, R.id.bookStatus_txt, "field 'mBookStatusTxt'", SpecTextView.class);
        target.mSubTitleTxt = Utils.findRequiredViewAsType(source, R.id.subTitle_txt, "field 'mSubTitleTxt'", TextView.class);

        View view;
        // The urge button is both a bound field and a click target, so it is found once, cast for
        // the field and kept for listener removal.
        view = Utils.findRequiredView(source, R.id.urge_btn, "field 'mUrgeBtn' and method 'onUrgeBtnClicked'");
        target.mUrgeBtn = Utils.castView(view, R.id.urge_btn, "field 'mUrgeBtn'", Button.class);
        urgeBtnClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUrgeBtnClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.back_img, "method 'onBackImgClicked'");
        backImgClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackImgClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.backShelf_layout, "method 'onShelfLayoutClicked'");
        backShelfClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShelfLayoutClicked();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        BookUrgeActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAppBar = null;
        target.mToolbarLayout = null;
        target.mCoverDrop = null;
        target.mTitleTxt = null;
        target.mBookStatusTxt = null;
        target.mSubTitleTxt = null;
        target.mUrgeBtn = null;

        // Listeners are removed so the views no longer hold references back to the activity.
        urgeBtnClickView.setOnClickListener(null);
        urgeBtnClickView = null;
        backImgClickView.setOnClickListener(null);
        backImgClickView = null;
        backShelfClickView.setOnClickListener(null);
        backShelfClickView = null;
    }
}
