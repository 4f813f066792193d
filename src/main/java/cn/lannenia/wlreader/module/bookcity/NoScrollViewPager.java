/*
 * A ViewPager whose swiping by touch can be switched off with setScrollLocked, while code can
 * still change the page.
 */
package cn.lannenia.wlreader.module.bookcity;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 控制ViewPager可否手动滑动
 */

public class NoScrollViewPager extends ViewPager {
    // true:不可滑动
    // false:可以滑动
    private boolean scrollLocked = false;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollViewPager(Context context) {
        super(context);
    }

    /**
     * When true, touch events are neither intercepted nor handled, so they reach the children and
     * swiping does nothing.
     */
    public void setScrollLocked(boolean scrollLocked) {
        this.scrollLocked = scrollLocked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollLocked) {
            return false;  //禁止ViewGroup拦截触摸事件
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollLocked) {
            return false;  //禁止View处理触摸事件
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * Plain delegations: scrollTo and setCurrentItem ignore scrollLocked, so pages still change
     * from code while locked.
     */
    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }
}
