package cn.lannenia.wlreader.common.component;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid decoration that gives every column the same width: the horizontal gap between columns and
 * the padding at both section edges are shared out evenly over the items of a row. A full-span item
 * (a section header) gets no horizontal offset and starts a new section. All values are in dp.
 */
public class GridSectionAverageGapItemDecoration extends RecyclerView.ItemDecoration {

    private final float mGapHorizontalDp;
    private final float mGapVerticalDp;
    private final float mSectionEdgeHPaddingDp;
    private final float mSectionEdgeVPaddingDp;

    /**
     * @param gapHorizontalDp       gap between two columns
     * @param gapVerticalDp         gap between two rows
     * @param sectionEdgeHPaddingDp padding left of the first and right of the last column
     * @param sectionEdgeVPaddingDp padding above the first and below the last row of a section
     */
    public GridSectionAverageGapItemDecoration(float gapHorizontalDp, float gapVerticalDp,
                                               float sectionEdgeHPaddingDp, float sectionEdgeVPaddingDp) {
        mGapHorizontalDp = gapHorizontalDp;
        mGapVerticalDp = gapVerticalDp;
        mSectionEdgeHPaddingDp = sectionEdgeHPaddingDp;
        mSectionEdgeVPaddingDp = sectionEdgeVPaddingDp;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.SpanSizeLookup lookup = layoutManager.getSpanSizeLookup();
        int spanCount = layoutManager.getSpanCount();
        int spanSize = lookup.getSpanSize(position);
        if (spanSize >= spanCount) {
            // section header
            return;
        }
        float density = parent.getResources().getDisplayMetrics().density;
        int gapH = (int) (mGapHorizontalDp * density + 0.5f);
        int gapV = (int) (mGapVerticalDp * density + 0.5f);
        int edgeH = (int) (mSectionEdgeHPaddingDp * density + 0.5f);
        int edgeV = (int) (mSectionEdgeVPaddingDp * density + 0.5f);

        // Each item takes the same share of the row's total spacing; the left offset of column c
        // then follows from "right of c + left of c+1 == gap".
        int column = lookup.getSpanIndex(position, spanCount);
        float share = (2f * edgeH + (spanCount - 1) * gapH) / spanCount;
        float left = edgeH + column * (gapH - share);
        outRect.left = Math.round(left);
        outRect.right = Math.round(share - left);

        int sectionStart = findSectionStart(lookup, spanCount, position);
        int sectionEnd = findSectionEnd(lookup, spanCount, position, state.getItemCount());
        int row = lookup.getSpanGroupIndex(position, spanCount) - lookup.getSpanGroupIndex(sectionStart, spanCount);
        int lastRow = lookup.getSpanGroupIndex(sectionEnd, spanCount) - lookup.getSpanGroupIndex(sectionStart, spanCount);
        outRect.top = row == 0 ? edgeV : gapV;
        outRect.bottom = row == lastRow ? edgeV : 0;
    }

    private int findSectionStart(GridLayoutManager.SpanSizeLookup lookup, int spanCount, int position) {
        int start = position;
        while (start > 0 && lookup.getSpanSize(start - 1) < spanCount) {
            start--;
        }
        return start;
    }

    private int findSectionEnd(GridLayoutManager.SpanSizeLookup lookup, int spanCount, int position, int itemCount) {
        int end = position;
        while (end + 1 < itemCount && lookup.getSpanSize(end + 1) < spanCount) {
            end++;
        }
        return end;
    }
}
