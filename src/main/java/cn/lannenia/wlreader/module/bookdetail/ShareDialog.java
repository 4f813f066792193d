/*
 * Extends the book share card with one more target, a group button that passes the set share item
 * to a listener. onCreate adds the button to the row that holds cancel. onClick first lets the
 * base dialog handle the click and dismiss, then calls the listener for the group button. The
 * share item and listener must be set before the tap.
 */
package cn.lannenia.wlreader.module.bookdetail;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lannenia.wlreader.netunit.bean.ShareCompatBean;

/**
 * Book share sheet ({@link BookShareDialog}) with a group target too, which hands the shared item to its listener.
 */
public class ShareDialog extends BookShareDialog {
    private ShareCompatBean shareBean;
    private ShareListener shareListener;
    private TextView groupTarget;

    public interface ShareListener {
        void onShare(ShareCompatBean shareCompatBean);
    }

    public ShareDialog(Activity activity, String shareUrl, String brief, String name, String cover, String author) {
        // Reorders the arguments into the base constructor's order and fixes style 1, so a
        // non-empty brief is shown.
        super(activity, shareUrl, cover, name, brief, 1, author);
    }

    public void setShareBean(ShareCompatBean shareBean) {
        this.shareBean = shareBean;
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView cancel = findViewById(cn.lannenia.wlreader.R.id.tv_book_share_cancel);
        groupTarget = new TextView(getContext());
        groupTarget.setGravity(cancel.getGravity());
        groupTarget.setText(cn.lannenia.wlreader.R.string.share_group);
        groupTarget.setTextColor(0xFF333333);
        groupTarget.setOnClickListener(this);
        LinearLayout row = (LinearLayout) cancel.getParent();
        // Inserted at cancel's index, so it sits just before cancel; zero width with weight 1
        // gives it an equal share of the row's free space.
        row.addView(groupTarget, row.indexOfChild(cancel), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    @Override
    public void onClick(View v) {
        // The base handler dismisses on every click, including the group button, before the
        // listener runs.
        super.onClick(v);
        // When either the listener or the share item is unset, the group button only dismisses.
        if (shareListener != null && shareBean != null && v == groupTarget) {
            shareListener.onShare(shareBean);
        }
    }
}
