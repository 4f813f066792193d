// Stand-in for BGA swipe-back (not served by any registry here): a left-edge drag slides the activity content away and closes it.
package cn.bingoogolapple.swipebacklayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps the activity's window content in a layout that follows a horizontal drag and reports it
 * to the {@link Delegate}.
 */
public class BGASwipeBackHelper {

    /** The activity side of swipe-back. */
    public interface Delegate {
        boolean isSupportSwipeBack();

        void onSwipeBackLayoutSlide(float slideOffset);

        void onSwipeBackLayoutCancel();

        void onSwipeBackLayoutExecuted();
    }

    private final Activity activity;
    private final Delegate delegate;
    private SwipeLayout layout;
    private boolean enabled;
    private boolean onlyLeftEdge = true;
    private boolean weChatStyle;
    private boolean needShowShadow = true;
    private boolean shadowAlphaGradient = true;
    private boolean navigationBarOverlap;
    /**
     * Zero here means no shadow is drawn at all, whereas the library falls back to its own shadow
     * drawable when none is set.
     */
    private int shadowResId;
    private float threshold = 0.3f;

    public BGASwipeBackHelper(Activity activity, Delegate delegate) {
        this.activity = activity;
        this.delegate = delegate;
    }

    public BGASwipeBackHelper setSwipeBackEnable(boolean enable) {
        enabled = enable;
        if (enable && layout == null && delegate.isSupportSwipeBack()) {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            View content = decor.getChildAt(0);
            layout = new SwipeLayout();
            if (content != null) {
                decor.removeView(content);
                layout.addView(content);
            }
            decor.addView(layout, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return this;
    }

    public BGASwipeBackHelper setIsOnlyTrackingLeftEdge(boolean onlyTrackingLeftEdge) {
        onlyLeftEdge = onlyTrackingLeftEdge;
        return this;
    }

    /** In this style the page below would follow the drag; this stand-in moves the top page only. */
    public BGASwipeBackHelper setIsWeChatStyle(boolean isWeChatStyle) {
        weChatStyle = isWeChatStyle;
        return this;
    }

    public BGASwipeBackHelper setShadowResId(int resId) {
        shadowResId = resId;
        return this;
    }

    public BGASwipeBackHelper setIsNeedShowShadow(boolean isNeedShowShadow) {
        needShowShadow = isNeedShowShadow;
        return this;
    }

    public BGASwipeBackHelper setIsShadowAlphaGradient(boolean isShadowAlphaGradient) {
        shadowAlphaGradient = isShadowAlphaGradient;
        return this;
    }

    public BGASwipeBackHelper setSwipeBackThreshold(float swipeBackThreshold) {
        threshold = swipeBackThreshold;
        return this;
    }

    /**
     * The flag is stored but never read in this stub, so content is not laid out differently when
     * a navigation bar overlaps it, as the library's setting would do.
     */
    public BGASwipeBackHelper setIsNavigationBarOverlap(boolean overlap) {
        navigationBarOverlap = overlap;
        return this;
    }

    /** True while the content follows a drag or settles after one. */
    public boolean isSliding() {
        return layout != null && (layout.dragging || layout.settling);
    }

    /** Closes the activity (the back key). */
    public void backward() {
        activity.finish();
    }

    /** Closes the activity after a drag has slid it out, without another window animation. */
    public void swipeBackward() {
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    private class SwipeLayout extends FrameLayout {
        final int edge;
        final int slop;
        float downX, downY;
        boolean tracking, dragging, settling;
        Drawable shadow;

        SwipeLayout() {
            super(activity);
            edge = (int) (20 * getResources().getDisplayMetrics().density);
            slop = ViewConfiguration.get(activity).getScaledTouchSlop();
            setWillNotDraw(false);
        }

        private View content() {
            return getChildCount() > 0 ? getChildAt(0) : null;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (!enabled || settling || content() == null) return false;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    tracking = !onlyLeftEdge || downX <= edge;
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = ev.getX() - downX;
                    if (tracking && dx > slop && dx > Math.abs(ev.getY() - downY)) {
                        dragging = true;
                    }
                    break;
                default:
                    tracking = false;
            }
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!dragging) return tracking && ev.getActionMasked() == MotionEvent.ACTION_DOWN;
            float offset = Math.max(0, ev.getX() - downX);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    content().setTranslationX(offset);
                    invalidate();
                    delegate.onSwipeBackLayoutSlide(getWidth() == 0 ? 0 : offset / getWidth());
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    settle(getWidth() > 0 && offset / getWidth() >= threshold);
                    break;
            }
            return true;
        }

        private void settle(final boolean close) {
            settling = true;
            content().animate().translationX(close ? getWidth() : 0).setDuration(200)
                    .setUpdateListener(a -> invalidate())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            settling = false;
                            if (close) {
                                delegate.onSwipeBackLayoutExecuted();
                            } else {
                                delegate.onSwipeBackLayoutCancel();
                            }
                        }
                    });
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            View content = content();
            if (!needShowShadow || shadowResId == 0 || content == null || content.getTranslationX() <= 0) return;
            if (shadow == null) shadow = getResources().getDrawable(shadowResId);
            int left = (int) content.getTranslationX();
            shadow.setBounds(left - shadow.getIntrinsicWidth(), 0, left, getHeight());
            shadow.setAlpha(shadowAlphaGradient ? (int) (255 * (1 - (float) left / getWidth())) : 255);
            shadow.draw(canvas);
        }
    }
}
