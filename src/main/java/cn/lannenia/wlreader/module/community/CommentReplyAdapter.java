/*
 * Binds each reply in a comment thread into an item_post_comment row: a round avatar loaded
 * through GlideApp, the nickname, a friendly time, the like count and the reply text, with the
 * audit and more icons hidden. The list given to the constructor becomes the adapter data, and an
 * empty list is used when it is null. The type, bookId and chapterId values are stored but not
 * read by convert, so the setters can be called at any time after construction without changing
 * the rows already bound.
 */
package cn.lannenia.wlreader.module.community;

import android.app.Activity;

import androidx.annotation.NonNull;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.netunit.bean.CommentsListRepliesBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lannenia.baselib.help.glide.GlideApp;
import com.lannenia.baselib.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The replies under one chapter or paragraph comment. {@code type} says which screen shows them
 * ("2" chapter comment, "4" paragraph comment); the book and chapter are set once the detail arrives.
 */
public class CommentReplyAdapter extends BaseQuickAdapter<CommentsListRepliesBean, BaseViewHolder> {
    private final String type;
    private String bookId;
    private String chapterId;

    public CommentReplyAdapter(Activity activity, List<CommentsListRepliesBean> data, String type) {
        // A null list is replaced with a new empty ArrayList; any other list is handed to the base
        // adapter as given.
        super(R.layout.item_post_comment, data == null ? new ArrayList<CommentsListRepliesBean>() : data);
        this.type = type;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CommentsListRepliesBean item) {
        ETImageView avatar = helper.getView(R.id.avatar_img);
        avatar.setDisplayMode(ETImageView.DISPLAYMODE.CIRCLE);
        String content = item.content;
        // A reply to another reply gets the parent's nickname in front. For example,
        // parent_nickname "reader1" and content "ok" give "@reader1 ok". A null or empty
        // parent_nickname leaves the text unchanged.
        if (item.parent_nickname != null && item.parent_nickname.length() > 0) {
            content = "@" + item.parent_nickname + " " + content;
        }
        helper.setText(R.id.userName_txt, item.nickname)
                .setText(R.id.createTime_txt, DateUtil.getTimeFriendlyNormal(item.create_time))
                .setText(R.id.thumbCount_txt, String.valueOf(item.counter_star))
                .setText(R.id.content_txt, content)
                .setGone(R.id.audit_img, false)
                .setGone(R.id.more_img, false);
        // The avatar view was switched to circle mode above, so the centre-cropped image shows
        // round; img_my_photo shows until the load completes.
        GlideApp.with(mContext).load(item.avatar).centerCrop().placeholder(R.mipmap.img_my_photo).into(avatar);
    }
}
