/*
 * Holds one stored chapter row: the book and chapter ids, links to the previous and next chapters,
 * owning user, position in the book, text and title. BookChapterDBBeanDao reads and fills it only
 * through these getters and setters.
 */
package cn.lannenia.wlreader.module.reader.model.bean;

public class BookChapterDBBean {
    /**
     * Stays null until the row is inserted. The DAO then writes the SQLite row id back, and hasKey
     * depends on that.
     */
    private Long id;
    /**
     * Must be set before saving. Its column is NOT NULL, and the DAO binds it with no null check,
     * as it does chapter_id.
     */
    private String book_id;
    private String chapter_id;
    /**
     * May be null, as may next_chapter_id, and is then stored as SQL NULL.
     */
    private String prev_chapter_id;
    private String next_chapter_id;
    private Long user_id;
    /**
     * This is a primitive, so a bean that never had it set is stored with order 0.
     */
    private int chapter_order;
    private String content;
    private String chapter_title;

    public Long getId() {
        return this.id;
    }

    public String getBook_id() {
        return this.book_id;
    }

    public String getChapter_id() {
        return this.chapter_id;
    }

    public String getPrev_chapter_id() {
        return this.prev_chapter_id;
    }

    public String getNext_chapter_id() {
        return this.next_chapter_id;
    }

    public Long getUser_id() {
        return this.user_id;
    }

    public int getChapter_order() {
        return this.chapter_order;
    }

    public String getContent() {
        return this.content;
    }

    public String getChapter_title() {
        return this.chapter_title;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public void setPrev_chapter_id(String prev_chapter_id) {
        this.prev_chapter_id = prev_chapter_id;
    }

    public void setNext_chapter_id(String next_chapter_id) {
        this.next_chapter_id = next_chapter_id;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }

    public void setChapter_order(int chapter_order) {
        this.chapter_order = chapter_order;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setChapter_title(String chapter_title) {
        this.chapter_title = chapter_title;
    }
}
