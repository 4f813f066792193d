package cn.lannenia.wlreader.netunit.bean;

public class ChapterCopyright {

    public String item_name;
    public String author;
    public String translator;
    public String publishing_time;
    public String publishing_house;
    public String isbn;
    public String authorized_from;
    public String authorized_to;
    public String authorized_statement;
}
