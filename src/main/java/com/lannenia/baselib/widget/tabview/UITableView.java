package com.lannenia.baselib.widget.tabview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import cn.lannenia.wlreader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A grouped settings-style table: rows of icon, title, subtitle and an arrow, one under the other
 * with a divider between them. Rows are collected with addBasicItem and shown by commit(); a tap on
 * a clickable row reports its index (the order of the addBasicItem calls).
 */
public class UITableView extends LinearLayout {

    private final List<BasicItem> mItemList = new ArrayList<>();
    private final List<View> mRowViews = new ArrayList<>();
    private ClickListener mClickListener;

    public interface ClickListener {
        void onClick(int index);
    }

    public UITableView(Context context) {
        this(context, null);
    }

    public UITableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addBasicItem(String title) {
        mItemList.add(new BasicItem(0, title, null, true));
    }

    /**
     * @param clickable false makes an information row: no arrow, and a tap does nothing
     */
    public void addBasicItem(String title, String subtitle, boolean clickable) {
        mItemList.add(new BasicItem(0, title, subtitle, clickable));
    }

    public void addBasicItem(@DrawableRes int drawable, String title) {
        mItemList.add(new BasicItem(drawable, title, null, true));
    }

    public void addBasicItem(@DrawableRes int drawable, String title, String subtitle) {
        mItemList.add(new BasicItem(drawable, title, subtitle, true));
    }

    public void setClickListener(ClickListener clickListener) {
        mClickListener = clickListener;
    }

    /**
     * Changes the subtitle of the row at index; shown at once if the table is already committed.
     */
    public void setItemSubTitle(int index, String subtitle) {
        if (index < 0 || index >= mItemList.size()) {
            return;
        }
        mItemList.get(index).subtitle = subtitle;
        if (index < mRowViews.size()) {
            bindSubtitle(mRowViews.get(index), subtitle);
        }
    }

    public int getCount() {
        return mItemList.size();
    }

    public void clear() {
        mItemList.clear();
        mRowViews.clear();
        removeAllViews();
    }

    /**
     * Builds the rows for the items added so far, replacing any rows shown before.
     */
    public void commit() {
        removeAllViews();
        mRowViews.clear();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < mItemList.size(); i++) {
            if (i > 0) {
                View divider = new View(getContext());
                divider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ui_table_divider));
                addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
            }
            final int index = i;
            BasicItem item = mItemList.get(i);
            View row = inflater.inflate(R.layout.layout_ui_table_item, this, false);
            ImageView icon = row.findViewById(R.id.table_item_icon);
            if (item.drawable != 0) {
                icon.setImageResource(item.drawable);
                icon.setVisibility(VISIBLE);
            } else {
                icon.setVisibility(GONE);
            }
            ((TextView) row.findViewById(R.id.table_item_title)).setText(item.title);
            bindSubtitle(row, item.subtitle);
            row.findViewById(R.id.table_item_arrow).setVisibility(item.clickable ? VISIBLE : GONE);
            if (item.clickable) {
                row.setOnClickListener(v -> {
                    if (mClickListener != null) {
                        mClickListener.onClick(index);
                    }
                });
            }
            row.setClickable(item.clickable);
            addView(row);
            mRowViews.add(row);
        }
    }

    private void bindSubtitle(View row, String subtitle) {
        TextView subtitleView = row.findViewById(R.id.table_item_subtitle);
        subtitleView.setText(subtitle);
        subtitleView.setVisibility(subtitle == null || subtitle.isEmpty() ? GONE : VISIBLE);
    }

    private static class BasicItem {
        final int drawable;
        final String title;
        String subtitle;
        final boolean clickable;

        BasicItem(int drawable, String title, String subtitle, boolean clickable) {
            this.drawable = drawable;
            this.title = title;
            this.subtitle = subtitle;
            this.clickable = clickable;
        }
    }
}
