/*
 * Chapter content with its order, title, text, creation time and word count.
 */
package cn.lannenia.wlreader.netunit.bean;

public class BookContentBean {

    public int chapterOrder;
    public String chapterTitle;
    public String content;
    public long createTime;
    public int wordCount;

}
