package cn.lannenia.wlreader.module.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.preferences.ReaderPreference;

/**
 * A free book opened from the shelf shows its text, the skin panel its rows, pages turn into the next chapter,
 * the TOC jumps, progress is kept; the progress bar's last position names the last chapter, and turning past the last
 * chapter opens the book's end page.
 */
public class ReadChapterTest extends ReaderTestBase {

    @Test
    public void opensTurnsPagesJumpsByTocAndSavesProgress() throws InterruptedException {
        visitorLogin();
        ActivityController<ReadActivity> c = open("10002");
        ReadActivity reader = c.get();
        // the menu's skin button opens the brightness, eye-care and background rows
        reader.findViewById(R.id.iv_skin).performClick();
        assertTrue(reader.findViewById(R.id.lightness_seek).isShown());
        assertTrue(reader.findViewById(R.id.switch_eye).isShown());
        assertTrue(reader.findViewById(R.id.tv_sun_bg).isShown());
        // the book's cover page, then the chapter's first page with its title and first line
        assertEquals(1, current(reader).type);
        sliding(reader).slideNext();
        await(() -> current(reader).type == 10);
        View page = sliding(reader).getAdapter().getUpdatedCurrentView();
        assertEquals("第一章 旧书店", ((TextView) page.findViewById(R.id.tv_chapter_title)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.tv_chapter_content)).getText().toString().startsWith("许知意回到青石巷的那天"));
        // turning on reaches chapter 2 (loaded from the server when its loader page comes up), and back again
        for (int i = 0; i < 30 && !"10002002".equals(current(reader).chapter_id); i++) {
            sliding(reader).slideNext();
            await(() -> current(reader).type != 7);
        }
        assertEquals("10002002", current(reader).chapter_id);
        sliding(reader).slidePrevious();
        await(() -> current(reader).type != 8);
        assertEquals("10002001", current(reader).chapter_id);
        // the progress bar's last position names the last chapter
        SeekBar seek = reader.findViewById(R.id.chapter_progress_seek);
        seek.setProgress(seek.getMax());
        assertEquals("第四章 雨停了 100%", ((TextView) reader.findViewById(R.id.tv_chapter_name_progress)).getText().toString());

        // table of contents: tap the 4th chapter
        reader.findViewById(R.id.iv_directory).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView toc = reader.findViewById(R.id.clp_chapterlist).findViewById(R.id.rv_list);
        toc.measure(0, 0);
        toc.layout(0, 0, 1080, 1920);
        toc.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.rl_item).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> "10002004".equals(current(reader).chapter_id) && current(reader).type != 7);

        // progress: book and chapter saved on leaving, and the shelf book gets a bookmark that reopens there
        c.pause();
        ReaderPreference pref = ReaderPreference.getInstance(reader);
        assertEquals("10002", pref.getBookId());
        assertEquals("10002004", pref.getChapterId());
        assertTrue(pref.getChapterIndexStr().contains("10002004"));

        // back to chapter 3 by its button: the last chapter then comes in through the loader page, and the turn past
        // its last page opens the book's end page
        c.resume();
        Thread.sleep(550); // the chapter buttons take taps 500 ms apart
        reader.findViewById(R.id.iv_previous_chapter).performClick();
        await(() -> "10002003".equals(current(reader).chapter_id) && current(reader).type != 8);
        turnTo(reader, "10002004");
        for (int i = 0; i < 10 && "10002004".equals(current(reader).chapter_id); i++) {
            sliding(reader).slideNext();
        }
        assertTrue(reader.isFinishing());
        assertEquals(BookUrgeActivity.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
    }
}
