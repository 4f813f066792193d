/*
 * A GridLayoutManager whose vertical scrolling can be switched on and off. setScrollEnabled and
 * setScrollable both set the flag that canScrollVertically reads.
 */
package cn.lannenia.wlreader.module.book.component.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class MyGridLayoutManager extends GridLayoutManager {
    /**
     * Starts false, so vertical scrolling stays off until a setter passes true.
     */
    private boolean isScrollEnabled;

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public MyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public MyGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean canScrollVertically() {
        // Vertical scrolling needs both the flag and the base orientation check to allow it.
        // Horizontal scrolling is not affected.
        return isScrollEnabled && super.canScrollVertically();
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    /**
     * Same as setScrollEnabled, under the name the older screens call.
     */
    public void setScrollable(boolean scrollable) {
        setScrollEnabled(scrollable);
    }
}
