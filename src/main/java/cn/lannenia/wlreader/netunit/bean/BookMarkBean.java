/*
 * Plain position record: book ID, page index, chapter ID and chapter order.
 */
package cn.lannenia.wlreader.netunit.bean;

public class BookMarkBean {

    public String bookId;

    public int index;// 页码

    public String chapterId; // 章节ID

    public int chapterOrder;
}
