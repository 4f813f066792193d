/*
 * One shelf book as a list item. Every field is a string, including the item id and the reader and
 * word counts.
 */
package cn.lannenia.wlreader.netunit.bean;

public class PersonalBookShelfBeans extends BaseItemBean {
    public String brief;
    public String category_name;
    public String cover;
    public String book_name;
    public String counter_reader;
    public String word_count;
    public String author;
    public String item_id;
    public String item_type;
    public String action_url;
}
