package cn.lannenia.wlreader.module.reader.readerwidget.libsliding.slider;

import android.view.View;

/**
 * No animation: the pages switch at once and do not follow the finger (page style 2).
 */
public class NoneSlider extends BaseSlider {

    @Override
    public void layoutPages(View previous, View current, View next, float offset, int width) {
        place(previous, -width);
        place(current, 0);
        place(next, width);
    }

    @Override
    public boolean followsDrag() {
        return false;
    }

    @Override
    public long getDuration() {
        return 0;
    }
}
