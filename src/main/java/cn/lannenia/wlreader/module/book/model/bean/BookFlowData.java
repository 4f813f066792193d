/*
 * Holds one page of a book feed: its start marker, increment and book list.
 */
package cn.lannenia.wlreader.module.book.model.bean;

import java.util.List;

public class BookFlowData {
    public String start;  //起始位数
    public int incrby;  //递增值
    public List<Book> list; //书籍列表
}
