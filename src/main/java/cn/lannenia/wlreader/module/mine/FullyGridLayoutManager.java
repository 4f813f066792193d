/*
 * Lets a grid RecyclerView size itself to its content. onMeasure measures every item in turn
 * through measureChild, which writes each item's size into the shared childSize array for
 * onMeasure to read at once. Along the scroll axis it adds one item's size per row (or per column
 * when horizontal), and across the axis it takes the first item's size. A dimension whose spec is
 * EXACTLY keeps the parent's size instead. The result goes to the two hooks and then to
 * setMeasuredDimension.
 */
package cn.lannenia.wlreader.module.mine;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自定义GridLayoutManager，让RecyclerView高度自适应内容
 */
public class FullyGridLayoutManager extends GridLayoutManager {
    /**
     * Scratch buffer reused for each item: index 0 holds the width and index 1 the height, both
     * including margins.
     */
    private final int[] childSize = new int[2];

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * Gets the view for a position, measures it with padding taken from the specs, stores size
     * plus margins and recycles the view. An out-of-range position or an exception leaves the
     * previous values in the array.
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] mCachedBorders) {
        if (position < getItemCount()) {
            try {
                View child = recycler.getViewForPosition(position);
                if (child != null) {
                    RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();
                    int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height);
                    int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width);
                    child.measure(childWidthSpec, childHeightSpec);
                    mCachedBorders[0] = child.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                    mCachedBorders[1] = child.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                    recycler.recycleView(child);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        int count = getItemCount();
        int span = getSpanCount();

        for (int i = 0; i < count; i++) {
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), childSize);
            if (getOrientation() == HORIZONTAL) {
                // Only the item that starts each row adds to the total; for example, with span 3
                // and 7 vertical items, items 0, 3 and 6 add their heights, giving three rows.
                if (i % span == 0)
                    width = width + childSize[0];
                if (i == 0)
                    height = childSize[1];
            } else {
                if (i % span == 0)
                    height = height + childSize[1];
                if (i == 0)
                    width = childSize[0];
            }
        }
        if (widthMode == View.MeasureSpec.EXACTLY)
            width = widthSize;
        if (heightMode == View.MeasureSpec.EXACTLY)
            height = heightSize;

        // Empty hooks that a subclass can override to receive the computed size before it is
        // applied.
        onHeightMeasured(height);
        onWidthMeasured(width);

        // With no items, both sides are 0 unless their spec is EXACTLY.
        setMeasuredDimension(width, height);
    }

    public void onHeightMeasured(int height) {

    }

    public void onWidthMeasured(int width) {

    }
}
