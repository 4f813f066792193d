/*
 * Turns each InvitationListBeans into an item_book_comment row for BaseQuickAdapter. Each row gets
 * the like icon and color, author, relative time, reply count, text, audit and excellent badges, a
 * Glide avatar, and a liked-by strip with its count. Two flags set from outside change the
 * binding: mMoments switches on the chapter and quote fields for BOOK_IDEAS, and mShowTheme lets
 * setNightTheme recolor the text from reader preferences. Neither setter rebinds existing rows, so
 * rows only pick up a change on their next convert.
 */
package cn.lannenia.wlreader.module.community.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.preferences.ReaderPreference;
import cn.lannenia.wlreader.common.widget.ThumbAvatarView;
import cn.lannenia.wlreader.module.community.dialog.ReportCommentDialog;
import cn.lannenia.wlreader.module.community.view.IBookMomentsView;
import cn.lannenia.wlreader.netunit.bean.InvitationListBeans;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lannenia.baselib.help.glide.GlideApp;
import com.lannenia.baselib.utils.DateUtil;
import com.lannenia.baselib.utils.StringUtil;
import com.lannenia.baselib.widget.CompoundTextView;

import java.util.List;

public class BookCommentAdapter extends BaseQuickAdapter<InvitationListBeans, BaseViewHolder> {
    /**
     * Checked against IBookMomentsView.BOOK_IDEAS on every bind. It starts at 0 until setMoments
     * is called.
     */
    private int mMoments;
    /**
     * When false, setNightTheme leaves the row's colors alone.
     */
    private boolean mShowTheme;

    public BookCommentAdapter(@Nullable List<InvitationListBeans> data) {
        super(R.layout.item_book_comment, data);
    }

    public void setMoments(int moments) {
        this.mMoments = moments;
    }

    public void showNightTheme(boolean showTheme) {
        this.mShowTheme = showTheme;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, InvitationListBeans item) {
        final ETImageView imgAvatar = helper.getView(R.id.avatar_img);
        imgAvatar.setDisplayMode(ETImageView.DISPLAYMODE.CIRCLE);
        final CompoundTextView thumbActionTxt = helper.getView(R.id.thumbAction_txt);
        ThumbAvatarView thumbAvatarView = helper.getView(R.id.thumbAvatarView);

        // star == 1 means the current user liked the item. Any other value shows the plain icon
        // and gray text.
        thumbActionTxt.drawableLeft(item.star == 1 ? R.mipmap.icon_like_click : R.mipmap.icon_like);
        int colorResId = item.star == 1 ? R.color.colorAccent : R.color.colorTextGray;
        thumbActionTxt.setTextColor(ContextCompat.getColor(mContext, colorResId));
        helper.setText(R.id.userName_txt, item.nickname)
                .setText(R.id.createTime_txt, DateUtil.getTimeFriendlyNormal(item.create_time))
                .setText(R.id.commentCount_txt, String.valueOf(item.counter_reply))
                .setText(R.id.content_txt, item.content)
                .setGone(R.id.quote_layout, mMoments == IBookMomentsView.BOOK_IDEAS)
                .setVisible(R.id.audit_img, item.status == 0)
                .setVisible(R.id.excellent_img, item.record_type == 1)
                .addOnClickListener(R.id.thumbAction_txt);

        // The circular display mode set above applies to the image Glide loads. The placeholder
        // shows while loading or when there is no avatar URL.
        GlideApp.with(mContext)
                .load(item.avatar)
                .centerCrop()
                .placeholder(R.mipmap.img_my_photo)
                .into(imgAvatar);

        // With zero likes, the count and avatar strip stay in the layout but are not visible. The
        // strip is hidden, not cleared, because addAvatarList is only called when there are likes.
        helper.setVisible(R.id.thumbCount_txt, item.counter_star > 0);
        thumbAvatarView.setVisibility(item.counter_star > 0 ? View.VISIBLE : View.INVISIBLE);
        if (item.counter_star > 0) {
            thumbAvatarView.addAvatarList(item.getStarAvatars());
            int thumbCount = item.counter_star;
            // Counts above 4 use the "more" string, so 7 formats community_thumb_count_more with
            // 7, while 3 formats community_thumb_count with 3.
            if (thumbCount > 4) {
                helper.setText(R.id.thumbCount_txt, mContext.getString(R.string.community_thumb_count_more, thumbCount));
            } else {
                helper.setText(R.id.thumbCount_txt, mContext.getString(R.string.community_thumb_count, thumbCount));
            }
        }

        // Runs after the like color is set, so when mShowTheme is true it replaces the accent or
        // gray thumb color with the themed one.
        setNightTheme(helper);

        // Chapter and quote text are only filled in BOOK_IDEAS mode. StringUtil.avoidEmpty is
        // applied to possibly missing titles and paragraphs.
        if (mMoments == IBookMomentsView.BOOK_IDEAS) {
            helper.setText(R.id.chapter_txt, StringUtil.avoidEmpty(item.chapter_title))
                    .setText(R.id.quoteContent_txt, StringUtil.avoidEmpty(item.paragraph_content))
                    .setGone(R.id.quoteContent_txt, !StringUtil.isEmpty(item.paragraph_content));
        }
        // The listener is replaced on every bind, so a recycled view always reports the item it
        // currently shows.
        helper.setOnClickListener(R.id.more_img, v -> {
            ReportCommentDialog dialog = new ReportCommentDialog(mContext,
                    true,
                    item.content,
                    item.post_id + "",
                    item.uid + "",
                    "6");
            dialog.show();
        });
    }

    /**
     * Reads the reader theme and the night flag again on every bind, so a later rebind reflects a
     * preference change.
     */
    private void setNightTheme(BaseViewHolder helper) {
        if (mShowTheme) {
            // Reader theme 1 or the night flag selects the single night color for all five texts.
            // Otherwise each text gets its normal day color.
            if (ReaderPreference.getInstance(mContext).getReaderTheme() == 1 || ReaderPreference.getInstance(mContext).getIsNight()) {
                helper.setTextColor(R.id.userName_txt, ContextCompat.getColor(mContext, R.color.reader_text_color_night));
                helper.setTextColor(R.id.content_txt, ContextCompat.getColor(mContext, R.color.reader_text_color_night));
                helper.setTextColor(R.id.createTime_txt, ContextCompat.getColor(mContext, R.color.reader_text_color_night));
                helper.setTextColor(R.id.thumbAction_txt, ContextCompat.getColor(mContext, R.color.reader_text_color_night));
                helper.setTextColor(R.id.commentCount_txt, ContextCompat.getColor(mContext, R.color.reader_text_color_night));
            } else {
                helper.setTextColor(R.id.userName_txt, ContextCompat.getColor(mContext, R.color.colorTextSubTitle));
                helper.setTextColor(R.id.content_txt, ContextCompat.getColor(mContext, R.color.colorTextContent));
                helper.setTextColor(R.id.createTime_txt, ContextCompat.getColor(mContext, R.color.colorTextGray));
                helper.setTextColor(R.id.thumbAction_txt, ContextCompat.getColor(mContext, R.color.colorTextGray));
                helper.setTextColor(R.id.commentCount_txt, ContextCompat.getColor(mContext, R.color.colorTextGray));
            }
        }
    }
}
