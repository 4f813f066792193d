package cn.lannenia.wlreader.module.reader.readerwidget;

import android.app.Activity;

import cn.lannenia.wlreader.module.community.dialog.ParagraphCommentCommitDialog;
import cn.lannenia.wlreader.netunit.ParagraphNetUnit;

/**
 * Input dialog that submits the typed comment for the paragraph chosen on long press. It reports
 * the reply to a ParagraphCommentCommitListener bound to this dialog.
 */
class ParagraphCommentInputDialog extends ParagraphCommentCommitDialog {

    final ParagraphBubbleClickListener clickListener;

    ParagraphCommentInputDialog(ParagraphBubbleClickListener clickListener, Activity activity, String view_comment_content) {
        super(activity, view_comment_content);
        this.clickListener = clickListener;
    }

    @Override
    public void commit(String content) {
        // The book id comes from the page bean, not from adapter.bookId, and the offsets come from
        // the matched count bean, turned into strings.
        ParagraphNetUnit.commitParagraph(clickListener.longClickListener.adapter.getContext(), clickListener.longClickListener.bean.bookId,
                clickListener.longClickListener.bean.chapter_id,
                content,
                String.valueOf(clickListener.finalParagraphCommitCountBeans.offset_end),
                String.valueOf(clickListener.finalParagraphCommitCountBeans.offset_start),
                new ParagraphCommentCommitListener(this));
    }
}
