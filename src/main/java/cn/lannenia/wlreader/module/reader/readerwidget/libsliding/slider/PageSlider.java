package cn.lannenia.wlreader.module.reader.readerwidget.libsliding.slider;

import android.view.View;

/**
 * Side by side: the current page and its neighbour move together (page style 0).
 */
public class PageSlider extends BaseSlider {

    @Override
    public void layoutPages(View previous, View current, View next, float offset, int width) {
        place(previous, offset - width);
        place(current, offset);
        place(next, offset + width);
    }
}
