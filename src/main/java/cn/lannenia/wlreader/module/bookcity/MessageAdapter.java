/*
 * Fills one summary row per message category from MessageBeans and loads the icon with Glide. The
 * unread badge is shown only when the item asks for it.
 */
package cn.lannenia.wlreader.module.bookcity;

import android.content.Context;
import android.text.format.DateFormat;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.netunit.bean.MessageBean;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Message categories of the older message screen: icon, title, latest text, time and unread count.
 */
public class MessageAdapter extends BaseQuickAdapter<MessageBean.MessageBeans, BaseViewHolder> {

    private final Context context;

    public MessageAdapter(Context context, List<MessageBean.MessageBeans> data) {
        super(R.layout.item_message_summary, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean.MessageBeans item) {
        // time is in seconds and DateFormat takes milliseconds, hence the multiply by 1000. A time
        // of 0 or less shows an empty string.
        helper.setText(R.id.message_title, item.title)
                .setText(R.id.message_desc, item.desc)
                .setText(R.id.message_time, item.time > 0 ? DateFormat.format("MM-dd HH:mm", item.time * 1000).toString() : "");
        TextView redPoint = helper.getView(R.id.message_red_point);
        // A missing red_point hides the badge. setGone runs on every bind so recycled rows do not
        // keep an old badge.
        boolean showRed = item.red_point != null && item.red_point.show;
        helper.setGone(R.id.message_red_point, showRed);
        if (showRed) {
            // A count of 0 or less leaves the badge shown but empty.
            redPoint.setText(item.red_point.num > 0 ? String.valueOf(item.red_point.num) : "");
        }
        ImageView icon = helper.getView(R.id.message_icon);
        Glide.with(context).load(item.icon).into(icon);
    }
}
