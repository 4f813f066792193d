/*
 * Reserves space under each item and paints the builder's drawable there, skipping items in the
 * last row so no line trails the list. getItemOffsets and onDraw use the same height and the same
 * last-row test, so the painted strip matches the gap. Instances are made only through Builder,
 * which supplies the drawable.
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
 * Draws a horizontal divider (the drawable's intrinsic height, at least 1px) under every row but
 * the last; in a grid each item of a row gets its own piece, as wide as the item.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDrawable;

    private HorizontalDividerItemDecoration(Builder builder) {
        mDrawable = builder.drawableOrDefault();
    }

    /**
     * An intrinsic height of 0 or -1, as drawables without a size report, is raised to 1 pixel.
     */
    private int dividerHeight() {
        return Math.max(1, mDrawable.getIntrinsicHeight());
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view being removed can report NO_POSITION; it gets no offset.
        if (position == RecyclerView.NO_POSITION || isInLastRow(parent, position, state.getItemCount())) {
            return;
        }
        outRect.bottom = dividerHeight();
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int itemCount = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || isInLastRow(parent, position, itemCount)) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts just below the child's bottom margin and adds translationY, so the divider
            // moves with an animating item.
            int top = child.getBottom() + lp.bottomMargin + (int) child.getTranslationY();
            mDrawable.setBounds(child.getLeft(), top, child.getRight(), top + dividerHeight());
            mDrawable.draw(c);
        }
    }

    /**
     * In a grid, an item is in the last row when its span group equals that of the last item: with
     * 3 spans and 7 single-span items the groups are 0,0,0,1,1,1,2, so only position 6 qualifies;
     * with 6 items, positions 3 to 5 do. Other layouts count only the last position.
     */
    static boolean isInLastRow(RecyclerView parent, int position, int itemCount) {
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
            GridLayoutManager.SpanSizeLookup lookup = manager.getSpanSizeLookup();
            int spanCount = manager.getSpanCount();
            return lookup.getSpanGroupIndex(position, spanCount) == lookup.getSpanGroupIndex(itemCount - 1, spanCount);
        }
        return position == itemCount - 1;
    }

    public static class Builder extends DividerBuilder<Builder> {

        public Builder(Context context) {
            super(context);
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
