/*
 * Follows a visitor's gender pick into the book-city tab and checks the server's channels in the
 * pager. Picking female opens the home screen on the female channel, whose list starts with 10002.
 * Switching to the male channel shows its data-flow page and its icon row. Finally the shelf tab
 * holds the female free books the pick added. Each step waits on an adapter, because every list is
 * filled from server answers after its screen has opened.
 */
package cn.lannenia.wlreader.module.book.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.module.book.component.adapter.BookListAdapter;
import cn.lannenia.wlreader.module.book.component.adapter.BookModuleAdapter;
import cn.lannenia.wlreader.module.book.component.adapter.BookShelfAdapter;
import cn.lannenia.wlreader.module.main.ui.MainHomeActivity;
import cn.lannenia.wlreader.module.mine.ui.SelectGenderActivity;

/** The book-city tab shows the server's channels, each with its icons and data-flow books, opening on the picked one. */
public class BookCenterTest extends BookTestBase {

    @Test
    public void femalePickOpensTheBookCityOnItsChannelAndEachChannelShowsItsDataFlow() {
        // The visitor starts from BookTestBase's default shelf, which the gender pick then
        // changes.
        visitorWithShelf();
        SelectGenderActivity pick = Robolectric.buildActivity(SelectGenderActivity.class).setup().get();
        pick.findViewById(R.id.female_cl_layout).performClick();
        // Peeking leaves the intent queued, so the next line can still take it.
        await(() -> shadowOf(pick).peekNextStartedActivity() != null);
        MainHomeActivity home = open(MainHomeActivity.class, shadowOf(pick).getNextStartedActivity());
        BookCenterFragment center = (BookCenterFragment) home.getSupportFragmentManager()
                .findFragmentByTag(BookCenterFragment.class.getName());
        // The pager gets its adapter only after the channel list arrives from the server.
        await(() -> center.mViewPager.getAdapter() != null);
        PagerAdapter pages = center.mViewPager.getAdapter();
        assertEquals(2, pages.getCount());
        // The pick chooses the starting page, so the current item is read rather than assumed.
        assertEquals("女生", pages.getPageTitle(center.mViewPager.getCurrentItem()));
        BookListFragment female = (BookListFragment) ((FragmentPagerAdapter) pages).getItem(1);
        await(() -> !((BookListAdapter) female.mRecyclerView.getAdapter()).getData().isEmpty());
        // The female channel's first book is 10002.
        assertEquals("10002", ((BookListAdapter) female.mRecyclerView.getAdapter()).getItem(0).item_id);

        // Switching to page 0 lets the male fragment's list load its first page.
        center.mViewPager.setCurrentItem(0);
        assertEquals("男生", pages.getPageTitle(0));
        BookListFragment male = (BookListFragment) ((FragmentPagerAdapter) pages).getItem(0);
        BookListAdapter books = (BookListAdapter) male.mRecyclerView.getAdapter();
        // the first data-flow page of the "M" board: 10001, 10003, 10002
        await(() -> books.getData().size() == 3);
        assertEquals("10001", books.getItem(0).item_id);
        BookModuleAdapter icons = (BookModuleAdapter) male.mModuleRv.getAdapter();
        // The icon row is a separate adapter whose first icon is the category entry.
        assertEquals("分类", icons.getItem(0).icon_name);

        // the 女生 pick took the female free books onto the shelf
        home.<BottomNavigationView>findViewById(R.id.bottom_bar).setSelectedItemId(R.id.tab_book_shelf);
        BookShelfFragment shelf = (BookShelfFragment) home.getSupportFragmentManager()
                .findFragmentByTag(BookShelfFragment.class.getName());
        BookShelfAdapter shelved = (BookShelfAdapter) shelf.mRecyclerView.getAdapter();
        await(() -> shelved.getData().size() == 3); // 10005, 10002, then the "add" tile
        // Index 1 is the female book 10002; 10005 is first and the "add" tile comes last.
        assertEquals("10002", shelved.getItem(1).book_id);
    }
}
