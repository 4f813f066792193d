/*
 * Holds the adapter's three page views as children and moves them through one offset value that
 * the slider turns into positions. Touches go through dispatchTouchEvent: a mostly horizontal move
 * past touch slop, unless a child claimed the touch, cancels the children's gesture and starts a
 * drag; release then picks between turning and sliding back; a short, still touch is reported as a
 * tap. A turn first moves the adapter's cursor, then sets offset so the new current page starts
 * where it stood, and settle animates offset to 0. endAnimation runs before a new adapter, slider,
 * turn or touch, so a running animation ends at rest first.
 */
package cn.lannenia.wlreader.module.reader.readerwidget.libsliding;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import cn.lannenia.wlreader.module.reader.readerwidget.libsliding.slider.BaseSlider;
import cn.lannenia.wlreader.module.reader.readerwidget.libsliding.slider.PageSlider;

/**
 * A page-turning container. It shows the adapter's current page with its neighbours bound
 * ahead, turns pages by drag and fling (how the pages move is up to the {@link BaseSlider}) or by
 * {@link #slideNext()} / {@link #slidePrevious()}, and reports a tap that was neither a drag nor
 * claimed by a child (a child claims a touch with requestDisallowInterceptTouchEvent).
 */
public class BaseSlidingLayout extends FrameLayout {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    /** A tap that turned no page and that no child took. */
    public interface OnTapListener {
        void onSingleTap(MotionEvent event);
    }

    public interface OnSlideChangeListener {
        /** The page now shown, after setAdapter, a data reset or a finished turn. */
        void onSlideSelected(Object object);

        void onSlideScrollStateChanged(int state);
    }

    private BaseSlidingAdapter adapter;
    private BaseSlider slider = new PageSlider();
    private OnTapListener onTapListener;
    private OnSlideChangeListener onSlideChangeListener;

    /**
     * Pixels the current page is moved from rest: below 0 towards the next page, above 0 towards
     * the previous one, 0 at rest.
     */
    private float offset;
    private int scrollState = SCROLL_STATE_IDLE;
    /**
     * The running settle animation, or null.
     */
    private ValueAnimator animator;

    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private long downTime;
    private boolean dragging;
    /**
     * Set when a child asks not to be intercepted during this gesture, reset on each down; it
     * blocks both drag start and tap.
     */
    private boolean childClaimed;

    public BaseSlidingLayout(Context context) {
        this(context, null);
    }

