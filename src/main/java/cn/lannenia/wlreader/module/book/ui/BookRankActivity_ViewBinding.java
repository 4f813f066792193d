/*
 * Connects BookRankActivity's annotated view fields and its back-button click handler to views in
 * the activity layout, and disconnects them again in unbind. The one-argument constructor searches
 * the window's decor view. A missing id, or a view of the wrong type, makes the required lookups
 * throw while binding is still in progress.
 */
package cn.lannenia.wlreader.module.book.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.wlreader.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class BookRankActivity_ViewBinding implements Unbinder {
    private BookRankActivity target;

    /**
     * Holds the back-button view so that unbind can detach its click listener afterwards.
     */
    private View view7f090078;

    @UiThread
    public BookRankActivity_ViewBinding(BookRankActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BookRankActivity_ViewBinding(final BookRankActivity target, View source) {
        this.target = target;

        View view;
        target.mChannelTab = Utils.findRequiredViewAsType(source, R.id.magic_tab, "field 'mChannelTab'", MagicIndicator.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.back_img, "method 'onBackImgClicked'");
        view7f090078 = view;
        // A debouncing listener ignores a repeat click that arrives before the previous click has
        // been handled, so a double tap calls onBackImgClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackImgClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BookRankActivity target = this.target;
        // A second call to unbind throws, because target has already been set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mChannelTab = null;
        target.mViewPager = null;

        // Removing the listener here stops the detached view from keeping a reference to the
        // activity.
        view7f090078.setOnClickListener(null);
        view7f090078 = null;
    }
}
