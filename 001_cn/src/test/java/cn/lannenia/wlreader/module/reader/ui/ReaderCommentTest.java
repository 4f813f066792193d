package cn.lannenia.wlreader.module.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.module.reader.widget.ChapterCommentView;

/**
 * J10: a chapter comment posted from the reader's comment button reaches the server and the chapter-end block counts
 * it; a long press on the first line of a paragraph nobody has commented on yet opens the paragraph comment box,
 * which quotes that paragraph, closes on cancel and posts.
 */
public class ReaderCommentTest extends ReaderTestBase {

    @Test
    public void chapterCommentIsCountedAndAParagraphTakesItsFirstComment() throws InterruptedException {
        visitorLogin();
        phoneLogin("13800001010");
        ReadActivity reader = open("10002").get();
        turnTo(reader, "10002001");
        reader.findViewById(R.id.iv_editext_comment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText("外婆的书店写得真好");
        dialog.findViewById(R.id.tv_send).performClick();
        await(() -> !dialog.isShowing());
        // the chapter-end block (shown under a chapter's last text when it fits) loads the chapter's ideas
        ChapterCommentView end = sliding(reader).getAdapter().getUpdatedCurrentView().findViewById(R.id.chapter_comment_stub);
        end.initChapterIdeasData(current(reader));
        TextView more = end.findViewById(R.id.more_idea_txt);
        await(() -> "查看全部1条想法".equals(more.getText().toString()));
        assertEquals("10002001", current(reader).chapter_id);

        // the first comment on a paragraph: a long press on a text line of this chapter, which has none yet
        for (int i = 0; i < 4 && current(reader).type != 0; i++) {
            sliding(reader).slideNext();
            await(() -> current(reader).type != 7);
        }
        reader.initParagraphCommentCount(current(reader).chapter_id, false); // as the reader does for the chapter shown
        // the box quotes the pressed first line's paragraph, and its cancel closes it
        Dialog box = paragraphBox(reader);
        assertEquals("引用：" + current(reader).lines.get(0).trim(), ((TextView) box.findViewById(R.id.tv_paragraph)).getText().toString());
        box.findViewById(R.id.tv_cancel).performClick();
        assertFalse(box.isShowing());
        box = paragraphBox(reader);
        ((EditText) box.findViewById(R.id.et_content)).setText("这一段写得真细");
        ShadowToast.reset();
        Thread.sleep(550); // the send button takes taps 500 ms apart
        box.findViewById(R.id.tv_send).performClick();
        await(() -> "发表成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A long press on the first line of the page shown (once its paragraphs have arrived), then the bubble's comment. */
    private static Dialog paragraphBox(ReadActivity reader) {
        ShadowWindowManagerImpl windows = Shadow.extract(reader.getWindowManager());
        int shown = windows.getViews().size();
        await(() -> {
            TextView text = sliding(reader).getAdapter().getUpdatedCurrentView().findViewById(R.id.tv_content);
            // the bubble counts lines from the text view's own top
            text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, text.getLineHeight() / 2, 0));
            text.performLongClick();
            return windows.getViews().size() > shown;
        });
        windows.getViews().get(windows.getViews().size() - 1).findViewById(R.id.iv_editext_comment).performClick();
        return ShadowDialog.getLatestDialog();
    }
}
