/*
 * Draws a thumb whose height on the bar follows how far a RecyclerView has scrolled, and turns
 * touches on the bar into jumps to the item at the same share of the list. The scroll listener
 * added in setRecyclerView writes progress while no drag runs; during a drag, onTouchEvent calls
 * scrollTo, which writes progress from the finger and scrolls the list. onDraw reads progress
 * either way. Touches do nothing until setRecyclerView has been called and the list has an
 * adapter.
 */
package cn.lannenia.wlreader.module.reader.readerwidget.contentswitchview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A fast-scroll bar for a long list (a table of contents): its thumb follows the list's scroll
 * position, and dragging the thumb scrolls the list to the same share of its length.
 */
public class RecyclerViewBar extends View {
    private RecyclerView recyclerView;
    private Drawable thumb;
    /** Share of the list scrolled, 0..1. */
    private float progress;
    /**
     * Set from touch down to up or cancel; while set, the scroll callbacks caused by scrollTo
     * leave progress alone, so the thumb stays under the finger.
     */
    private boolean dragging;

    public RecyclerViewBar(Context context) {
        super(context);
    }

    public RecyclerViewBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Ties the bar to the list it scrolls. */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if (!dragging) {
                    // range is the distance the list can actually move, its total length minus the
                    // visible part. Example: length 5000, extent 1000, offset 2000 gives 2000 /
                    // 4000 = 0.5. A list that fits on screen has range 0 and gets progress 0
                    // instead of a division by zero.
                    int range = rv.computeVerticalScrollRange() - rv.computeVerticalScrollExtent();
                    progress = range > 0 ? rv.computeVerticalScrollOffset() * 1f / range : 0;
                    invalidate();
                }
            }
        });
    }

    /** The thumb image. */
    public void setSilderImage(Drawable drawable) {
        this.thumb = drawable;
        invalidate();
    }

    /** Same as {@link #setSilderImage(Drawable)}. */
    public void setBarDrawable(Drawable drawable) {
        setSilderImage(drawable);
    }

    private int thumbHeight() {
        if (thumb != null && thumb.getIntrinsicHeight() > 0) {
            return thumb.getIntrinsicHeight();
        }
        // With no drawable of known height the thumb is 40dp, e.g. 120 px at density 3. This
        // height also sets the thumb's travel in onDraw and scrollTo.
        return (int) (40 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (thumb == null) {
            return;
        }
        int h = thumbHeight();
        // The thumb travels over the view height minus its own height, so at progress 1 its bottom
        // meets the view's bottom. Example: view 1000, thumb 100, progress 0.5 gives top 450.
        int top = (int) ((getHeight() - h) * progress);
        thumb.setBounds(0, top, getWidth(), top + h);
        thumb.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                // Stops the parent from taking this drag as its own scroll.
                getParent().requestDisallowInterceptTouchEvent(true);
                scrollTo(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollTo(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void scrollTo(float y) {
        int h = thumbHeight();
        int span = getHeight() - h;
        // The finger is read as the thumb's centre, so y is shifted by half a thumb before
        // dividing by the travel, then clamped to 0..1. Example: view 1000, thumb 100, y 500 gives
        // (500 - 50) / 900 = 0.5.
        progress = span > 0 ? Math.max(0, Math.min(1, (y - h / 2f) / span)) : 0;
        int count = recyclerView.getAdapter().getItemCount();
        // progress times the count picks the item, capped at the last one: with 20 items, progress
        // 1 gives 20, which becomes 19. With no items this is -1 and the check below skips
        // scrolling.
        int position = Math.min(count - 1, (int) (progress * count));
        if (position >= 0) {
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            // scrollToPositionWithOffset with 0 puts the item at the top; other layout managers
            // only bring it into view.
            if (lm instanceof LinearLayoutManager) {
                ((LinearLayoutManager) lm).scrollToPositionWithOffset(position, 0);
            } else {
                recyclerView.scrollToPosition(position);
            }
        }
        invalidate();
    }
}
