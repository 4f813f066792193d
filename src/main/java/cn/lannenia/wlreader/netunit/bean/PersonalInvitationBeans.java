/*
 * One post as a list item, with its circle name and description, title, content, author data and
 * counters. The post and item ids are strings; uid and record_type are ints.
 */
package cn.lannenia.wlreader.netunit.bean;

public class PersonalInvitationBeans extends BaseItemBean {
    public int star;
    public String book_circle_name;
    public int counter_star;
    public String book_circle_desc;
    public long create_time;
    public String cover;
    public String content;
    public String title;
    public String nickname;
    public int counter_reply;
    public String avatar;
    public int vip;
    public String post_id;
    public String item_type;
    public int record_type;
    public int uid;
    public String item_id;
}
