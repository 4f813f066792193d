/*
 * A named list row of Book items, usable in a multi-item adapter.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.module.book.model.bean.Book;

import java.util.List;

public class ChildSheets extends BaseItemBean {
    public String sheet_name;
    public List<Book> items;
}
