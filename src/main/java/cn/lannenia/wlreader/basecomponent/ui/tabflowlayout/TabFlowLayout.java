/*
 * Builds one child view per adapter item when an adapter is set and lets the FlowLayout superclass
 * place them. Each tag's click handler captures its position and reads the listener field at click
 * time, so the listener may be set before or after the adapter. Changes to the adapter's list are
 * not seen until setAdapter is called again.
 */
package cn.lannenia.wlreader.basecomponent.ui.tabflowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lannenia.baselib.widget.flowtag.FlowLayout;

/**
 * Shows the views of a TabFlowAdapter as tags flowing left to right, wrapping to a new line when
 * a row is full; a tap on a tag reports its position.
 */
public class TabFlowLayout extends FlowLayout {

    private TabFlowAdapter<?> mAdapter;
    private OnTabSelectListener mOnTabSelectListener;

    public interface OnTabSelectListener {
        void onSelect(int position);
    }

    public TabFlowLayout(Context context) {
        super(context);
    }

    public TabFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTabSelectListener(OnTabSelectListener onTabSelectListener) {
        mOnTabSelectListener = onTabSelectListener;
    }

    /**
     * Same as setOnTabSelectListener.
     */
    public void setOnSelectListener(OnTabSelectListener onSelectListener) {
        setOnTabSelectListener(onSelectListener);
    }

    public TabFlowAdapter<?> getAdapter() {
        return mAdapter;
    }

    /**
     * Replaces the tags with the adapter's views.
     */
    public void setAdapter(TabFlowAdapter<?> adapter) {
        mAdapter = adapter;
        // Old tags go first, so passing null simply clears the layout.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            addTag(adapter, i);
        }
    }

    private <T> void addTag(TabFlowAdapter<T> adapter, final int position) {
        View tag = adapter.getView(position, adapter.getItem(position));
        LayoutParams lp = tag.getLayoutParams();
        // FlowLayout gets margin params: existing ones are kept, plain ones are copied into
        // MarginLayoutParams with zero margins, and a view without params gets the defaults.
        if (lp instanceof MarginLayoutParams) {
            addView(tag, lp);
        } else {
            addView(tag, lp != null ? new MarginLayoutParams(lp) : generateDefaultLayoutParams());
        }
        tag.setOnClickListener(v -> {
            if (mOnTabSelectListener != null) {
                mOnTabSelectListener.onSelect(position);
            }
        });
    }
}
