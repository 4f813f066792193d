/*
 * Fills BookCenterFragment's view fields from the source view and routes search_layout clicks
 * through a DebouncingOnClickListener to onSearchClicked. The constructor must run before the
 * fragment uses those fields. unbind nulls them and removes the click listener, and it may succeed
 * only once, because a second call throws IllegalStateException.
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

public class BookCenterFragment_ViewBinding implements Unbinder {

    private BookCenterFragment target;

    private View searchLayoutView;

    @UiThread
    public BookCenterFragment_ViewBinding(final BookCenterFragment target, View source) {
        this.target = target;

        // ButterKnife's findRequired helpers throw if the id is missing, or for the typed variant
        // if the view has another type.
        target.mCategoryTab = Utils.findRequiredViewAsType(source, R.id.category_tab, "field 'mCategoryTab'", MagicIndicator.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mTargetView = Utils.findRequiredView(source, R.id.target_view, "field 'mTargetView'");
        View view;
        view = Utils.findRequiredView(source, R.id.search_layout, "method 'onSearchClicked'");
        searchLayoutView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearchClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BookCenterFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // target is cleared first, so a second unbind fails the null check above.
        this.target = null;

        target.mCategoryTab = null;
        target.mViewPager = null;
        target.mTargetView = null;

        // Removing the listener drops the view's reference to the fragment via the anonymous
        // listener.
        searchLayoutView.setOnClickListener(null);
        searchLayoutView = null;
    }
}
