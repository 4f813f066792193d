/*
 * Plain notification payload with content, action type, action URL and two ids, and no response
 * wrapper.
 */
package cn.lannenia.wlreader.netunit.bean;

public class NotificationBean {
    public String group_type;//desc，text， video， pic
    public String content;
    public String action_type;
    public String action_url;
    public int judge_id;
    public int id;
}
