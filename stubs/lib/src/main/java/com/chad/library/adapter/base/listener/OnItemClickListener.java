// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by any registry here): an item-touch
// listener for RecyclerView.addOnItemTouchListener that reports taps on a row.
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class OnItemClickListener extends SimpleClickListener {

    @Override
    protected void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        onSimpleItemClick(adapter, view, position);
    }

    /** position is the data position in the adapter. */
    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);
}
