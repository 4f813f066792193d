/*
 * Binds each message's time, title and text, and shows and loads the image only when image_url is
 * non-empty.
 */
package cn.lannenia.wlreader.module.bookcity;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.ImageView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.netunit.bean.MessageChildBean;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Messages of one category, oldest first: time, title, text and an optional image; a message that
 * is no longer available is greyed out.
 */
public class MessageCategoryAdapter extends BaseQuickAdapter<MessageChildBean, BaseViewHolder> {

    private final Context context;

    public MessageCategoryAdapter(Context context, List<MessageChildBean> data) {
        super(R.layout.item_message_child, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageChildBean item) {
        // create_time is in seconds and is turned into milliseconds for DateFormat. A value of 0
        // or less leaves the time blank.
        helper.setText(R.id.message_time, item.create_time > 0 ? DateFormat.format("yyyy-MM-dd HH:mm", item.create_time * 1000).toString() : "")
                .setText(R.id.message_title, item.title)
                .setText(R.id.message_content, item.content)
                .setGone(R.id.message_image, !TextUtils.isEmpty(item.image_url));
        // Only a message with available 0 and biz_type 11 is dimmed to half opacity. Alpha is
        // reset to 1 otherwise because rows are recycled.
        helper.itemView.setAlpha(item.available == 0 && item.biz_type == 11 ? 0.5f : 1f);
        // An empty URL skips the Glide load, and the image view is already gone.
        if (!TextUtils.isEmpty(item.image_url)) {
            ImageView image = helper.getView(R.id.message_image);
            Glide.with(context).load(item.image_url).into(image);
        }
    }
}
