package com.netease.nim.uikit.business.team.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of {@link BaseAdapter}: finds its child views once and hands binding and clicks to its callbacks.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    /** Binds a row's data and answers a click on the row. */
    public interface Callbacks {
        void bind(BaseViewHolder holder, Object data);

        void onItemClick(View v, int pos);
    }

    private final SparseArray<View> views = new SparseArray<>();
    private final Callbacks callbacks;

    public BaseViewHolder(View itemView, final Callbacks callbacks) {
        super(itemView);
        this.callbacks = callbacks;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    callbacks.onItemClick(v, pos);
                }
            }
        });
    }

    void bind(Object data) {
        callbacks.bind(this, data);
    }

    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public void setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
    }
}
