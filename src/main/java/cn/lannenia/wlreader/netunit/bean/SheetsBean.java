/*
 * Describes a sheet entry with a counter, channel, cover, item type, create and update times and a
 * payload string.
 */
package cn.lannenia.wlreader.netunit.bean;

public class SheetsBean {
    public int id;
    public String name;
    public int counter;
    public String brief;
    public String channel;
    public String cover;
    public String item_type;
    public long create_time;
    public long update_time;
    public String payload;
}
