/*
 * Describes one chapter: content, neighbor chapter IDs, order, price, status fields, and a
 * sell_mode that chooses how playback starts.
 */
package cn.lannenia.wlreader.netunit.bean;

public class ChapterDetail {

    public String chapter_content;
    public String next_chapter_id;
    public String previous_chapter_id;
    public String chapter_title;
    public String complete_status;
    public String chapter_id;
    public String display_name;
    public int miss_status;
    public int chapter_order;
    public int price;
    /*
     * 开始播放模式
     * 1，会没，直接播放
     * 2，会员，直接播放
     * 3，付费，直接播放
     * 4，直接弹购买弹层
     * */
    public int sell_mode;
}
