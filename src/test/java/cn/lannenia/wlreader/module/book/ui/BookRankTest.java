package cn.lannenia.wlreader.module.book.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.fragment.app.FragmentPagerAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.lannenia.wlreader.common.help.ProtocolHelper;
import cn.lannenia.wlreader.module.book.component.adapter.BookListAdapter;

/** The book city's rank link opens the rankings on the link's channel; another channel tab ranks its own books. */
public class BookRankTest extends BookTestBase {

    @Test
    public void rankLinkOpensOnItsChannelAndTabsSwitchChannel() {
        visitorWithShelf();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ProtocolHelper.parseSchemeUrl(host, "wlreader://bookrank?channel=W&rank_type=hot&rank_period=week");
        BookRankActivity rank = open(BookRankActivity.class, shadowOf(host).getNextStartedActivity());
        await(() -> rank.mViewPager.getAdapter() != null);
        assertEquals(2, rank.mViewPager.getAdapter().getCount());
        assertEquals(1, rank.mViewPager.getCurrentItem());
        FragmentPagerAdapter pages = (FragmentPagerAdapter) rank.mViewPager.getAdapter();
        BookListAdapter female = (BookListAdapter) ((BookRankFragment) pages.getItem(1)).mRecyclerView.getAdapter();
        // 10004 is off sale, so the W channel ranks two books, the most read first
        await(() -> !female.getData().isEmpty());
        assertEquals(2, female.getData().size());
        assertEquals("10002", female.getItem(0).item_id);

        rank.mViewPager.setCurrentItem(0);
        BookListAdapter male = (BookListAdapter) ((BookRankFragment) pages.getItem(0)).mRecyclerView.getAdapter();
        await(() -> male.getData().size() == 2); // novels only: audio books are found by search
    }
}
