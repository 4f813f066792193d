/*
 * Book record reused by the list, rank, flow and free-book beans. BookDetailBean also uses it for
 * the book itself and for the last read, last updated and first chapters. It holds names, author,
 * cover, pricing, counts, chapter order and name, and mask ids.
 */
package cn.lannenia.wlreader.netunit.bean;

///作品信息
public class BookBean extends BaseItemBean {
    public String name;
    public int price;
    public String rec_id;
    public int vip;
    public String category_name;
    public int sell_mode;
    public int chapter_order;
    public String chapter_name;
    public boolean completed;
    public String author;
    public String cover;
    public String brief;
    public String tag;
    public int word_count;
    public int chapter_count;
    public String display_name;
    public int book_price;
    public String merchant_name;
    public String copyright_desc;
    public int start_charge_chapter;
    public boolean public_version;
    public String keywords;
    public String mask_book_id;
    public String mask_chapter_id;
    /**
     * A boxed Integer, so it stays null when unset rather than becoming 0.
     */
    public Integer category_id;
    /**
     * isSelect and postToServer both start false.
     */
    public boolean isSelect = false;
    public boolean postToServer = false;
}
