/*
 * Carries one book's listing, detail and chapter fields as public fields, and turns the word count
 * into a short display string. The class is Serializable, but showAds, postToServer and inshelf
 * are transient, so Java serialization drops them and they come back false.
 */
package cn.lannenia.wlreader.module.book.model.bean;

import cn.lannenia.wlreader.netunit.bean.BaseItemBean;

import java.io.Serializable;

/**
 * 书籍实体类
 */
public class Book extends BaseItemBean implements Serializable {
    public String item_type; //内容类型
    public String cover; // 封面
    public String display_name; // 显示标题
    public String author; // 作者
    public String item_title;
    public String item_id; // 图书id
    public String brief; // 描述
    public String merchant_name; // 出版社
    public boolean completed; // 是否已完结
    public String label; // 图书标签
    public String tag;//图书标签
    public transient boolean showAds = false; //是否构建广告数据
    public transient boolean postToServer = false; //是否提交过广告展示统计
    public String item_kind; //内容明细
    public int vip; // 是否是vip

    public String rec_id; // 推荐id

    public int word_count; // 字数
    public String copyright_desc; //版权描述
    public boolean isSelect = false; // 是否被选中
    public String chapter_name; // 章节名称
    public int chapter_order; // 章节序号
    public String mask_book_id;
    public String mask_chapter_id;
    public String action_url; // 跳转链接
    public String counter_score; //图书评分
    public String counter_reader_desc; //阅读人数
    public String book_score; //图书评分
    public String category_name;//图书分类
    public String book_name;//图书名称
    public int book_price;//店铺价格
    public int price;//售价
    public int chapter_count;//章节总数

    public transient boolean inshelf;

    /**
     * Picks the largest unit the count reaches and truncates by integer division: 25300 gives
     * "2万", 1500 gives "1千", 999 gives "999". Zero or negative counts take the last branch
     * unchanged.
     */
    public String getWordCount() {
        if (word_count >= 10000) {
            return word_count / 10000 + "万";
        } else if (word_count >= 1000) {
            return word_count / 1000 + "千";
        } else {
            return word_count + "";
        }
    }

    public Book() {
    }

    //显示详细阅读信息
    public Book(String item_title, String author) {
        this.author = author;
        this.item_title = item_title;
    }

    /**
     * Sets only these four fields; all others keep Java defaults, such as word_count 0 and
     * completed false.
     */
    public Book(String item_id, String display_name, String author, String cover) {
        this.author = author;
        this.cover = cover;
        this.item_id = item_id;
        this.display_name = display_name;
    }
}
