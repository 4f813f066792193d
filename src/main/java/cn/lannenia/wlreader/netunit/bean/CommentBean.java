/*
 * One comment list row: author, content, timestamp, status, and the book and chapter it belongs
 * to.
 */
package cn.lannenia.wlreader.netunit.bean;

public class CommentBean extends BaseItemBean {

    public String nickname;
    public int uid;
    public String content;
    public int id;
    public long create_time;
    public int chapter_order;
    public String chapter_title;// 是否存在
    public int book_id;
    public String book_type;
    public int status;
    public int chapter_id;// 存在情况下
    public String avatar;
}
