/*
 * One recommended book as a list item. It carries naming, catalogue data, chapter and word counts,
 * sell mode, prices, VIP value and a masked book id.
 */
package cn.lannenia.wlreader.netunit.bean;

public class RecommentBookBeans extends BaseItemBean {
    public String rec_id;
    public String name;
    public String display_name;
    public String cover;
    public String brief;
    public String author;
    public int start_charge_chapter;
    public String tag;
    /**
     * Boxed Integer, unlike the other numeric fields, so it can hold null when unset.
     */
    public Integer category_id;
    public String category_name;
    public boolean completed;
    public int chapter_count;
    public String keywords;
    public int word_count;
    public String merchant_name;
    public int sell_mode;
    public int price;
    public int vip;
    public String mask_book_id;
    public int book_price;
}
