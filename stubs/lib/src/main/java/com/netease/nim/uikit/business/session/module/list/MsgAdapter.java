// Stand-in for the NIM UIKit (not served by any registry here): the message list adapter; a message's row kind is chosen by its attachment class, as registered with NimUIKit.
package com.netease.nim.uikit.business.session.module.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/** Shows the messages of a session. */
public class MsgAdapter extends BaseMultiItemFetchLoadAdapter<IMMessage> {

    /** Told when a row asks to reply to its message. */
    public interface ReplyListener {
        void onReply(IMMessage message);
    }

    private final RecyclerView parent;
    private final List<Class<? extends MsgViewHolderBase>> kinds = new ArrayList<>();
    private ReplyListener replyListener;

    public MsgAdapter(RecyclerView parent) {
        this.parent = parent;
    }

    public View getParentView() {
        return parent;
    }

    public void setReplyListener(ReplyListener listener) {
        replyListener = listener;
    }

    public void reply(IMMessage message) {
        if (replyListener != null) replyListener.onReply(message);
    }

    /** Adds messages that are not shown yet. */
    public void add(List<IMMessage> messages) {
        for (IMMessage m : messages) {
            if (!data.contains(m)) data.add(m);
        }
        notifyDataSetChanged();
    }

    /** Replaces the shown copy of a message. */
    public void upDate(IMMessage message) {
        int i = data.indexOf(message);
        if (i >= 0) {
            data.set(i, message);
            notifyItemChanged(i);
        }
    }

    @Override
    public int getItemViewType(int position) {
        IMMessage m = data.get(position);
        Class<? extends MsgViewHolderBase> kind = m.getAttachment() == null ? null : NimUIKit.viewHolderFor(m.getAttachment().getClass());
        // In this stub, a message whose attachment class has no registered row falls back to the
        // plain text row and shows its content. The UIKit uses a separate row for unknown kinds.
        if (kind == null) return 0;
        if (!kinds.contains(kind)) kinds.add(kind);
        return kinds.indexOf(kind) + 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup group, int viewType) {
        MsgViewHolderBase holder;
        try {
            holder = viewType == 0 ? new TextHolder(this)
                    : kinds.get(viewType - 1).getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return new Row(holder, holder.create(group));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder row, int position) {
        ((Row) row).holder.bind(data.get(position));
    }

    private static class Row extends RecyclerView.ViewHolder {
        final MsgViewHolderBase holder;

        Row(MsgViewHolderBase holder, View view) {
            super(view);
            this.holder = holder;
        }
    }

    /** A plain text message (or one whose attachment kind has no registered row). */
    private static class TextHolder extends MsgViewHolderBase {
        private TextView text;

        TextHolder(BaseMultiItemFetchLoadAdapter adapter) {
            super(adapter);
        }

        @Override
        protected View createContentView(ViewGroup bubble) {
            text = new TextView(context);
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            text.setPadding(pad, pad, pad, pad);
            return text;
        }

        @Override
        protected int getContentResId() {
            return 0;
        }

        @Override
        protected void inflateContentView() {
        }

        @Override
        protected void bindContentView() {
            text.setText(message.getContent());
        }
    }
}
