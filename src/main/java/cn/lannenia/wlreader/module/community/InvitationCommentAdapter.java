package cn.lannenia.wlreader.module.community;

import android.app.Activity;

import androidx.annotation.NonNull;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.module.community.adapter.PostCommentAdapter;
import cn.lannenia.wlreader.netunit.bean.InvitationCommentListBean;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * The comments under one post on the older post screen: rows as {@link PostCommentAdapter} binds
 * them, with the avatar tagged "personalcenterclick" as a child click that opens the user's page.
 */
public class InvitationCommentAdapter extends PostCommentAdapter {
    private final String postId;
    private String bookItemId;

    public InvitationCommentAdapter(Activity activity, List<InvitationCommentListBean> data, String postId) {
        super();
        this.postId = postId;
        if (data != null) {
            setNewData(data);
        }
    }

    public void setBookItemId(String bookItemId) {
        this.bookItemId = bookItemId;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, InvitationCommentListBean item) {
        super.convert(helper, item);
        helper.getView(R.id.avatar_img).setTag("personalcenterclick");
        helper.addOnClickListener(R.id.avatar_img);
    }
}
