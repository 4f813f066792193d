/*
 * Chapter summary with book and chapter names, order, mask id, word count, creation time, price,
 * and purchase, free and VIP flags.
 */
package cn.lannenia.wlreader.netunit.bean;

//章节信息
public class ChapterInfo {
    public String book_name;
    public String chapter_name;
    /**
     * chapter_order and create_time are strings here, not numbers.
     */
    public String chapter_order;
    public String mask_chapter_id;
    public String book_display_name;
    public int word_count;
    public String create_time;
    public int price;
    public boolean has_buy;
    public boolean free;
    public boolean vip_user;
    public boolean vip_book;
}
