// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by any registry here): a RecyclerView
// item-touch listener that turns a tap on a row of a BaseQuickAdapter into an item click or, when
// the tap lands on a view registered with addOnClickListener, a child click.
package com.chad.library.adapter.base.listener;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Watches touches without consuming them. A tap is a down and an up on the same row with no move
 * beyond the touch slop. Header, footer and empty rows report nothing.
 */
public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {

    private View mDownChild;
    private float mDownX;
    private float mDownY;

    /** A tap on a row outside its registered child views. */
    protected void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    /** A tap on a child view registered with BaseViewHolder.addOnClickListener. */
    protected void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = e.getX();
                mDownY = e.getY();
                mDownChild = rv.findChildViewUnder(mDownX, mDownY);
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(rv.getContext()).getScaledTouchSlop();
                if (Math.abs(e.getX() - mDownX) > slop || Math.abs(e.getY() - mDownY) > slop) {
                    mDownChild = null;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDownChild != null && rv.findChildViewUnder(e.getX(), e.getY()) == mDownChild) {
                    dispatchTap(rv, mDownChild, e.getX(), e.getY());
                }
                mDownChild = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                mDownChild = null;
                break;
            default:
                break;
        }
        return false;
    }

    private void dispatchTap(RecyclerView rv, View child, float x, float y) {
        if (!(rv.getAdapter() instanceof BaseQuickAdapter)) {
            return;
        }
        BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
        RecyclerView.ViewHolder holder = rv.getChildViewHolder(child);
        int position = holder.getLayoutPosition() - adapter.getHeaderLayoutCount();
        if (position < 0 || position >= adapter.getData().size()) {
            return;
        }
        if (holder instanceof BaseViewHolder) {
            Rect rect = new Rect();
            for (Integer id : ((BaseViewHolder) holder).getChildClickViewIds()) {
                View view = holder.itemView.findViewById(id);
                if (view != null && view.isShown()) {
                    view.getDrawingRect(rect);
                    rv.offsetDescendantRectToMyCoords(view, rect);
                    if (rect.contains((int) x, (int) y)) {
                        onItemChildClick(adapter, view, position);
                        return;
                    }
                }
            }
        }
        onItemClick(adapter, child, position);
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
