/*
 * Plain holder pairing a bookId with a chapterId, both null by default.
 */
package cn.lannenia.wlreader.netunit.eventbean;

/**
 * 更新章节
 */

public class RefreshChapterBean {

    public String bookId;
    public String chapterId;
}
