/*
 * Shows logged EventDataBean entries in a RecyclerView, one text row per event built from
 * event_type, c_id, md and args, with a red "<重复>" tag appended when duplicate is set. The adapter
 * keeps the caller's LinkedList by reference and reads it on every count and bind, so whoever
 * changes that list must notify the adapter for the rows to update.
 */
package cn.lannenia.wlreader.basecomponent.statistic.dmp;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.lannenia.wlreader.R;

import java.util.LinkedList;

/***
 * 悬浮窗适配器
 */
public class FloatViewAdapter extends RecyclerView.Adapter {

    private LinkedList<EventDataBean> mDataList;

    private Context mContext;

    public FloatViewAdapter(Context context, LinkedList<EventDataBean> data) {
        this.mContext = context;
        this.mDataList = data;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever entries are inserted or removed
        // ahead of it.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns TongjiViewHolder. LinkedList.get
        // walks the list, so each bind costs more as the list grows.
        TongjiViewHolder viewHolder = (TongjiViewHolder) holder;
        viewHolder.setContent(mDataList.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_layout_window_float_view
                , viewGroup, false);
        return new TongjiViewHolder(view);
    }

    public class TongjiViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_content;

        public TongjiViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_content = itemView.findViewById(R.id.tv_content);
        }

        public void setContent(EventDataBean data) {
            StringBuilder sb = new StringBuilder();
            // For example, type "click", c_id -1001, md 70004 and null args give
            // "click->c_id:-1001  md:70004"; empty args are left out.
            sb.append(data.event_type + "->");
            sb.append("c_id:" + data.c_id);
            sb.append("  md:" + data.md);
            if (!TextUtils.isEmpty(data.args)) {
                sb.append("  args:" + data.args);
            }
            if (!data.duplicate) {
                tv_content.setText(sb.toString());
            } else {
                String red_text = "<重复>";

                SpannableString ss = new SpannableString(sb.toString() + red_text);
                //正文白色，重复标记红色
                ss.setSpan(new ForegroundColorSpan(Color.WHITE), 0, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // The red span starts where the body ends, at sb.length(), and covers the four
                // characters of the tag: a 30-character body gets white on 0–30 and red on 30–34.
                ss.setSpan(new ForegroundColorSpan(Color.RED), sb.length(), sb.length() + red_text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_content.setText(ss);
            }


        }
    }


}
