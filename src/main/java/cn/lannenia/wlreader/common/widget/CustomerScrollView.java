package cn.lannenia.wlreader.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * 监听scrollview滑动
 */
public class CustomerScrollView extends NestedScrollView {

    /**
     * Only one listener is held; setting a new one replaces the old, and null turns callbacks off.
     */
    private OnObservableScrollViewListener mOnObservableScrollViewListener;

    public CustomerScrollView(Context context) {
        super(context);
    }

    public CustomerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomerScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 对外的一个接口, 用来重写
     */
    public interface OnObservableScrollViewListener {
        /**
         * 当scrollview 滑动的时候会回到此回调方法, 使用的时候只需要实现了滑动时的动画即可
         *
         * @param l    距离左边距离
         * @param t    顶部距离
         * @param oldl 旧的左边距离
         * @param oldt 旧的顶部距离
         */
        void onObservableScrollViewListener(int l, int t, int oldl, int oldt);
    }

    /**
     * 这个方法会监听 scrollView 滑动的动作
     *
     * @param l    距离左边距离
     * @param t    顶部距离
     * @param oldl 旧的左边距离
     * @param oldt 旧的顶部距离
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Super runs first, so NestedScrollView's own scroll handling completes before the
        // listener is told. t and oldt are the new and previous vertical scroll offsets in pixels.
        super.onScrollChanged(l, t, oldl, oldt);
        // 如果接口不为空
        if (mOnObservableScrollViewListener != null) {
            // 回调对应接口的方法
            mOnObservableScrollViewListener.onObservableScrollViewListener(l, t, oldl, oldt);
        }
    }

    /**
     * 设置滚动接口
     *
     * @param onObservableScrollViewListener 接口
     */
    public void setOnObservableScrollViewListener(OnObservableScrollViewListener onObservableScrollViewListener) {
        this.mOnObservableScrollViewListener = onObservableScrollViewListener;
    }
}
