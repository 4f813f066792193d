package cn.lannenia.wlreader.netunit.bean;

public class CopyRightBean {

    public String author;
}
