package cn.lannenia.wlreader.module.community;

import android.app.Activity;

import cn.lannenia.wlreader.module.community.dialog.ParagraphCommentCommitDialog;

/** The comment input box of the older community screens: Send hands the text to {@link #onSend}. */
public class CommentDialog extends ParagraphCommentCommitDialog {
    private boolean canceledOutside = true;

    /** {@code name} is what the comment is about (a chapter's name); it is shown above the input. */
    public CommentDialog(Activity activity, String name) {
        super(activity, name);
    }

    @Override
    public void commit(String content) {
        onSend(content);
    }

    /** Whether a touch outside the box closes it (it does unless told otherwise). */
    public void setCanceledOutside(boolean cancel) {
        canceledOutside = cancel;
    }

    @Override
    public void show() {
        super.show();
        setCanceledOnTouchOutside(canceledOutside);
    }

    /** Called with the text when Send is tapped; the caller sends it and dismisses the box. */
    public void onSend(String msg) {
    }
}
