/*
 * Callbacks for recharge taps and left or right scrolls on the overlay.
 */
package cn.lannenia.wlreader.module.reader.widget;

/**
 * 遮罩层内容发生点击回调
 */
public interface OnAdsViewListener {
    void onClickRecharge();

    void onScrollerLeft();

    void onScrollerRight();
}
