package cn.lannenia.wlreader.module.community;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.module.community.dialog.ParagraphCommentCommitDialog;

/** The reply input box: {@code hint} (e.g. "@nickname") names whom the reply answers; Send hands the text to {@link #onSubmit}. */
public class ReplyDialog extends ParagraphCommentCommitDialog {
    private final String hint;

    public ReplyDialog(Activity activity, String content, String hint) {
        super(activity, content);
        this.hint = hint;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setReferenceShow(true);
        ((EditText) findViewById(R.id.et_content)).setHint(hint);
    }

    @Override
    public void commit(String content) {
        onSubmit(content);
    }

    /** Called with the text when Send is tapped; the caller sends it and dismisses the box. */
    public void onSubmit(String content) {
    }
}
