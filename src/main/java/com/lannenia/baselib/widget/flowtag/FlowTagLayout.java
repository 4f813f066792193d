package com.lannenia.baselib.widget.flowtag;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the views of a ListAdapter out as tags that flow left to right and wrap to the next line.
 * In a checked mode a tap selects tags (View.setSelected, so a state_selected background shows
 * it) and reports the selected positions to the OnTagSelectListener.
 */
public class FlowTagLayout extends FlowLayout {

    /** Tags are only shown. */
    public static final int FLOW_TAG_CHECKED_NONE = 0;
    /** One tag at a time is selected. */
    public static final int FLOW_TAG_CHECKED_SINGLE = 1;
    /** Any number of tags is selected. */
    public static final int FLOW_TAG_CHECKED_MULTI = 2;

    private ListAdapter mAdapter;
    private DataSetObserver mDataSetObserver;
    private int mTagCheckMode = FLOW_TAG_CHECKED_NONE;
    private OnTagSelectListener mOnTagSelectListener;
    private final List<Boolean> mCheckedStates = new ArrayList<>();

    public interface OnTagSelectListener {
        /**
         * @param selectedList the selected positions, ascending
         */
        void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
    }

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTagCheckedMode(int tagMode) {
        mTagCheckMode = tagMode;
    }

    public void setOnTagSelectListener(OnTagSelectListener onTagSelectListener) {
        mOnTagSelectListener = onTagSelectListener;
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null && mDataSetObserver != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        removeAllViews();
        mAdapter = adapter;
        if (mAdapter != null) {
            mDataSetObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    reloadData();
                }

                @Override
                public void onInvalidated() {
                    reloadData();
                }
            };
            mAdapter.registerDataSetObserver(mDataSetObserver);
            reloadData();
        }
    }

    /**
     * Marks the tag at index as selected or not, without telling the listener. In single mode
     * selecting one tag clears the others.
     */
    public void setIndexChecked(int index, boolean checked) {
        if (index < 0 || index >= mCheckedStates.size()) {
            return;
        }
        if (checked && mTagCheckMode == FLOW_TAG_CHECKED_SINGLE) {
            clearAllChecked();
        }
        setChecked(index, checked);
    }

    public void clearAllChecked() {
        for (int i = 0; i < mCheckedStates.size(); i++) {
            setChecked(i, false);
        }
    }

    private void setChecked(int index, boolean checked) {
        mCheckedStates.set(index, checked);
        View child = getChildAt(index);
        if (child != null) {
            child.setSelected(checked);
        }
    }

    private void reloadData() {
        removeAllViews();
        mCheckedStates.clear();
        boolean singleChosen = false;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            View child = mAdapter.getView(i, null, this);
            boolean selected = false;
            if (mTagCheckMode != FLOW_TAG_CHECKED_NONE && mAdapter instanceof OnInitSelectedPosition
                    && ((OnInitSelectedPosition) mAdapter).isSelectedPosition(i)) {
                // single mode keeps only the first tag the adapter asks for
                selected = mTagCheckMode == FLOW_TAG_CHECKED_MULTI || !singleChosen;
                singleChosen |= selected;
            }
            mCheckedStates.add(selected);
            child.setSelected(selected);
            addView(child, toMarginParams(child.getLayoutParams()));
            child.setOnClickListener(v -> onTagClick(position));
        }
    }

    private MarginLayoutParams toMarginParams(LayoutParams lp) {
        if (lp instanceof MarginLayoutParams) {
            return (MarginLayoutParams) lp;
        }
        return lp != null ? new MarginLayoutParams(lp) : (MarginLayoutParams) generateDefaultLayoutParams();
    }

    private void onTagClick(int position) {
        if (mTagCheckMode == FLOW_TAG_CHECKED_NONE || !mAdapter.isEnabled(position)) {
            return;
        }
        if (mTagCheckMode == FLOW_TAG_CHECKED_SINGLE) {
            if (mCheckedStates.get(position)) {
                // the selected tag stays selected: single mode always has one
                return;
            }
            clearAllChecked();
            setChecked(position, true);
        } else {
            setChecked(position, !mCheckedStates.get(position));
        }
        if (mOnTagSelectListener != null) {
            List<Integer> selectedList = new ArrayList<>();
            for (int i = 0; i < mCheckedStates.size(); i++) {
                if (mCheckedStates.get(i)) {
                    selectedList.add(i);
                }
            }
            mOnTagSelectListener.onItemSelect(this, selectedList);
        }
    }
}
