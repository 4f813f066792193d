// Stand-in for the NIM UIKit (not served by any registry here): the base of message rows; a row is a bubble aligned left (received) or right (sent) around the holder's content layout.
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.nim.uikit.business.session.module.list.MsgAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/** Builds and binds one message row. */
public abstract class MsgViewHolderBase {
    protected final BaseMultiItemFetchLoadAdapter adapter;
    protected Context context;
    protected IMMessage message;
    protected View view;
    private FrameLayout bubble;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    protected void onItemClick() {
    }

    protected boolean onItemLongClick() {
        return false;
    }

    protected int leftBackground() {
        return 0;
    }

    protected int rightBackground() {
        return 0;
    }

    /** The content view inside the bubble; by default the holder's layout. */
    protected View createContentView(ViewGroup bubble) {
        return LayoutInflater.from(context).inflate(getContentResId(), bubble, false);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) view.findViewById(id);
    }

    protected MsgAdapter getMsgAdapter() {
        return (MsgAdapter) adapter;
    }

    /** Starts a reply that quotes the message. */
    protected void onReplayClick(IMMessage message) {
        getMsgAdapter().reply(message);
    }

    /** Makes the row view (once per holder). */
    public View create(ViewGroup parent) {
        context = parent.getContext();
        FrameLayout row = new FrameLayout(context);
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bubble = new FrameLayout(context);
        row.addView(bubble, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bubble.addView(createContentView(bubble));
        view = row;
        inflateContentView();
        bubble.setOnClickListener(v -> onItemClick());
        bubble.setOnLongClickListener(v -> onItemLongClick());
        return row;
    }

    /** Shows a message in the row. */
    public void bind(IMMessage message) {
        this.message = message;
        boolean out = message.getDirect() == MsgDirectionEnum.Out;
        ((FrameLayout.LayoutParams) bubble.getLayoutParams()).gravity = out ? Gravity.END : Gravity.START;
        int background = out ? rightBackground() : leftBackground();
        if (background != 0) bubble.setBackgroundResource(background);
        bindContentView();
    }
}
