package cn.lannenia.wlreader.netunit.bean;

public class CopyRightBean {

    public String author;

    public String authorized_from;

    public String publishing_time;

    public String isbn;
}
