/*
 * Holds a comment count and paragraph id for a start–end span inside a given book and chapter.
 */
package cn.lannenia.wlreader.module.reader.readerwidget.bookreader;

public class PageBubbleBean {
    public int counter_comment;
    public int paragraph_id;
    public int start;
    public int end;
    public String bookId;
    public String chapterId;
}
