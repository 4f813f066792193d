/*
 * One chapter comment with author, quoted text, paragraph text and counters. The chapter, comment,
 * paragraph and item ids are strings, while uid is an int.
 */
package cn.lannenia.wlreader.netunit.bean;

public class PersonalChapterCommentBeans {
    public String avatar;
    public String nickname;
    public String paragraph;
    public String item_type;
    public String chapter_id;
    public String content;
    public String quote_content;
    public String comment_id;
    public String paragraph_id;
    public int counter_reply;
    public int counter_star;
    public int star;
    public int vip;
    public long create_time;
    public int uid;
    public String item_id;
}
