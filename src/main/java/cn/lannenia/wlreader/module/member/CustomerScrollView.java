package cn.lannenia.wlreader.module.member;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The older screens' name for common.widget.CustomerScrollView: the same scroll view, with the
 * listener under the name those screens implement.
 */
public class CustomerScrollView extends cn.lannenia.wlreader.common.widget.CustomerScrollView {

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
     * Told of every scroll, with the new and the old scroll position in pixels.
     */
    public interface ScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    /**
     * Only one listener is held; null turns callbacks off.
     */
    public void setScrollListener(ScrollListener scrollListener) {
        setOnObservableScrollViewListener(scrollListener == null ? null : scrollListener::onScrollChanged);
    }
}
