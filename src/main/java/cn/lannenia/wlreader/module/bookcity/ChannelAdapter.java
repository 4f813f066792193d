/*
 * Binds channel names into a grid and turns taps and long presses into callbacks. The list passed
 * in is held and reordered in place, so the screen sees the new order in its own list. Drags go
 * through the shared ItemTouchHelper: a long press calls startDrag, and ChannelTouchCallback then
 * calls onItemMove for each step.
 */
package cn.lannenia.wlreader.module.bookcity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.netunit.bean.ChannelBean;

import java.util.List;

/**
 * Book-city channels in a grid. A tap picks a channel; a long press on an editable channel starts
 * dragging it to a new place in the list the screen saves.
 */
public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ChannelHolder> {

    private final Activity activity;
    private final ItemTouchHelper touchHelper;
    private final List<ChannelBean.ChannelBeans> channels;
    private final OnItemClickListener listener;

    public ChannelAdapter(Activity activity, ItemTouchHelper touchHelper, List<ChannelBean.ChannelBeans> channels, OnItemClickListener listener) {
        this.activity = activity;
        this.touchHelper = touchHelper;
        this.channels = channels;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ChannelHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.wx_item_channel, parent, false);
        return new ChannelHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ChannelHolder holder, int position) {
        ChannelBean.ChannelBeans channel = channels.get(position);
        holder.nameText.setText(channel.name);
        // Disabling the text of a non-editable channel does not block taps, because the click
        // listener sits on itemView.
        holder.nameText.setEnabled(channel.editable);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time rather than captured at bind, because drags move
            // rows without rebinding them. NO_POSITION means the row has no adapter position, and
            // the tap is dropped.
            if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (isMovable(holder.getAdapterPosition())) {
                touchHelper.startDrag(holder);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
            return false;
        });
    }

    @Override
    public int getItemCount() {
        return channels == null ? 0 : channels.size();
    }

    /**
     * Only editable channels may be dragged or be dropped on.
     */
    public boolean isMovable(int position) {
        // Out-of-range positions such as -1 count as not movable.
        return channels != null && position >= 0 && position < channels.size() && channels.get(position).editable;
    }

    /**
     * Moves a dragged channel to a new position; the list keeps the new order with updated sort values.
     */
    public boolean onItemMove(int from, int to) {
        // If either end is fixed, nothing changes, and false tells the touch helper the step did
        // not happen.
        if (!isMovable(from) || !isMovable(to)) {
            return false;
        }
        // The channel is removed, then inserted at the target. Moving from 1 to 3 in [A, B, C, D]
        // gives [A, C, D, B], and the loop then renumbers each sort to its index, 0 to 3.
        channels.add(to, channels.remove(from));
        for (int i = 0; i < channels.size(); i++) {
            channels.get(i).sort = i;
        }
        notifyItemMoved(from, to);
        return true;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    static class ChannelHolder extends RecyclerView.ViewHolder {
        final TextView nameText;

        ChannelHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.channel_name);
        }
    }
}
