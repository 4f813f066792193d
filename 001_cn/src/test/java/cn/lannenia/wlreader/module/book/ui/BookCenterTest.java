package cn.lannenia.wlreader.module.book.ui;

import static org.junit.Assert.assertEquals;


import androidx.viewpager.widget.PagerAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.module.book.component.adapter.BookListAdapter;
import cn.lannenia.wlreader.module.book.component.adapter.BookModuleAdapter;
import cn.lannenia.wlreader.module.main.ui.MainHomeActivity;

/** J3: the book-city tab shows the server's channels, each with its icons and data-flow books. */
public class BookCenterTest extends BookTestBase {

    @Test
    public void bookCityTabShowsChannelsAndTheirDataFlow() {
        visitorWithShelf();
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        home.<com.google.android.material.bottomnavigation.BottomNavigationView>findViewById(R.id.bottom_bar)
                .setSelectedItemId(R.id.tab_book_center);
        BookCenterFragment center = (BookCenterFragment) home.getSupportFragmentManager()
                .findFragmentByTag(BookCenterFragment.class.getName());
        await(() -> center.mViewPager.getAdapter() != null);
        PagerAdapter pages = center.mViewPager.getAdapter();
        assertEquals(2, pages.getCount());
        assertEquals("男生", pages.getPageTitle(0));
        BookListFragment male = (BookListFragment) ((androidx.fragment.app.FragmentPagerAdapter) pages).getItem(0);
        BookListAdapter books = (BookListAdapter) male.mRecyclerView.getAdapter();
        // the first data-flow page of the "M" board: 10001, 10003, 20001
        await(() -> books.getData().size() == 3);
        assertEquals("10001", books.getItem(0).item_id);
        BookModuleAdapter icons = (BookModuleAdapter) male.mModuleRv.getAdapter();
        assertEquals("分类", icons.getItem(0).icon_name);

        center.mViewPager.setCurrentItem(1);
        BookListFragment female = (BookListFragment) ((androidx.fragment.app.FragmentPagerAdapter) pages).getItem(1);
        await(() -> !((BookListAdapter) female.mRecyclerView.getAdapter()).getData().isEmpty());
        assertEquals("10002", ((BookListAdapter) female.mRecyclerView.getAdapter()).getItem(0).item_id);
    }
}
