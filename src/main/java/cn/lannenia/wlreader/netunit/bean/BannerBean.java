/*
 * Banner entry with a link, cover, sort order, channel, type, status and long create, update,
 * start and end times.
 */
package cn.lannenia.wlreader.netunit.bean;

public class BannerBean {
    public int id;
    public String name;
    public int sort_order;
    public String link;
    public String cover;
    public long create_time;
    public long update_time;
    public String channel;
    public String type;
    public long start_time;
    public long end_time;
    public int status;
}
