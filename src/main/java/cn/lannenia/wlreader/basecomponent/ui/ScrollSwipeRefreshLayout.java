/*
 * A SwipeRefreshLayout that declines its own touch events once an attached ViewGroup has scrolled
 * more than one pixel, so a pull only starts a refresh while that view is at or near its top; with
 * no ViewGroup set it acts like the base class.
 */
package cn.lannenia.wlreader.basecomponent.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class ScrollSwipeRefreshLayout extends SwipeRefreshLayout {

    private ViewGroup viewGroup;

    public ScrollSwipeRefreshLayout(Context context) {
        super(context);
    }

    public ScrollSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewGroup getViewGroup() {
        return viewGroup;
    }

    public void setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewGroup != null) {
            // A scrollY of 0 or 1 still counts as the top; returning false leaves the event
            // unhandled here.
            if(viewGroup.getScrollY() > 1){
                return false;
            }else{
                return super.onTouchEvent(event);
            }
        } else {
            return  super.onTouchEvent(event);
        }
    }
}
