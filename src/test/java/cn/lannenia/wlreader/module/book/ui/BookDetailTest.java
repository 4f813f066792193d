/*
 * Follows a book link through the detail screen to the reader. detail opens a book's detail from a
 * bookdetail link and waits until the server's answer has filled it in. The add-to-shelf button is
 * then clicked and the change is confirmed on a second detail screen, which checks the server
 * rather than local state. The chapter list then opens the reader on the chosen chapter.
 */
package cn.lannenia.wlreader.module.book.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.common.help.ProtocolHelper;
import cn.lannenia.wlreader.module.reader.ui.ReadActivity;

/** A book link opens the detail, which adds the book to the shelf and opens the chapter list, which opens the reader. */
public class BookDetailTest extends BookTestBase {

    private static BookDetailsActivity detail(String bookId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ProtocolHelper.parseSchemeUrl(host, "wlreader://bookdetail?bookid=" + bookId);
        BookDetailsActivity screen = open(BookDetailsActivity.class, shadowOf(host).getNextStartedActivity());
        // Both texts come from the detail's server answer, so the screen is returned only once
        // that answer has been shown.
        await(() -> screen.mTotalChapterTxt.getText().length() > 0 && screen.mAddShelfTxt.getText().length() > 0);
        return screen;
    }

    @Test
    public void detailAddsToShelfAndOpensChaptersThenTheReader() {
        visitorWithShelf();
        BookDetailsActivity screen = detail("10001");
        // Before the click, the button reads the add-to-shelf label, since 10001 is not yet on the
        // shelf.
        assertEquals(screen.getString(R.string.add_shelf), screen.mAddShelfTxt.getText().toString());
        screen.mAddShelfLayout.performClick();
        // The button is disabled once the book is on the shelf, which ends the wait.
        await(() -> !screen.mAddShelfLayout.isEnabled());
        // the server keeps it: the detail opened again shows the book on the shelf
        assertFalse(detail("10001").mAddShelfLayout.isEnabled());

        Intent chapters = clickStarts(screen, screen.mTotalChapterTxt);
        BookDirActivity dir = open(BookDirActivity.class, chapters);
        RecyclerView list = dir.findViewById(R.id.lv_dir);
        // Book 10001 has five chapters, and the list is filled only after the directory's request
        // returns.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        Intent read = clickStarts(dir, row(list, 2).findViewById(R.id.rl_item));
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("10001", read.getStringExtra("bookid"));
        // Row 2 is the third chapter, so its id ends in 003 under the same book id.
        assertEquals("10001003", read.getStringExtra("chapterid"));
    }
}
