package com.lannenia.baselib.widget.flowtag;

/**
 * Implemented by a FlowTagLayout adapter to tell which tags start selected when the tags are
 * (re)built from the adapter.
 */
public interface OnInitSelectedPosition {
    boolean isSelectedPosition(int position);
}
