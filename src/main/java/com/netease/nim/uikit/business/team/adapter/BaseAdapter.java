/*
 * Keeps the row objects in one list and leaves both the holder creation (getViewHolder) and the
 * binding (the holder's callbacks) to the subclass and its holders. setData replaces the whole
 * list and refreshes everything, while addData appends and announces only the new range.
 */
package com.netease.nim.uikit.business.team.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows are made by {@link #getViewHolder} and bound by the holder's callbacks.
 */
public abstract class BaseAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /** Where added rows go. */
    public enum AddType {
        /**
         * The only constant, and addData does not read it: rows always go at the end.
         */
        LASE
    }

    protected Context context;
    private final List<Object> data = new ArrayList<>();

    public BaseAdapter(Context context) {
        this.context = context;
    }

    public abstract BaseViewHolder getViewHolder(ViewGroup parent, int viewType);

    /** Replaces the rows. */
    public void setData(List<?> list) {
        // A null list simply clears the rows and still notifies, so the list shows empty.
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** Adds rows at the end. */
    public void addData(AddType type, List<?> list) {
        // Null or empty input returns without notifying, so no empty insert range is announced.
        if (list == null || list.isEmpty()) {
            return;
        }
        // With 3 rows present and 2 added, start is 3 and the insert is announced as positions 3
        // and 4.
        int start = data.size();
        data.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    /**
     * Returns the live list, so a change made through it is not announced to the RecyclerView
     * unless the caller notifies.
     */
    public List<Object> getData() {
        return data;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The holder passes the row's object on to its Callbacks.bind.
        holder.bind(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
