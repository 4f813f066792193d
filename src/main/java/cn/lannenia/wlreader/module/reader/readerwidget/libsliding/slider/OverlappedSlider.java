package cn.lannenia.wlreader.module.reader.readerwidget.libsliding.slider;

import android.view.View;

/**
 * Cover: the upper page slides off over the page below it, which stays still (page style 1).
 * Going forward the current page slides away and uncovers the next one; going back the previous
 * page slides in over the current one.
 */
public class OverlappedSlider extends BaseSlider {

    @Override
    public void layoutPages(View previous, View current, View next, float offset, int width) {
        if (offset > 0) {
            place(previous, offset - width);
            place(current, 0);
        } else {
            place(previous, -width);
            place(current, offset);
        }
        place(next, 0);
    }
}
