package cn.lannenia.wlreader.module.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.module.community.adapter.BookCommentAdapter;
import cn.lannenia.wlreader.module.reader.model.ReaderModel;
import cn.lannenia.wlreader.module.reader.readerwidget.bookreader.PagesBean;
import cn.lannenia.wlreader.module.reader.readerwidget.libsliding.CenterImageSpan;
import cn.lannenia.wlreader.module.reader.widget.ChapterCommentView;

/**
 * A chapter comment posted from the reader's comment button reaches the server and the chapter-end block counts
 * it; a long press on the first line of a paragraph nobody has commented on yet opens the paragraph comment box,
 * which quotes that paragraph, closes on cancel and posts. A paragraph's comment sheet fetches the next page of its
 * comments when the list is scrolled to its end.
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

    @Test
    public void paragraphSheetLoadsItsNextPageAtTheListEnd() {
        visitorLogin();
        phoneLogin("13800001012");
        ReadActivity reader = open("10002").get();
        for (int i = 0; i < 4 && current(reader).type != 0; i++) {
            sliding(reader).slideNext();
            await(() -> current(reader).type != 7);
        }
        // 21 comments on a paragraph of this page: one more than the sheet's first page holds
        PagesBean page = current(reader);
        int[] posted = {0};
        for (int i = 0; i < 21; i++) {
            new ReaderModel().commitParagraph("10002", page.chapter_id, "第" + i + "条评论",
                    page.paragraphBeanList.get(0).start, page.paragraphBeanList.get(0).end, data -> posted[0]++);
        }
        await(() -> posted[0] == 21);
        // its bubble opens the sheet with the first 20
        reader.initParagraphCommentCount(page.chapter_id, false);
        await(() -> bubbles(reader).length > 0);
        bubbles(reader)[0].onClick(sliding(reader).getAdapter().getUpdatedCurrentView().findViewById(R.id.tv_content));
        shadowOf(Looper.getMainLooper()).idle();
        ParagraphCommentFragment sheet = (ParagraphCommentFragment) reader.getSupportFragmentManager().findFragmentByTag("comment_fragment");
        RecyclerView list = sheet.getView().findViewById(R.id.recycler_view);
        BookCommentAdapter adapter = (BookCommentAdapter) list.getAdapter();
        await(() -> adapter.getData().size() == 20);
        // scrolled to its end, the list fetches the 21st
        list.scrollToPosition(19);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        await(() -> adapter.getData().size() == 21);
    }

    private static CenterImageSpan[] bubbles(ReadActivity reader) {
        TextView text = sliding(reader).getAdapter().getUpdatedCurrentView().findViewById(R.id.tv_content);
        return ((Spanned) text.getText()).getSpans(0, text.length(), CenterImageSpan.class);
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
