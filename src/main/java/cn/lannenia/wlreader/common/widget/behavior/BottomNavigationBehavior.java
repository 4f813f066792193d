/*
 * Hides the child by sliding it down by its own height when vertical nested content scrolls
 * forward, and slides it back when the content scrolls back. CoordinatorLayout passes only
 * vertical nested scrolls to onNestedPreScroll, and that method picks a direction from the sign of
 * dy.
 */
package cn.lannenia.wlreader.common.widget.behavior;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

/**
 * Slides the child out when the nested content scrolls forward and back in when it scrolls back.
 */

public class BottomNavigationBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * Both animators are made lazily on first use and then reused, so they keep the child's height
     * from that moment.
     */
    private ObjectAnimator inAnimator;
    private ObjectAnimator outAnimator;

    public BottomNavigationBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                  @NonNull final View target, int dx, int dy, @NonNull int[] consumed) {
        // A positive dy means forward scrolling, which hides the child; consumed is left
        // untouched, so the content still gets the whole scroll.
        if (dy > 0) {
            if (outAnimator == null) {
                outAnimator = ObjectAnimator.ofFloat(child,"translationY",0,child.getHeight());
                outAnimator.setDuration(200);
            }
            if (!outAnimator.isRunning()) {
                // Starts only from the fully shown position, so further scroll events during or
                // after hiding do not restart the slide.
                if (child.getTranslationY() <= 0) {
                    outAnimator.start();
                }
            }
        } else if (dy < 0) {
            if (inAnimator == null) {
                inAnimator = ObjectAnimator.ofFloat(child,"translationY",child.getHeight(),0);
                inAnimator.setDuration(200);
            }
            if (!inAnimator.isRunning()) {
                // Starts only once the child is fully off-screen, the point where the out
                // animation ends.
                if (child.getTranslationY() >= child.getHeight()) {
                    inAnimator.start();
                }
            }
        }
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes) {
        // The exact equality accepts vertical-only scrolls, and returning true is what makes
        // onNestedPreScroll get called.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

}
