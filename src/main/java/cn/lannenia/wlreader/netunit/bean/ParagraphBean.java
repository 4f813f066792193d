/*
 * Flat record of one paragraph comment or reply: author, ids, star state and counters, plus the
 * nickname of the parent it answers.
 */
package cn.lannenia.wlreader.netunit.bean;

public class ParagraphBean {
    public String nickname;
    public String avatar;
    public int vip;
    public int reply_id;
    public int star;
    public int counter_star;
    public int status;
    public long create_time;
    public int comment_id;
    public String parent_nickname;
}
