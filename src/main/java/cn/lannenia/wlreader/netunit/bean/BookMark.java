package cn.lannenia.wlreader.netunit.bean;

import java.io.Serializable;

/**
 * describe：书签
 */
public class BookMark implements Serializable {

    /**
     * Starts as an empty string, so it is not null until set.
     */
    public String desc = ""; //文字
    public int chapter;//章节
    public int startPos;//开始位置
    public int endPos;//结束位置
    public String title; //章节标题

}
