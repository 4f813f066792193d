// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by any registry here): an item-touch
// listener for RecyclerView.addOnItemTouchListener that reports taps on a row's registered child
// views (BaseViewHolder.addOnClickListener).
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class OnItemChildClickListener extends SimpleClickListener {

    @Override
    protected void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        onSimpleItemChildClick(adapter, view, position);
    }

    /** view is the child view tapped; position is the data position in the adapter. */
    public abstract void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position);
}
