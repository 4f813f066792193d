package cn.lannenia.wlreader.module.reader.ui;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.module.reader.widget.ChapterCommentView;

/** J10: a chapter comment posted from the reader's comment button reaches the server and the chapter-end block counts it. */
public class ReaderCommentTest extends ReaderTestBase {

    @Test
    public void chapterCommentIsPostedAndCounted() {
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
    }
}
