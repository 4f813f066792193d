/*
 * Checks the shelf tab of a freshly built home screen. The first test opens a book, deletes it
 * through the shelf editor, and sees the reloaded shelf. The second reads a chapter through the
 * network unit so the server records it, then checks the shelf's history header and its cached
 * copy. The third switches to the grid and sees the choice kept on a new home, then follows the
 * "add" tile to the book city. shelfOfNewHome builds a new home each time, so anything kept across
 * screens must come from preferences, the cache or the server.
 */
package cn.lannenia.wlreader.module.book.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.module.book.component.adapter.BookShelfAdapter;
import cn.lannenia.wlreader.module.book.model.BookShelfModel;
import cn.lannenia.wlreader.module.main.ui.MainHomeActivity;
import cn.lannenia.wlreader.module.reader.ui.ReadActivity;
import cn.lannenia.wlreader.netunit.BookNetUnit;
import cn.lannenia.wlreader.netunit.bean.ReadHistoryBean;

/** The shelf tab of the main screen lists the visitor's shelf, opens a book, and edits the shelf. */
public class BookShelfTest extends BookTestBase {

    @Test
    public void shelfTabListsOpensAndRemovesBooks() {
        // Two books are shelved, and the one added last shows first.
        visitorWithShelf("10002", "10001");
        BookShelfFragment shelf = shelfOfNewHome();
        BookShelfAdapter adapter = (BookShelfAdapter) shelf.mRecyclerView.getAdapter();
        // two books, newest first, then the "add" tile
        await(() -> adapter.getData().size() == 3);
        assertEquals("10001", adapter.getItem(0).book_id);
        // Rows come after any headers, so the first book sits at the header count.
        View book = row(shelf.mRecyclerView, adapter.getHeaderLayoutCount()).findViewById(R.id.root_view);
        Intent read = clickStarts(shelf.getActivity(), book);
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("10001", read.getStringExtra("bookid"));

        // A long click opens the editor with this book already selected, which the select count of
        // 1 shows.
        book.performLongClick();
        BookShelfEditActivity editor = open(BookShelfEditActivity.class, shadowOf(shelf.getActivity()).getNextStartedActivity());
        await(() -> editor.getSelectCount() == 1);
        clickStarts(editor, editor.findViewById(R.id.delete_txt));
        // The delete button brings up a confirm dialog; its right button confirms the removal.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        // the shelf tab reloads from the server, which now holds the other book only
        await(() -> adapter.getData().size() == 2);
        assertEquals("10002", adapter.getItem(0).book_id);
    }

    @Test
    public void readHistoryShownOnTheShelfIsKeptForOfflineUse() {
        visitorWithShelf();
        boolean[] read = {false};
        // Reading chapter 10001001 through the network unit makes the server record the read,
        // which the shelf shows as history.
        BookNetUnit.getBookChaptersV3(RuntimeEnvironment.getApplication(), "10001", "10001001", 0, "", "", 0, 0,
                new BaseNetUnit.StateRequestListener<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        read[0] = true;
                    }
                });
        await(() -> read[0]);
        BookShelfAdapter adapter = (BookShelfAdapter) shelfOfNewHome().mRecyclerView.getAdapter();
        // A header count of 1 means the history header is shown.
        await(() -> adapter.getHeaderLayoutCount() == 1);
        // A new model reads the stored copy, so the history comes from the cache and not from the
        // header's view.
        ReadHistoryBean cached = new BookShelfModel().getCacheReadHistory();
        assertEquals("10001", cached.data.get(0).book_id);
    }

    private static BookShelfFragment shelfOfNewHome() {
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        return (BookShelfFragment) home.getSupportFragmentManager().findFragmentByTag(BookShelfFragment.class.getName());
    }

    @Test
    public void gridChoiceIsKeptAndTheAddTileOpensTheBookCity() {
        visitorWithShelf("10003");
        BookShelfFragment shelf = shelfOfNewHome();
        BookShelfAdapter adapter = (BookShelfAdapter) shelf.mRecyclerView.getAdapter();
        await(() -> adapter.getData().size() >= 2);
        // The style button switches the list to a staggered grid layout at once.
        shelf.mStyleImg.performClick();
        assertTrue(shelf.mRecyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager);
        // the next visit opens in the grid
        BookShelfFragment again = shelfOfNewHome();
        assertTrue(again.mRecyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager);
        BookShelfAdapter tiles = (BookShelfAdapter) again.mRecyclerView.getAdapter();
        await(() -> tiles.getData().size() >= 2);
        // The first item after the headers is drawn in the grid view type.
        assertEquals(BookShelfAdapter.TYPE_GRID, tiles.getItemViewType(tiles.getHeaderLayoutCount()));

        // The "add" tile is the last data item, after the headers: with one header and two items,
        // it is row 1 + 2 − 1 = 2.
        int addTile = tiles.getHeaderLayoutCount() + tiles.getData().size() - 1;
        Intent city = clickStarts(again.getActivity(), row(again.mRecyclerView, addTile).findViewById(R.id.root_view));
        assertEquals(MainHomeActivity.class.getName(), city.getComponent().getClassName());
        // The tile goes back to the home screen with the "bookcity" extra and does not start a
        // separate book city screen.
        assertEquals("bookcity", city.getStringExtra("extra_scheme"));
    }
}
