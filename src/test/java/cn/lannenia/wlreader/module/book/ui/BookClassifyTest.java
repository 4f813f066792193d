/*
 * Covers the category link, from a channel's categories to the book list of one category.
 * parseSchemeUrl with channel M opens the category screen, and its first row opens the category's
 * list with that category's name. The list's filter tabs then bring two empty answers in a row.
 * Both must draw the empty row again. An unknown channel falls back to the first tab's categories.
 */
package cn.lannenia.wlreader.module.book.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.common.help.ProtocolHelper;
import cn.lannenia.wlreader.module.book.component.adapter.BookClassifyAdapter;
import cn.lannenia.wlreader.module.book.component.adapter.BookListAdapter;

/** The book city's category link opens the categories of a channel, and a category lists its books. */
public class BookClassifyTest extends BookTestBase {

    @Test
    public void categoryLinkOpensCategoriesThenTheCategoryList() {
        visitorWithShelf();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the started intent is used; the return value of parseSchemeUrl is not checked here.
        ProtocolHelper.parseSchemeUrl(host, "wlreader://category?channel=M");
        BookClassifyActivity classify = open(BookClassifyActivity.class, shadowOf(host).getNextStartedActivity());
        BookClassifyAdapter categories = (BookClassifyAdapter) classify.mRecyclerView.getAdapter();
        // Two categories come back for channel M, science fiction first.
        await(() -> categories.getData().size() == 2);
        assertEquals("科幻", categories.getItem(0).name);

        // The first category's row is clicked, and the screen it starts is captured.
        Intent list = clickStarts(classify, row(classify.mRecyclerView, 0));
        assertEquals("科幻", list.getStringExtra("args_category_name"));
        BookClassifyListActivity books = open(BookClassifyListActivity.class, list);
        BookListAdapter adapter = (BookListAdapter) books.mRecyclerView.getAdapter();
        await(() -> !adapter.getData().isEmpty());
        // The category holds a single book, 10001.
        assertEquals(1, adapter.getData().size());
        assertEquals("10001", adapter.getItem(0).item_id);

        // two empty answers in a row (over 1000 words, then by score) show the empty row each time
        books.mWordCountTab.getChildAt(2).performClick();
        await(() -> adapter.getData().isEmpty());
        TextView empty = row(books.mRecyclerView, 0).findViewById(R.id.empty_title_txt);
        // The empty row's title is blanked, so the next empty answer can only be seen by the title
        // coming back.
        empty.setText("");
        // Child 2 of the rank tab sorts by score, again with no books, leaving the data empty as
        // before.
        books.mRankTypeTab.getChildAt(2).performClick();
        // The data size cannot show the second answer, so the test waits for the title to be
        // filled again.
        await(() -> empty.length() > 0);
        assertEquals("暂无相关书籍", ((TextView) row(books.mRecyclerView, 0).findViewById(R.id.empty_title_txt)).getText());
    }

    @Test
    public void unknownChannelLinkShowsTheFirstTabsCategories() {
        visitorWithShelf();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Channel X matches no tab, yet the screen still opens and lists the same two categories
        // as channel M.
        ProtocolHelper.parseSchemeUrl(host, "wlreader://category?channel=X");
        BookClassifyActivity classify = open(BookClassifyActivity.class, shadowOf(host).getNextStartedActivity());
        BookClassifyAdapter categories = (BookClassifyAdapter) classify.mRecyclerView.getAdapter();
        await(() -> categories.getData().size() == 2);
        assertEquals("科幻", categories.getItem(0).name);
    }
}
