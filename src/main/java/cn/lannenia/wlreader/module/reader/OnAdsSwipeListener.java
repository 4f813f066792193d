package cn.lannenia.wlreader.module.reader;

/**
 * Told which way a chapter ad was swiped away.
 */
public interface OnAdsSwipeListener {
    void onSwipeLeft();

    void onSwipeRight();
}
