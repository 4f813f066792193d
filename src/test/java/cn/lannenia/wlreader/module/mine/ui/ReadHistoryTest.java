/*
 * Logs in as a visitor and fetches one chapter of book 10001 through the book net unit, which
 * makes the book a read book without putting it on the shelf. It then opens the reading history
 * and checks the row for that book. The row's button adds the book to the shelf, and the test
 * confirms this by polling the server's shelf reply directly rather than asking the app. The
 * button text then changes, and a click on the row starts the reader for that book.
 */
package cn.lannenia.wlreader.module.mine.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.constant.UrlConstant;
import cn.lannenia.wlreader.module.reader.ui.ReadActivity;
import cn.lannenia.wlreader.netunit.BookNetUnit;

/** A chapter read shows up in the reading history, which adds the book to the shelf and reopens it. */
public class ReadHistoryTest extends MineTestBase {

    @Test
    public void historyListsReadBookAndAddsItToShelf() {
        visitor();
        String token = AccountPreference.getInstance(RuntimeEnvironment.getApplication()).getAuthToken();
        // A one-element array lets the anonymous listener set a flag that the await lambda can
        // read, since captured locals must be effectively final.
        boolean[] read = {false};
        BookNetUnit.getBookChaptersV3(RuntimeEnvironment.getApplication(), "10001", "10001001", 0, "", "", 0, 0,
                new BaseNetUnit.StateRequestListener<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        read[0] = true;
                    }
                });
        await(() -> read[0]);
        // Checked first so that, later on, only the button click can explain the book id appearing
        // on the shelf.
        assertFalse(get(UrlConstant.GET_BOOK_SHELF, token).contains("\"10001\""));

        ReadHistoryActivity history = Robolectric.buildActivity(ReadHistoryActivity.class).setup().get();
        ListView list = history.findViewById(R.id.list_view);
        // Footer views are subtracted so that exactly one counted row means the single read book.
        await(() -> list.getAdapter() != null && list.getCount() - list.getFooterViewsCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("星河旅人", ((TextView) row.findViewById(R.id.tv_book_name)).getText().toString());
        TextView add = row.findViewById(R.id.iv_add_shelf);
        assertEquals("加入书架", add.getText().toString());
        add.performClick();
        await(() -> get(UrlConstant.GET_BOOK_SHELF, token).contains("\"10001\""));
        // A fresh row view is built on each poll, so the check reads the adapter's current data
        // rather than the view clicked earlier.
        await(() -> "继续阅读".equals(((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.iv_add_shelf)).getText().toString()));

        // The click reuses the row view from before the click, at position 0. The started intent
        // is read from the activity's shadow without launching the reader.
        list.performItemClick(row, 0, 0);
        Intent reader = shadowOf(history).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), reader.getComponent().getClassName());
        // The reader receives the book id under the extra key bookid.
        assertEquals("10001", reader.getStringExtra("bookid"));
    }
}
