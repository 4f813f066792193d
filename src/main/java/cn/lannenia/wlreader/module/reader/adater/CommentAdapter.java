/*
 * Binds each comment to a list row, showing the avatar as a circle, the nickname, the formatted
 * time, the text and the quoted chapter title. Taps on the chapter title go to the adapter's
 * child-click listener, and a mark image is shown only for comments whose status is 0.
 */
package cn.lannenia.wlreader.module.reader.adater;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.ui.CustomETImageView;
import cn.lannenia.wlreader.netunit.bean.CommentBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * DESC：书籍评论列表适配器
 */

public class CommentAdapter extends BaseQuickAdapter<CommentBean, BaseViewHolder> {
    private Context context;

    public CommentAdapter(Context context, @Nullable List<CommentBean> data) {
        super(R.layout.layout_comment_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentBean item) {
        // 评论头像
        CustomETImageView iv_avatar = helper.getView(R.id.iv_avatar);
        iv_avatar.setDisplayMode(ETImageView.DISPLAYMODE.CIRCLE);
        // The mipmap is passed as the fallback image for rows whose avatar URL gives no picture.
        iv_avatar.setImageUrl(item.avatar, R.mipmap.img_my_photo);

        // A new formatter is built on each bind, which gives times such as "2024-01-05 09:30" with
        // a 24-hour clock.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        helper.setText(R.id.tv_nick, item.nickname)
                .setText(R.id.tv_time, sdf.format(item.create_time))
                .setText(R.id.tv_content, item.content)
                .setText(R.id.tv_chapter_name, "引用：" + item.chapter_title)
                .setTag(R.id.tv_chapter_name,"goChapter");
        // Registering the child click lets the host's item-child-click callback receive taps on
        // the quoted chapter, where the tag set above can tell this view apart.
        helper.addOnClickListener(R.id.tv_chapter_name);

        ImageView iv_mark = helper.getView(R.id.iv_mark);
        // Visibility is set in both branches so that a recycled row does not keep the mark from an
        // earlier comment.
        if (item.status == 0) {
            iv_mark.setVisibility(View.VISIBLE);
        } else {
            iv_mark.setVisibility(View.GONE);
        }
    }
}
