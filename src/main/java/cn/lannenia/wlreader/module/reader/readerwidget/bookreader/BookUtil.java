package cn.lannenia.wlreader.module.reader.readerwidget.bookreader;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;

import cn.ralvitor.ecalendar.common.libs.EcalendarLib;
import cn.lannenia.wlreader.netunit.bean.ChapterDetail;
import cn.lannenia.wlreader.netunit.bean.ChapterInfoV3Bean;

import java.util.ArrayList;
import java.util.List;

public class BookUtil {
    /**
     * Joins the per-page lists into one list in page order, e.g. [[a, b], [c]] gives [a, b, c]; an
     * empty outer list gives an empty result.
     */
    public static ArrayList<String> getListAll(ArrayList<ArrayList<String>> list) {
        ArrayList<String> tests = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).size(); j++) {
                tests.add(list.get(i).get(j));
            }
        }
        return tests;
    }


    /**
     * Same joining as getListAll, for the ParagraphBean lists that the splitter produces page by
     * page.
     */
    public static ArrayList<ParagraphBean> getListAllParagraphBean(ArrayList<ArrayList<ParagraphBean>> list) {
        ArrayList<ParagraphBean> tests = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).size(); j++) {
                tests.add(list.get(i).get(j));
            }
        }
        return tests;
    }

    /**
     * Builds the single type 3 page used for chapters not marked free; data and chapter_detail are
     * read without null checks, so both must be present.
     */
    public static List<PagesBean> getPageContentStringInfo(ChapterInfoV3Bean chapterInfoV3Bean, ArrayList<ArrayList<String>> lines, String bookId, String contentAll) {
        List<PagesBean> pagesBeans = new ArrayList<>();
        PagesBean pagesBean = new PagesBean();
        // inshelf is true only when chapter_user exists and its in_shelf equals 1.
        pagesBean.inshelf = chapterInfoV3Bean.data.chapter_user != null && chapterInfoV3Bean.data.chapter_user.in_shelf == 1 ? true : false;
        pagesBean.title = chapterInfoV3Bean.data.chapter_detail.chapter_title;
        pagesBean.type = 3;
        pagesBean.price = chapterInfoV3Bean.data.chapter_detail.price;
        pagesBean.next_chapter_id = chapterInfoV3Bean.data.chapter_detail.next_chapter_id;
        pagesBean.chapter_id = chapterInfoV3Bean.data.chapter_detail.chapter_id;
        pagesBean.previous_chapter_id = chapterInfoV3Bean.data.chapter_detail.previous_chapter_id;
        pagesBean.bookName = chapterInfoV3Bean.data.chapter_detail.display_name;
        pagesBean.chapter_user = chapterInfoV3Bean.data.chapter_user;
        pagesBean.payment = chapterInfoV3Bean.data.payment;
        pagesBean.bookId = bookId;
        pagesBean.contentAll = contentAll;
        // With no pages of text the returned list is empty.
        if (lines.size() > 0) {
            if (lines.get(0).size() > 5) {
                pagesBean.lines = lines.get(0).subList(0, 5);
            } else {
                pagesBean.lines = lines.get(0);
            }
            pagesBeans.add(pagesBean);

        } else {
            pagesBean.lines = null;
        }
        return pagesBeans;
    }


    /**
     * heightFont is the line limit for ordinary pages and heightTitleFont the limit for the first
     * body page. The result is empty when the bean or its data is null; otherwise front pages come
     * first, then body pages.
     */
    public static List<PagesBean> getPages(Context context, ChapterInfoV3Bean chapterInfoV3Bean, int heightFont, int textWidth, int heightTitleFont, int titleHeight, Paint mPaint, String bookId) {
        //计算每章小说的内容
        PageCollectionBeans pageCollections = new PageCollectionBeans();
        List<PagesBean> pagesBeans = new ArrayList<>();
        if (chapterInfoV3Bean != null && chapterInfoV3Bean.data != null) {
            if (chapterInfoV3Bean.data.item_title_page_dto != null) {
                PagesBean pagesBeanTitle = new PagesBean();
                pagesBeanTitle.type = 1;
                pagesBeanTitle.bookId = bookId;
                pagesBeanTitle.inshelf = chapterInfoV3Bean.data.chapter_user != null && chapterInfoV3Bean.data.chapter_user.in_shelf == 1 ? true : false;

                pagesBeanTitle.chapterItemTitle = chapterInfoV3Bean.data.item_title_page_dto;
                pagesBeanTitle.chapter_user = chapterInfoV3Bean.data.chapter_user;
                if (chapterInfoV3Bean.data.chapter_detail != null) {
                    pagesBeanTitle.title = chapterInfoV3Bean.data.chapter_detail.chapter_title;
                    pagesBeanTitle.next_chapter_id = chapterInfoV3Bean.data.chapter_detail.next_chapter_id;
                    pagesBeanTitle.previous_chapter_id = chapterInfoV3Bean.data.chapter_detail.previous_chapter_id;
                    pagesBeanTitle.bookName = chapterInfoV3Bean.data.chapter_detail.display_name;
                    pagesBeanTitle.chapter_id = chapterInfoV3Bean.data.chapter_detail.chapter_id;
                }
                pagesBeans.add(pagesBeanTitle);

                if (chapterInfoV3Bean.data.item_title_page_dto.copyright != null) {
                    PagesBean chapterCopyright = new PagesBean();
                    chapterCopyright.type = 2;
                    chapterCopyright.chapterCopyright = chapterInfoV3Bean.data.item_title_page_dto.copyright;
                    chapterCopyright.chapter_user = chapterInfoV3Bean.data.chapter_user;
                    if (chapterInfoV3Bean.data.chapter_detail != null) {
                        chapterCopyright.title = chapterInfoV3Bean.data.chapter_detail.chapter_title;
                        chapterCopyright.next_chapter_id = chapterInfoV3Bean.data.chapter_detail.next_chapter_id;
                        chapterCopyright.previous_chapter_id = chapterInfoV3Bean.data.chapter_detail.previous_chapter_id;
                        chapterCopyright.bookName = chapterInfoV3Bean.data.chapter_detail.display_name;
                        chapterCopyright.chapter_id = chapterInfoV3Bean.data.chapter_detail.chapter_id;
                    }
                    pagesBeans.add(chapterCopyright);
                }
            }
            // All layout below works on the string returned by EcalendarLib's doTheSecrypt with
            // argument 8, not on the raw chapter_content.
            String content = EcalendarLib.getInstance().doTheSecrypt(chapterInfoV3Bean.data.chapter_detail.chapter_content, 8);

            try {
                content.trim();
            } catch (Exception e) {

            }
            // The match is exact and case-sensitive, and chapter_unlock_mode must be non-null
            // because equals is called on it.
            if (chapterInfoV3Bean.data.chapter_unlock_mode.equals("free")) {
                pagesBeans.addAll(getPageContentStringInfo(chapterInfoV3Bean.data, content, heightFont, heightTitleFont, textWidth, mPaint, bookId));
            } else {
                // contentList holds one list of lines per page of text; only the first page is
                // used, by the type 3 builder.
                ArrayList<ArrayList<String>> contentString = getPageContentStringInfo(content, heightFont, heightTitleFont, textWidth, mPaint).contentList;

                pageCollections.paragraphBeanList = getPageContentStringInfo(content, heightFont, heightTitleFont, textWidth, mPaint).paragraphBeanList;
                pagesBeans.addAll(getPageContentStringInfo(chapterInfoV3Bean, contentString, bookId, content));
            }
        }
        return pagesBeans;
    }

    /**
     * Returns one list of lines and one matching ParagraphBean list per page, where index i of
     * both lists is the same page. Example with textWidth 100 and each glyph 30 wide: three
     * characters reach 90, the fourth brings the total to 120, so the first three become a line
     * and the fourth starts the next line. An empty string gives two empty lists.
     */
    public static PageCollectionBean getPageContentStringInfo(String paragaph, int heightFont, int heightTitleFont, float textWidth, Paint mPaint) {
        PageCollectionBean pageCollectionBean = new PageCollectionBean();
        ArrayList<ArrayList<String>> contentList = new ArrayList<>();
        ArrayList<ArrayList<ParagraphBean>> paragraphLists = new ArrayList<>();
        ArrayList<String> lines = null;
        ArrayList<ParagraphBean> paragraph = null;

        int sumLength = 0;
        int strWidth = 0;
        int MAX_ADTER_TITLE = 0;
        // An index loop is used so that i can step back by one after a width break.
        for (int i = 0; i < paragaph.length(); i++) {
            if (lines == null) {
                lines = new ArrayList<>();
            }
            if (paragraph == null) {
                paragraph = new ArrayList<>();
            }
            ParagraphBean bean = new ParagraphBean();
            char ch = paragaph.charAt(i);
            // Each glyph is measured alone and rounded up before it is added, so the total can be
            // slightly larger than the true width of the string and lines can break a little
            // early.
            float[] widths = new float[1];
            mPaint.getTextWidths(String.valueOf(ch), widths);
            if (ch == '\n') {
                MAX_ADTER_TITLE++;
                // Every stored line ends in "\n", while the ParagraphBean text and its end offset
                // leave the newline out.
                lines.add(paragaph.substring(sumLength, i) + "\n");
                bean.start = sumLength;
                bean.end = i;
                bean.paragraph = paragaph.substring(sumLength, i);
                paragraph.add(bean);
                // Moving past i skips the newline, so it never starts the next line.
                sumLength = i + 1;
                strWidth = 0;
            } else {
                strWidth += (int) Math.ceil(widths[0]);
                if (strWidth > textWidth) {
                    //换行
                    MAX_ADTER_TITLE++;
                    // The line stops before character i; that character is too wide to fit.
                    lines.add(paragaph.substring(sumLength, i) + "\n");
                    bean.start = sumLength;
                    bean.end = i;
                    bean.paragraph = paragaph.substring(sumLength, i);
                    paragraph.add(bean);
                    // sumLength stays at i, because the character that overflowed becomes the
                    // first character of the next line.
                    sumLength = i;
                    strWidth = 0;
                    // re-measure the current character on the new line
                    i--;
                } else if (i == paragaph.length() - 1) {
                    // The last character is not a newline and still fits, so the rest of the text
                    // is written out as the final line, with end equal to the text length.
                    MAX_ADTER_TITLE++;
                    bean.start = sumLength;
                    bean.end = paragaph.length();
                    bean.paragraph = paragaph.substring(sumLength, paragaph.length());
                    paragraph.add(bean);
                    lines.add(paragaph.substring(sumLength, paragaph.length()) + "\n");
                }
            }
            // After a width break i has already been moved back, so the end-of-text check cannot
            // close the page early; the page closes when that character is read again.
            if (MAX_ADTER_TITLE == heightFont || i == paragaph.length() - 1) {
                contentList.add(lines);
                paragraphLists.add(paragraph);
                // Setting these to null makes the next step create new lists; the page just saved
                // keeps the old ones, so reusing them would change that page.
                lines = null;
                paragraph = null;
                MAX_ADTER_TITLE = 0;
            }
        }
        pageCollectionBean.contentList = contentList;
        pageCollectionBean.paragraphBeanList = paragraphLists;
        Log.e("yangtao", paragraphLists.size() + "");
        return pageCollectionBean;
    }

    /**
     * Uses the same line breaking as the splitter above, but wraps each page in a PagesBean. Each
     * page gets its own lines and ParagraphBean list, while the whole text is kept in contentAll.
     * Chapter ids, title and shelf state come from chapter_detail and chapter_user, and
     * chapter_detail must be non-null.
     */
    public static List<PagesBean> getPageContentStringInfo(
            ChapterInfoV3Bean.ChapterInfoV3Beans chapterInfoV3Beans, String paragaph, int heightFont, int heightTitleFont, float textWidth, Paint mPaint,
            String bookId) {
        List<PagesBean> pagesBeans = new ArrayList<>();
        ArrayList<ArrayList<String>> contentList = new ArrayList<>();
        ArrayList<String> lines = null;
        ArrayList<ParagraphBean> paragraph = null;
        int sumLength = 0;
        int strWidth = 0;
        int MAX_ADTER_TITLE = 0;
        // Becomes true once the first page has been emitted; after that, pages close at heightFont
        // lines instead of heightTitleFont.
        boolean isTitlePage = false;
        for (int i = 0; i < paragaph.length(); i++) {
            if (lines == null) {
                lines = new ArrayList<>();
            }
            if (paragraph == null) {
                paragraph = new ArrayList<>();
            }
            ParagraphBean bean = new ParagraphBean();
            char ch = paragaph.charAt(i);
            float[] widths = new float[1];
            mPaint.getTextWidths(String.valueOf(ch), widths);
            if (ch == '\n') {
                MAX_ADTER_TITLE++;
                lines.add(paragaph.substring(sumLength, i) + "\n");
                bean.start = sumLength;
                bean.end = i;
                bean.paragraph = paragaph.substring(sumLength, i);
                paragraph.add(bean);
                sumLength = i + 1;
                strWidth = 0;
            } else {
                strWidth += (int) Math.ceil(widths[0]);
                if (strWidth > textWidth) {
                    //换行
                    MAX_ADTER_TITLE++;
                    lines.add(paragaph.substring(sumLength, i) + "\n");
                    bean.start = sumLength;
                    bean.end = i;
                    bean.paragraph = paragaph.substring(sumLength, i);
                    paragraph.add(bean);
                    sumLength = i;
                    strWidth = 0;
                    // re-measure the current character on the new line
                    i--;
                } else if (i == paragaph.length() - 1) {
                    MAX_ADTER_TITLE++;
                    bean.start = sumLength;
                    bean.end = paragaph.length();
                    bean.paragraph = paragaph.substring(sumLength, paragaph.length());
                    paragraph.add(bean);
                    lines.add(paragaph.substring(sumLength, paragaph.length()) + "\n");
                }
            }
            if (!isTitlePage) {
                // A text that fits within heightTitleFont lines gives exactly one page, of type
                // 10.
                if (MAX_ADTER_TITLE == heightTitleFont || i == paragaph.length() - 1) {
                    PagesBean pagesBean = new PagesBean();
                    pagesBean.title = chapterInfoV3Beans.chapter_detail.chapter_title;
                    pagesBean.inshelf = chapterInfoV3Beans.chapter_user != null && chapterInfoV3Beans.chapter_user.in_shelf == 1 ? true : false;
                    pagesBean.lines = lines;
                    pagesBean.type = 10;
                    pagesBean.next_chapter_id = chapterInfoV3Beans.chapter_detail.next_chapter_id;
                    pagesBean.chapter_id = chapterInfoV3Beans.chapter_detail.chapter_id;
                    pagesBean.bookId = bookId;
                    pagesBean.next_chapter_id = chapterInfoV3Beans.chapter_detail.next_chapter_id;
                    pagesBean.previous_chapter_id = chapterInfoV3Beans.chapter_detail.previous_chapter_id;
                    pagesBean.bookName = chapterInfoV3Beans.chapter_detail.display_name;
                    pagesBean.chapter_user = chapterInfoV3Beans.chapter_user;
                    pagesBean.paragraphBeanList = paragraph;
                    pagesBean.contentAll = paragaph;
                    pagesBeans.add(pagesBean);
                    contentList.add(lines);
                    // These lists now belong to the page just added, so new lists must be created
                    // for the next page.
                    lines = null;
                    paragraph = null;
                    MAX_ADTER_TITLE = 0;
                    isTitlePage = true;
                }
            } else {
                // Pages after the first close every heightFont lines, and also at the last
                // character, even if that last page is short.
                if (MAX_ADTER_TITLE == heightFont || i == paragaph.length() - 1) {
                    PagesBean pagesBean = new PagesBean();
                    pagesBean.title = chapterInfoV3Beans.chapter_detail.chapter_title;
                    pagesBean.inshelf = chapterInfoV3Beans.chapter_user != null && chapterInfoV3Beans.chapter_user.in_shelf == 1 ? true : false;
                    pagesBean.lines = lines;
                    pagesBean.type = 0;
                    pagesBean.next_chapter_id = chapterInfoV3Beans.chapter_detail.next_chapter_id;
                    pagesBean.chapter_id = chapterInfoV3Beans.chapter_detail.chapter_id;
                    pagesBean.bookId = bookId;
                    pagesBean.next_chapter_id = chapterInfoV3Beans.chapter_detail.next_chapter_id;
                    pagesBean.previous_chapter_id = chapterInfoV3Beans.chapter_detail.previous_chapter_id;
                    pagesBean.bookName = chapterInfoV3Beans.chapter_detail.display_name;
                    pagesBean.chapter_user = chapterInfoV3Beans.chapter_user;
                    pagesBean.paragraphBeanList = paragraph;
                    pagesBean.contentAll = paragaph;
                    pagesBeans.add(pagesBean);
                    contentList.add(lines);
                    lines = null;
                    paragraph = null;
                    MAX_ADTER_TITLE = 0;
                }
            }
        }
        return pagesBeans;
    }
}
