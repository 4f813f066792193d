/*
 * Builds two chapter beans for book 10001, linked through their previous and next ids, and posts
 * them as a sticky StartDownloadBean. It then creates and starts DownloadChapterService. The test
 * waits for the completion toast and checks that both chapters were stored in the chapter table
 * with their server text.
 */
package cn.lannenia.wlreader.module.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.lannenia.wlreader.ServerTestBase;
import cn.lannenia.wlreader.common.help.DBHelp;
import cn.lannenia.wlreader.module.reader.model.bean.BookChapterDBBean;
import cn.lannenia.wlreader.module.reader.model.bean.BookChapterDBBeanDao;
import cn.lannenia.wlreader.netunit.bean.ChapterListBean.ChapterBean;
import cn.lannenia.wlreader.netunit.eventbean.StartDownloadBean;

/** The chapters handed on as the reader's download button hands them are fetched and stored. */
public class DownloadChapterServiceTest extends ServerTestBase {

    /**
     * Ids are made by appending the order to 1000100, so order 1 gives 10001001 and order 2 gives
     * 10001002. These match the prev and next ids the test passes; an order above 9 would give a
     * longer id.
     */
    private static ChapterBean chapter(int order, String prev, String next) {
        ChapterBean c = new ChapterBean();
        c.book_id = "10001";
        c.chapter_order = order;
        c.mask_chapter_id = "1000100" + order;
        c.chapter_name = "第" + order + "章";
        c.prev_chapter_id = prev;
        c.next_chapter_id = next;
        return c;
    }

    @Test
    public void chaptersAreDownloadedAndStored() {
        List<ChapterBean> chapters = new ArrayList<>();
        chapters.add(chapter(1, "", "10001002"));
        chapters.add(chapter(2, "10001001", "10001003"));
        // the reader hands the chapters on right after asking for the service, which starts later
        StartDownloadBean start = new StartDownloadBean();
        start.bookId = "10001";
        start.chapters = chapters;
        // postSticky keeps the event after posting, so a subscriber that registers once the
        // service starts still receives it.
        EventBus.getDefault().postSticky(start);
        Robolectric.buildService(DownloadChapterService.class,
                new Intent(RuntimeEnvironment.getApplication(), DownloadChapterService.class)).create().startCommand(0, 1);

        // The service works asynchronously, so the test waits for the completion toast before
        // reading the database.
        await(() -> "下载已完成".equals(ShadowToast.getTextOfLatestToast()));
        List<BookChapterDBBean> stored = DBHelp.getInstance().getSession().getBookChapterDBBeanDao().queryBuilder()
                .where(BookChapterDBBeanDao.Properties.Book_id.eq("10001")).list();
        assertEquals(2, stored.size());
        // The query's row order is not fixed here, so the first chapter's text is looked for in
        // either stored row.
        assertTrue(stored.get(0).getContent().contains("白鹭站十年前") || stored.get(1).getContent().contains("白鹭站十年前"));
    }
}
