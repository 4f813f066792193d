/*
 * Grid layout manager that refuses vertical scrolling until setScrollable(true) is called.
 */
package cn.lannenia.wlreader.module.bookself;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import android.util.AttributeSet;

/**
 * 描述：自定义GridLayoutManager
 */
public class MyGridLayoutManager extends GridLayoutManager {

    /**
     * Starts false, so a new manager never scrolls vertically.
     */
    private boolean scrollable = false;

    public void setScrollable(boolean scrollable){
        this.scrollable = scrollable;
    }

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
        // Both must hold: scrolling is enabled here and the base class allows vertical scrolling
        // for its orientation. Horizontal scrolling is left entirely to the base class.
        return scrollable && super.canScrollVertically();
    }
}
