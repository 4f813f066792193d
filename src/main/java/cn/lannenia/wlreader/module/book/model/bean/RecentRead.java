package cn.lannenia.wlreader.module.book.model.bean;

/**
 * Holds the recently read book: id, cover, name, description and link.
 */
public class RecentRead {
    public String book_id;
    public String cover;
    public String book_name;
    public String read_desc;
    public String action_url;
}
