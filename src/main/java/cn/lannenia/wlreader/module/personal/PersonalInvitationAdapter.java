/*
 * Fills item_personal_invitation rows from a user's post beans. For each bean, convert sets the
 * round avatar, nickname, title, text, circle name, reply and like counts, and the like icon. It
 * then registers two child click targets: the like area and the circle row. A single child click
 * listener receives both and can tell them apart by the tags set here.
 */
package cn.lannenia.wlreader.module.personal;

import android.content.Context;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.ui.CustomETImageView;
import cn.lannenia.wlreader.netunit.bean.PersonalInvitationBeans;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * A user's posts: author, title, text, circle, replies and likes.
 */
public class PersonalInvitationAdapter extends BaseQuickAdapter<PersonalInvitationBeans, BaseViewHolder> {

    public PersonalInvitationAdapter(Context context, List<PersonalInvitationBeans> list) {
        super(R.layout.item_personal_invitation, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, PersonalInvitationBeans bean) {
        CustomETImageView avatar = holder.getView(R.id.img_avatar);
        // The circle shape is set before the image loads, and the default avatar resource goes
        // with the URL.
        avatar.setImageShape(ETImageView.ImageShape.CIRCLE);
        avatar.loadImage(bean.avatar, R.drawable.icon_defult_avatar);
        holder.setText(R.id.tv_nick_name, bean.nickname);
        holder.setText(R.id.tv_title, bean.title);
        holder.setText(R.id.tv_content, bean.content);
        holder.setText(R.id.tv_circle_name, bean.book_circle_name);
        // Counts are turned into strings by appending "" because the int overload of setText takes
        // a string resource id, not a number to show.
        holder.setText(R.id.tv_reply_count, bean.counter_reply + "");
        holder.setText(R.id.tv_like_count, bean.counter_star + "");
        holder.setImageResource(R.id.img_like, bean.star == 1 ? R.drawable.icon_liked : R.drawable.icon_like);
        // The like button and the circle row go to the child click listener, told apart by their tags.
        holder.setTag(R.id.ll_like, "likeinvitation");
        holder.setTag(R.id.rl_book_friend, "rlbookfriend");
        holder.addOnClickListener(R.id.ll_like, R.id.rl_book_friend);
    }
}
