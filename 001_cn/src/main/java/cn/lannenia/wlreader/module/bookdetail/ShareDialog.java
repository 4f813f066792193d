package cn.lannenia.wlreader.module.bookdetail;

import android.app.Activity;
import android.view.View;

import cn.lannenia.wlreader.netunit.bean.ShareCompatBean;

/**
 * Book share sheet ({@link BookShareDialog}) that also hands the shared item to its listener.
 */
public class ShareDialog extends BookShareDialog {
    private ShareCompatBean shareBean;
    private ShareListener shareListener;

    public interface ShareListener {
        void onShare(ShareCompatBean shareCompatBean);
    }

    public ShareDialog(Activity activity, String shareUrl, String brief, String name, String cover, String author) {
        super(activity, shareUrl, cover, name, brief, 1, author);
    }

    public void setShareBean(ShareCompatBean shareBean) {
        this.shareBean = shareBean;
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (shareListener != null && shareBean != null && v.getId() != cn.lannenia.wlreader.R.id.tv_book_share_cancel) {
            shareListener.onShare(shareBean);
        }
    }
}
