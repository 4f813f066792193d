/*
 * Header data for a book sheet: name, cover, brief, channel, timestamps, item type and a counter.
 * It serves as NoveletteBean's sheet.
 */
package cn.lannenia.wlreader.netunit.bean;

/**
 * @desc 黄金小说列表数据 头部数据
 */
public class NoveletteSheetsBean {
    public int id;
    public String name;
    public String cover;
    public String brief;
    public String channel;
    public long create_time;
    public long update_time;
    public String item_type;
    public int counter;
}
