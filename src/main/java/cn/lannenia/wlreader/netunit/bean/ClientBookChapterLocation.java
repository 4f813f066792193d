package cn.lannenia.wlreader.netunit.bean;

//章节信息
public class ClientBookChapterLocation {
    /*
*
* client_book_chapter_location
	author	字符串	作者
	book_display_name	字符串	书展示名称
	brief	字符串	简介
	cover	字符串	封面
	previous_chapter_id	字符串	上一章节id
	content	字符串	章名称
	current_chapter_id	字符串
	current	字符串	当前章节id
	next_chapter_id	字符串
	book_price	整数	该书原价
	origin_book_price	整数	该章的费用，原价
	current_third_balance	整数	第三方余额
	current_user_balance	整数	当前用户账户余额
	next_chapter_order	整数	下一章章节排序
	previous_chapter_order	整数	上一章章节排序
	current_chapter_order	整数	现在章节排序
	current_chapter_title	整数	当前章节名称
	current_chapter_price	整数	当前章节价格
	current_user_voucher	整数	当前用户下代金券余额
	origin_price	整数	原始价格
	has_next	boolean	是否存在下一章
	has_previous	boolean	是否存在上一章
	in_shelf	boolean	是否已加入书架
	sell_mode	整数	如果不为1，则无此项
	show_recharge_guide	boolean	是否需要显示卡片
	charge_needed	boolean	该章节是否需要收费

* */
    public String author;
    public String book_display_name;
    public String brief;
    public String cover;
    public String previous_chapter_id;
    public String content;
    public String current_chapter_id;
    public String current;
    public String next_chapter_id;
    public int origin_book_price;
    public int current_third_balance;
    /**
     * current_third_channel is an int here but a String in ChaptersBean.
     */
    public int current_third_channel;
    public int current_user_balance;
    public int book_price;
    public int next_chapter_order;
    public int previous_chapter_order;
    public int current_chapter_order;
    /**
     * current_chapter_title is an int here, matching the note, but a String in ChaptersBean.
     */
    public int current_chapter_title;
    public int current_chapter_price;
    public int current_user_voucher;
    public int origin_price;
    public boolean has_next;
    public boolean has_previous;
    public boolean in_shelf;
    /**
     * sell_mode reads 0 when omitted. Per the note it is omitted unless it is 1, so any other mode
     * arrives as 0.
     */
    public int sell_mode;
    public boolean show_recharge_guide;
    /**
     * charge_needed reads false when the key is missing.
     */
    public boolean charge_needed;
}
