/*
 * Fills item_personal_comment rows from a user's chapter comment beans. For each bean, convert
 * sets the avatar, nickname, comment text, quoted chapter text, like count and like icon. It also
 * registers the like area as a child click, so taps on it reach the adapter's child click listener
 * rather than the row's item click.
 */
package cn.lannenia.wlreader.module.personal;

import android.content.Context;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.ui.CustomETImageView;
import cn.lannenia.wlreader.netunit.bean.PersonalChapterCommentBeans;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * A user's chapter comments: author, comment, quoted chapter and likes.
 */
public class ChapterCommentAdapter extends BaseQuickAdapter<PersonalChapterCommentBeans, BaseViewHolder> {

    public ChapterCommentAdapter(Context context, List<PersonalChapterCommentBeans> list) {
        super(R.layout.item_personal_comment, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, PersonalChapterCommentBeans bean) {
        CustomETImageView avatar = holder.getView(R.id.img_avatar);
        // The circle shape is set before loadImage so the avatar is drawn round.
        avatar.setImageShape(ETImageView.ImageShape.CIRCLE);
        avatar.loadImage(bean.avatar, R.drawable.icon_defult_avatar);
        holder.setText(R.id.tv_nick_name, bean.nickname);
        holder.setText(R.id.tv_content, bean.content);
        holder.setText(R.id.tv_quote, bean.quote_content);
        holder.setText(R.id.tv_like_count, bean.counter_star + "");
        // star equal to 1 picks the liked icon; any other value, including 0, shows the plain
        // icon.
        holder.setImageResource(R.id.img_like, bean.star == 1 ? R.drawable.icon_liked : R.drawable.icon_like);
        // The tag "likechapter" tells this like apart from the "likeparagraph" and
        // "likeinvitation" tags that the other adapters put on the same ll_like id.
        holder.setTag(R.id.ll_like, "likechapter");
        holder.addOnClickListener(R.id.ll_like);
    }
}