    public BaseSlidingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseSlidingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        // A fling must be four times the platform's minimum fling speed; a slower flick turns only
        // if the drag distance passes the threshold in release.
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
    }

    /**
     * Binds the adapter's current page at once, pre-binds its neighbours, and reports the current
     * page as selected.
     */
    public void setAdapter(BaseSlidingAdapter adapter) {
        endAnimation();
        this.adapter = adapter;
        if (adapter == null) {
            removeAllViews();
            return;
        }
        adapter.setSlidingLayout(this);
        // notifyDataSetChanged binds the pages and calls back onAdapterReset, which adds the views
        // and reports the selected page, so setSlidingLayout must come first.
        adapter.notifyDataSetChanged();
    }

    public BaseSlidingAdapter getAdapter() {
        return adapter;
    }

    public void setSlider(BaseSlider slider) {
        endAnimation();
        // A null slider falls back to PageSlider; offset goes back to 0 because the new slider may
        // place pages differently.
        this.slider = slider != null ? slider : new PageSlider();
        offset = 0;
        refreshChildren();
    }

    public BaseSlider getSlider() {
        return slider;
    }

    public void setOnTapListener(OnTapListener onTapListener) {
        this.onTapListener = onTapListener;
    }

    public void setOnSlideChangeListener(OnSlideChangeListener onSlideChangeListener) {
        this.onSlideChangeListener = onSlideChangeListener;
    }

    /** Turns to the next page, if there is one. */
    public void slideNext() {
        endAnimation();
        if (adapter == null || !adapter.hasNext()) {
            return;
        }
        // A turn by code starts from offset 0, which turnNext then moves to one width so the new
        // page slides in.
        turnNext(0);
    }

    /** Turns to the previous page, if there is one. */
    public void slidePrevious() {
        endAnimation();
        if (adapter == null || !adapter.hasPrevious()) {
            return;
        }
        turnPrevious(0);
    }

    /** Called by the adapter after notifyDataSetChanged(). */
    void onAdapterReset(Object current) {
        endAnimation();
        offset = 0;
        refreshChildren();
        if (onSlideChangeListener != null) {
            onSlideChangeListener.onSlideSelected(current);
        }
    }

    /**
     * Puts the adapter's page views in this layout, stacked as the slider wants, and places them.
     */
    void refreshChildren() {
        if (adapter == null) {
            return;
        }
        View[] pages = {adapter.getView(BaseSlidingAdapter.PREVIOUS), adapter.getView(BaseSlidingAdapter.CURRENT),
                adapter.getView(BaseSlidingAdapter.NEXT)};
        // The children are compared with the non-null pages in stack order and rebuilt only when
        // they differ. Example: order {2, 1, 0} with no previous page expects children next,
        // current; if they are already there in that order nothing is removed.
        int[] order = slider.getStackOrder();
        boolean same = true;
        int childIndex = 0;
        for (int which : order) {
            if (pages[which] == null) {
                continue;
            }
            if (childIndex >= getChildCount() || getChildAt(childIndex) != pages[which]) {
                same = false;
                break;
            }
            childIndex++;
        }
        if (!same || childIndex != getChildCount()) {
            removeAllViews();
            for (int which : order) {
                View page = pages[which];
                if (page == null) {
                    continue;
                }
                // A recycled view may still sit under another parent, and addView throws for a
                // view that already has one.
                if (page.getParent() instanceof ViewGroup) {
                    ((ViewGroup) page.getParent()).removeView(page);
                }
                addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
        layoutPages();
    }

    private void layoutPages() {
        if (adapter == null) {
            return;
        }
        // A neighbour slot can hold a view left from an earlier position; when that side has no
        // page it is passed to the slider as null and hidden.
        View previous = adapter.hasPrevious() ? adapter.getView(BaseSlidingAdapter.PREVIOUS) : null;
        View current = adapter.getView(BaseSlidingAdapter.CURRENT);
        View next = adapter.hasNext() ? adapter.getView(BaseSlidingAdapter.NEXT) : null;
        slider.layoutPages(previous, current, next, offset, getWidth());
        // Only the side the page moves towards is shown: previous when offset is above 0, next
        // when below; at rest only the current page is visible.
        setPageVisible(adapter.getView(BaseSlidingAdapter.PREVIOUS), previous != null && offset > 0);
        setPageVisible(current, true);
        setPageVisible(adapter.getView(BaseSlidingAdapter.NEXT), next != null && offset < 0);
    }

    private static void setPageVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? VISIBLE : INVISIBLE);
        }
    }

    private void turnNext(float fromOffset) {
        // The cursor moves first, so the adapter's slots already hold the new arrangement when
        // refreshChildren lays them out.
        Object current = adapter.moveToNext();
        // The new current page was one width to the right of where the old one stood.
        offset = fromOffset + getWidth();
        refreshChildren();
        settle();
        if (onSlideChangeListener != null) {
            onSlideChangeListener.onSlideSelected(current);
        }
    }

    private void turnPrevious(float fromOffset) {
        Object current = adapter.moveToPrevious();
        // Mirror of turnNext: a drag of +300 on 1080 px gives -780.
        offset = fromOffset - getWidth();
        refreshChildren();
        settle();
        if (onSlideChangeListener != null) {
            onSlideChangeListener.onSlideSelected(current);
        }
    }

    /** Animates the pages back to rest (offset 0), or jumps there when the slider has no animation. */
    private void settle() {
        long duration = slider.getDuration();
        // A slider with no animation, or an offset already at 0, jumps straight to rest and idle.
        if (duration <= 0 || offset == 0) {
            offset = 0;
            layoutPages();
            setScrollState(SCROLL_STATE_IDLE);
            return;
        }
        setScrollState(SCROLL_STATE_SETTLING);
        animator = ValueAnimator.ofFloat(offset, 0);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            offset = (float) animation.getAnimatedValue();
            layoutPages();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the animator still held in the field resets state, so an earlier animator
                // ending late cannot snap a newer animation to rest.
                if (animator == animation) {
                    animator = null;
                    offset = 0;
                    layoutPages();
                    setScrollState(SCROLL_STATE_IDLE);
                }
            }
        });
        animator.start();
    }

    private void endAnimation() {
        if (animator != null) {
            animator.end();
            animator = null;
        }
    }

    private void setScrollState(int state) {
        // Listeners hear only real changes.
        if (scrollState != state) {
            scrollState = state;
            if (onSlideChangeListener != null) {
                onSlideChangeListener.onSlideScrollStateChanged(state);
            }
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // A child that wants this touch (a button, a comment bubble) keeps it: no drag, no tap.
        if (disallowIntercept) {
            // The claim lasts until the next down; a later false request does not clear it.
            childClaimed = true;
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (adapter == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch ends any settling at once; returning true for the down keeps the
                // rest of the gesture coming here even if no child takes it.
                endAnimation();
                downX = ev.getX();
                downY = ev.getY();
                downTime = ev.getEventTime();
                dragging = false;
                childClaimed = false;
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }
                velocityTracker.addMovement(ev);
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE: {
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                }
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Example: with slop 24, dx 30 and dy 10 starts a drag; dx 30 and dy 40 stays with
                // the children.
                if (!dragging && !childClaimed && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
                    // The children get a cancel, so a view pressed under the finger does not act
                    // when the drag ends.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                if (dragging) {
                    drag(dx);
                    return true;
                }
                super.dispatchTouchEvent(ev);
                return true;
            }
            case MotionEvent.ACTION_UP: {
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (dragging) {
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(ev);
                        // Units of 1000 give velocity in pixels per second.
                        velocityTracker.computeCurrentVelocity(1000);
                    }
                    float vx = velocityTracker != null ? velocityTracker.getXVelocity() : 0;
                    dragging = false;
                    release(dx, vx);
                    return true;
                }
                super.dispatchTouchEvent(ev);
                // A tap stays within slop on both axes and ends before the long-press timeout; the
                // children have already had the up.
                boolean isTap = !childClaimed && Math.abs(dx) <= touchSlop && Math.abs(dy) <= touchSlop
                        && ev.getEventTime() - downTime < ViewConfiguration.getLongPressTimeout();
                if (isTap && onTapListener != null) {
                    onTapListener.onSingleTap(ev);
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // A cancelled drag is released with no distance or speed, so it slides back
                    // without turning.
                    release(0, 0);
                    return true;
                }
                super.dispatchTouchEvent(ev);
                return true;
            default:
                return super.dispatchTouchEvent(ev);
        }
    }

    /** Follows the finger; a side with no page does not move. */
    private void drag(float dx) {
        // A drag towards a missing page is held at 0, e.g. dragging left on the last page.
        if ((dx < 0 && !adapter.hasNext()) || (dx > 0 && !adapter.hasPrevious())) {
            dx = 0;
        }
        // For a slider that does not follow the drag the pages stay still, and release then uses
        // touch slop as the threshold.
        if (!slider.followsDrag()) {
            dx = 0;
        }
        offset = dx;
        layoutPages();
    }

    /**
     * Ends a drag: turns when the drag passed a fifth of the width or was flung that way,
     * otherwise slides back.
     */
    private void release(float dx, float velocityX) {
        int width = getWidth();
        // Example: width 1080 gives a threshold of 216; a 300 px drag turns, a 150 px drag turns
        // only if flung faster than minFlingVelocity.
        float threshold = slider.followsDrag() ? Math.max(width / 5f, touchSlop) : touchSlop;
        boolean forward = dx < 0 && adapter.hasNext() && (-dx > threshold || velocityX < -minFlingVelocity);
        boolean backward = dx > 0 && adapter.hasPrevious() && (dx > threshold || velocityX > minFlingVelocity);
        // A turn continues from where the finger left the pages, or from rest when they did not
        // follow it.
        float from = slider.followsDrag() ? offset : 0;
        if (forward) {
            turnNext(from);
        } else if (backward) {
            turnPrevious(from);
        } else {
            settle();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Page positions depend on getWidth, so they are placed again after a size change.
        layoutPages();
    }

    @Override
    protected void onDetachedFromWindow() {
        endAnimation();
        if (velocityTracker != null) {
            // Cleared so the next down obtains a fresh tracker.
            velocityTracker.recycle();
            velocityTracker = null;
        }
        super.onDetachedFromWindow();
    }
}
