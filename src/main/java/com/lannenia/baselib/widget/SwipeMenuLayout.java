/*
 * Reveals the menu by scrolling the whole layout horizontally: scrollX runs from 0 (closed) to
 * mMenuWidth when swiping left, or to -mMenuWidth when swiping right, and onMeasure recomputes
 * mMenuWidth as the summed widths plus margins of the non-gone menu children. A touch passes
 * through dispatchTouchEvent, which resets the gesture flags and may close another open item; then
 * onInterceptTouchEvent, which takes the gesture once it is mostly horizontal past the touch slop;
 * then onTouchEvent, which drags, clamps and finally animates open or shut. The static sOpenedMenu
 * is shared by every instance and tracks which one is open.
 */
package com.lannenia.baselib.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

/**
 * List item root that reveals a menu by a horizontal swipe. The first child is the content and
 * fills the item; the other children are the menu buttons, placed beside it (to its right when
 * swiping left, to its left otherwise) and as tall as the content. Only one item in the app is
 * open at a time: touching another one closes it.
 */
public class SwipeMenuLayout extends ViewGroup {

    /**
     * Shared by all instances; each close clears it only when it still points at the closing item.
     */
    private static SwipeMenuLayout sOpenedMenu;

    private boolean mSwipeEnable = true;
    private boolean mLeftSwipe = true;
    private final int mTouchSlop;
    /**
     * Limit of scrollX in either direction; 0 until the first measure.
     */
    private int mMenuWidth;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;
    /**
     * Set on a down over an open item's content, so that gesture closes the menu on up instead of
     * clicking.
     */
    private boolean mCloseOnTap;
    private ValueAnimator mAnimator;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Being clickable lets this layout consume the down itself when no child does, so the
        // moves keep arriving.
        setClickable(true);
    }

    public SwipeMenuLayout setSwipeEnable(boolean swipeEnable) {
        mSwipeEnable = swipeEnable;
        if (!swipeEnable) {
            // With swipe off, touches no longer drag or close the item, so an open menu is shut
            // first.
            quickClose();
        }
        return this;
    }

    public boolean isSwipeEnable() {
        return mSwipeEnable;
    }

    /**
     * true: swipe to the left shows a menu on the right; false: swipe to the right shows it on the
     * left.
     */
    public SwipeMenuLayout setLeftSwipe(boolean leftSwipe) {
        if (mLeftSwipe != leftSwipe) {
            mLeftSwipe = leftSwipe;
            // The menus switch sides in onLayout and the old offset has the wrong sign, so close
            // before laying out again.
            quickClose();
            requestLayout();
        }
        return this;
    }

    /**
     * Closes the menu at once, without animation.
     */
    public void quickClose() {
        cancelAnim();
        scrollTo(0, 0);
        if (sOpenedMenu == this) {
            sOpenedMenu = null;
        }
    }

    public void smoothClose() {
        animateTo(0);
        if (sOpenedMenu == this) {
            sOpenedMenu = null;
        }
    }

    public void smoothExpand() {
        // Marked open before the animation, so touching another item meanwhile already closes this
        // one.
        sOpenedMenu = this;
        animateTo(mLeftSwipe ? mMenuWidth : -mMenuWidth);
    }

    private void animateTo(int targetX) {
        cancelAnim();
        // Starts from the current scrollX, so a release after a partial drag animates on from
        // there.
        mAnimator = ValueAnimator.ofInt(getScrollX(), targetX);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(animation -> scrollTo((Integer) animation.getAnimatedValue(), 0));
        mAnimator.start();
    }

    private void cancelAnim() {
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
    }

    private boolean isOpened() {
        return getScrollX() != 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        View content = getChildAt(0);
        measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
        MarginLayoutParams contentLp = (MarginLayoutParams) content.getLayoutParams();
        int height = content.getMeasuredHeight() + contentLp.topMargin + contentLp.bottomMargin;
        int width = content.getMeasuredWidth() + contentLp.leftMargin + contentLp.rightMargin;
        mMenuWidth = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) menu.getLayoutParams();
            int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, 0, lp.width);
            // Menus keep their own width but get exactly the item height less their own vertical
            // margins, at least 0: content 100 tall with 10 px margins makes height 120, so a menu
            // with a 4 px top margin gets 116.
            int childHeightSpec = MeasureSpec.makeMeasureSpec(
                    Math.max(0, height - lp.topMargin - lp.bottomMargin), MeasureSpec.EXACTLY);
            menu.measure(childWidthSpec, childHeightSpec);
            mMenuWidth += menu.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        }
        // The height ignores the parent's height spec, so the item is always its content plus
        // padding.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) {
            return;
        }
        View content = getChildAt(0);
        MarginLayoutParams contentLp = (MarginLayoutParams) content.getLayoutParams();
        int left = getPaddingLeft() + contentLp.leftMargin;
        int top = getPaddingTop() + contentLp.topMargin;
        content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        // right is the next free x after the content for left-swipe menus; start is the next free
        // x going left from the padding for right-swipe menus, which thus sit at negative x with
        // child 1 nearest the content.
        int right = content.getRight() + contentLp.rightMargin;
        int start = getPaddingLeft();
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) menu.getLayoutParams();
            int menuTop = getPaddingTop() + lp.topMargin;
            if (mLeftSwipe) {
                int menuLeft = right + lp.leftMargin;
                menu.layout(menuLeft, menuTop, menuLeft + menu.getMeasuredWidth(), menuTop + menu.getMeasuredHeight());
                right = menu.getRight() + lp.rightMargin;
            } else {
                int menuRight = start - lp.rightMargin;
                menu.layout(menuRight - menu.getMeasuredWidth(), menuTop, menuRight, menuTop + menu.getMeasuredHeight());
                start = menu.getLeft() - lp.leftMargin;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDragging = false;
            mCloseOnTap = false;
            mDownX = mLastX = ev.getRawX();
            mDownY = ev.getRawY();
            if (sOpenedMenu != null && sOpenedMenu != this) {
                // another item is open: close it and swallow this gesture
                sOpenedMenu.smoothClose();
                getParent().requestDisallowInterceptTouchEvent(false);
                // Returning false on the down makes the parent send the rest of this gesture
                // elsewhere, so this item neither swipes nor clicks.
                return false;
            }
            // a tap on the content of this open item closes it instead of clicking the content
            if (isOpened() && isOnContent(ev.getX())) {
                mCloseOnTap = true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isOnContent(float x) {
        View content = getChildAt(0);
        // Adding scrollX maps the touch into the children's coordinates: x 50 at scrollX 200 is
        // child x 250.
        float scrolledX = x + getScrollX();
        return content != null && scrolledX >= content.getLeft() && scrolledX <= content.getRight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSwipeEnable) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return mCloseOnTap;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - mDownX;
                float dy = ev.getRawY() - mDownY;
                // A move becomes a drag only past the slop and when more horizontal than vertical,
                // leaving vertical scrolls to the parent.
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            default:
                // Up and cancel are taken from the children when closing by tap or after a drag.
                return mCloseOnTap || mDragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSwipeEnable) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Repeats the drag test for gestures this layout consumed itself, since intercept
                // is then no longer asked.
                if (!mDragging && Math.abs(ev.getRawX() - mDownX) > mTouchSlop
                        && Math.abs(ev.getRawX() - mDownX) > Math.abs(ev.getRawY() - mDownY)) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) {
                    cancelAnim();
                    // A finger moving left raises scrollX: 30 px left from scrollX 100 gives 130
                    // before clamping.
                    int x = getScrollX() + (int) (mLastX - ev.getRawX());
                    // Keeps scrollX within 0 to mMenuWidth for left swipe, or -mMenuWidth to 0
                    // otherwise.
                    x = mLeftSwipe ? Math.max(0, Math.min(mMenuWidth, x)) : Math.min(0, Math.max(-mMenuWidth, x));
                    scrollTo(x, 0);
                }
                // Updated on every move, so the slop travelled before dragging starts is not
                // scrolled.
                mLastX = ev.getRawX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (mDragging) {
                    // With a 200 px menu, a release at 101 px opens and one at 100 px closes.
                    if (Math.abs(getScrollX()) > mMenuWidth / 2) {
                        smoothExpand();
                    } else {
                        smoothClose();
                    }
                    mDragging = false;
                    return true;
                }
                if (mCloseOnTap) {
                    mCloseOnTap = false;
                    smoothClose();
                    return true;
                }
                return super.onTouchEvent(ev);
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears the static reference so it does not keep pointing at a detached view.
        if (sOpenedMenu == this) {
            quickClose();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
