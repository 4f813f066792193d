package cn.lannenia.wlreader.module.reader.readerwidget.libsliding.slider;

import android.view.View;

/**
 * How a {@link cn.lannenia.wlreader.module.reader.readerwidget.libsliding.BaseSlidingLayout} moves
 * its pages. offset is how far the current page has been moved from its resting place, in pixels:
 * below 0 it moves towards the next page, above 0 towards the previous one.
 */
public abstract class BaseSlider {

    /**
     * Places the three page views for the given offset. Any of them may be null.
     */
    public abstract void layoutPages(View previous, View current, View next, float offset, int width);

    /** True when the pages follow the finger while dragging. */
    public boolean followsDrag() {
        return true;
    }

    /** Duration of the settling animation in ms; 0 switches at once. */
    public long getDuration() {
        return 250;
    }

    /**
     * The order in which the pages are stacked, bottom first, as indexes 0 previous, 1 current,
     * 2 next.
     */
    public int[] getStackOrder() {
        return new int[]{2, 1, 0};
    }

    protected static void place(View view, float x) {
        if (view != null) {
            view.setTranslationX(x);
        }
    }
}
