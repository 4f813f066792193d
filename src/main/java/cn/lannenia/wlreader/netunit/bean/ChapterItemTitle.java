package cn.lannenia.wlreader.netunit.bean;

/**
 * Title-page data; counters arrive as ready-made description strings.
 */
public class ChapterItemTitle {

    public String item_id;
    public String item_name;
    public String brief;
    public String declare;
    public String sub_declare;
    public String author;
    public String item_cover;
    public int readers_num;
    public String counter_comment_desc;
    public String counter_reader_desc;
    public String category_name;
    public ChapterCopyright copyright;
}
