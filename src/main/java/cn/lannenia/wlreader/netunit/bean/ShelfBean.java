/*
 * One serializable bookshelf entry with book, reading-progress and purchase fields plus UI-side
 * flags. cover is typed Object, so it holds whatever the cover constructor or a caller assigns.
 */
package cn.lannenia.wlreader.netunit.bean;

import java.io.Serializable;

public class ShelfBean implements Serializable{
    public String book_id;
    public String book_name;
    public String display_name;
    public String author;
    public int chapter_count;
    public String read_chapter_id;
    public int read_chapter_order;
    public Object cover;
    public int status;
    public long create_time;
    public boolean isEdit = false;//用以标示是否为编辑状态
    public boolean isDefault = false;
    public boolean isSelect = false;
    public int renew;
    public int has_buy;
    public int free;
    public String item_kind;
    public String add_mode;
    public int book_status;
    public int uid;
    public int vip;

    /**
     * Sets only cover; every other field keeps its default, including false for the three UI
     * flags.
     */
    public ShelfBean(Object cover) {
        this.cover = cover;
    }

    public ShelfBean() {
    }
}
