/*
 * Reserves space to the right of items and paints the builder's drawable there, as tall as the
 * item, skipping any item that ends its row. getItemOffsets and onDraw share the same width and
 * test, so the strip fills the gap exactly. Instances are made only through Builder.
 */
package com.lannenia.baselib.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a vertical divider (the drawable's intrinsic width, at least 1px) right of every item but
 * the last of its row (in a grid: the last column; in a list: the last item).
 */
public class VerticalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDrawable;

    private VerticalDividerItemDecoration(Builder builder) {
        mDrawable = builder.drawableOrDefault();
    }

    /**
     * Drawables without a width (0 or -1) still give a 1-pixel line.
     */
    private int dividerWidth() {
        return Math.max(1, mDrawable.getIntrinsicWidth());
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view being removed can report NO_POSITION; it gets no offset.
        if (position == RecyclerView.NO_POSITION || isLastInRow(parent, position, state.getItemCount())) {
            return;
        }
        outRect.right = dividerWidth();
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int itemCount = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || isLastInRow(parent, position, itemCount)) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts past the right margin and follows translationX, so the divider stays with an
            // animating item.
            int left = child.getRight() + lp.rightMargin + (int) child.getTranslationX();
            mDrawable.setBounds(left, child.getTop(), left + dividerWidth(), child.getBottom());
            mDrawable.draw(c);
        }
    }

    /**
     * In a grid, an item ends its row when its span index plus its span size reaches the span
     * count: with 3 spans, an item at index 2 (2+1=3) or a full-width item at index 0 (0+3=3) gets
     * no divider. In other layouts only the last position is skipped, so every other item gets
     * one.
     */
    private static boolean isLastInRow(RecyclerView parent, int position, int itemCount) {
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
            GridLayoutManager.SpanSizeLookup lookup = manager.getSpanSizeLookup();
            int spanCount = manager.getSpanCount();
            return lookup.getSpanIndex(position, spanCount) + lookup.getSpanSize(position) >= spanCount;
        }
        return position == itemCount - 1;
    }

    public static class Builder extends DividerBuilder<Builder> {

        public Builder(Context context) {
            super(context);
        }

        public VerticalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(this);
        }
    }
}
