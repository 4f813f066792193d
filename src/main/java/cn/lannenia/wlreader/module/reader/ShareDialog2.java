/*
 * Builds the share sheet's layout in code: a vertical column with the book's display name and a
 * centred share text. Tapping the share text calls the listener set through setShareListener, if
 * there is one, and then closes the dialog.
 */
package cn.lannenia.wlreader.module.reader;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lannenia.wlreader.netunit.bean.BookShareInfoBean;

/**
 * Share sheet of an audio book: shows the book and, unless sharing is private, a share button that hands over to
 * {@link ShareDialogListener#onShare()}.
 */
public class ShareDialog2 extends Dialog {
    /**
     * Set after construction and may stay null; a tap then only dismisses the dialog.
     */
    private ShareDialogListener shareListener;

    public interface ShareDialogListener {
        void onShare();
    }

    public ShareDialog2(Activity activity, BookShareInfoBean shareInfo, String chapterId, String itemKind) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 40, 40, 40);
        TextView title = new TextView(activity);
        // A null shareInfo or null data shows an empty title instead of throwing.
        title.setText(shareInfo != null && shareInfo.data != null ? shareInfo.data.display_name : "");
        root.addView(title);
        TextView share = new TextView(activity);
        share.setText("分享");
        share.setGravity(Gravity.CENTER);
        share.setPadding(0, 30, 0, 0);
        // Enabled only when data is present and private_status is false; a disabled view does not
        // perform clicks, so the listener is never reached.
        share.setEnabled(shareInfo != null && shareInfo.data != null && !shareInfo.data.private_status);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so setShareListener can be called after the dialog is built.
                if (shareListener != null) {
                    shareListener.onShare();
                }
                dismiss();
            }
        });
        root.addView(share);
        setContentView(root);
    }

    public void setShareListener(ShareDialogListener shareListener) {
        this.shareListener = shareListener;
    }
}
