/*
 * Picks a GridLayoutManager's span count from a target column width instead of a fixed number.
 * Each constructor starts with one span and stores a width; a width of zero or less becomes 48dp.
 * On the next layout pass, the space left after padding is divided by that width. The space is the
 * width for vertical lists and the height otherwise. A pending flag shared by setColumnWidth and
 * onLayoutChildren makes the span recount happen once per width change rather than on every
 * layout.
 */
package cn.lannenia.wlreader.module.bookself;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;

public class AutoGridLayoutManager extends GridLayoutManager {
	private int columnWidth;
	private boolean spanUpdatePending = true;
	
	public AutoGridLayoutManager(Context context, int columnWidth) {
		super(context, 1);
		setColumnWidth(computeColumnWidth(context, columnWidth));
	}
	
	public AutoGridLayoutManager(Context context, int columnWidth, int orientation, boolean reverseLayout) {
		super(context, 1, orientation, reverseLayout);
		setColumnWidth(computeColumnWidth(context, columnWidth));
	}
	
	public AutoGridLayoutManager(Context context, int attrColumnWidth, int defaultColumnWidth) {
		super(context, 1);
		// attrColumnWidth is passed as the unit argument of applyDimension and defaultColumnWidth
		// as the value, so the result is in pixels before the 48dp fallback check.
		setColumnWidth(computeColumnWidth(context, (int) TypedValue.applyDimension(attrColumnWidth, defaultColumnWidth, context.getResources().getDisplayMetrics())));
	}
	
	private int computeColumnWidth(Context context, int columnWidth) {
		int computedWidth = columnWidth;
		if (columnWidth <= 0) {
			// Default to 48dp
			computedWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics());
		}
		return computedWidth;
	}
	
	@Override
	public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
		int width = getWidth();
    int height = getHeight();
    // Before the view is measured, its width and height are 0, so the flag stays set until a real
    // size arrives; only setColumnWidth sets it again afterwards.
    if (spanUpdatePending && columnWidth > 0 && width > 0 && height > 0) {
			int totalSpace;
			if (getOrientation() == VERTICAL) {
				totalSpace = width - getPaddingRight() - getPaddingLeft();
			} else {
				totalSpace = height - getPaddingTop() - getPaddingBottom();
			}
			// Integer division drops partial columns, e.g. 1080px with no padding and a 300px
			// column gives 3 spans; space narrower than one column still gets 1 span.
			int spanCount = Math.max(1, totalSpace / columnWidth);
			setSpanCount(spanCount);
			spanUpdatePending = false;
    }
    super.onLayoutChildren(recycler, state);
	}
	
	public void setColumnWidth(int newColumnWidth) {
		// Non-positive or unchanged widths are ignored, so they never trigger a recount.
		if (newColumnWidth > 0 && newColumnWidth != columnWidth) {
			columnWidth = newColumnWidth;
			spanUpdatePending = true;
		}
	}
}
