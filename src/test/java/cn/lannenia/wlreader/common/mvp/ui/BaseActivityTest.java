/*
 * Checks that a screen built on BaseActivity gets its presenter with itself as view, and that
 * destroying the screen stops its pending answers from reaching it. Two category-list screens send
 * the same first request. One is destroyed before the main looper runs and the other is fully
 * opened. When the open screen shows its book, the closed one must still show none.
 */
package cn.lannenia.wlreader.common.mvp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.ServerTestBase;
import cn.lannenia.wlreader.module.book.presenter.BookClassifyListPresenter;
import cn.lannenia.wlreader.module.book.ui.BookClassifyListActivity;

/** A BaseActivity screen builds its presenter with itself as the view, and clearing it on destroy drops its requests. */
public class BaseActivityTest extends ServerTestBase {

    /** Created: its first request is out, and no answer is handled before the main looper runs. */
    private static ActivityController<BookClassifyListActivity> categoryList() {
        // Category key "1" with its name is the pair the category list needs to send its first
        // request while it is being created.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookClassifyListActivity.class)
                .putExtra("args_category_key", "1").putExtra("args_category_name", "科幻");
        // Only create() runs, so the request is sent but its answer stays queued until the main
        // looper runs.
        return Robolectric.buildActivity(BookClassifyListActivity.class, intent).create();
    }

    private static int books(BookClassifyListActivity screen) {
        // Counts the adapter's data, not the laid-out rows, so the count does not depend on layout
        // having run.
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter()).getData().size();
    }

    @Test
    public void presenterIsBuiltForTheScreenAndClearedOnDestroy() {
        ActivityController<BookClassifyListActivity> closed = categoryList();
        assertTrue(closed.get().mPresenter instanceof BookClassifyListPresenter);
        // Destroyed while its answer is still queued, so the only way it stays empty is by
        // dropping that answer.
        closed.destroy();
        BookClassifyListActivity open = categoryList().start().resume().get();
        // Waiting on the open screen lets the main looper deliver both screens' answers; the open
        // one must receive its single book.
        await(() -> books(open) == 1);
        // Same request and same server answer, yet zero books, so the destroyed screen's answer
        // was not handled.
        assertEquals(0, books(closed.get()));
    }
}
