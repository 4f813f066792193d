/*
 * RelativeLayout with no behaviour of its own: all three constructors pass straight to the
 * superclass, so it lays out and handles touches exactly as RelativeLayout does and only gives
 * layouts a distinct type.
 */
package cn.lannenia.wlreader.basecomponent.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 网页页面的根布局
 */
public class InterceptRelativeLayout extends RelativeLayout {

    public InterceptRelativeLayout(Context context) {
        super(context);
    }

    public InterceptRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
