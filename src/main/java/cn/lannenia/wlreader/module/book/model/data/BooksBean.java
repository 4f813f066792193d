/*
 * Wraps a book sheet response: data pairs the sheet with a paged book list that reuses
 * BookListBeans.
 */
package cn.lannenia.wlreader.module.book.model.data;

import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.netunit.bean.SheetsBean;

//图书
public class BooksBean extends BaseData {
    public BooksBeans data;//回传的书单数据

    public class BooksBeans {
        public SheetsBean sheet;//回传的书单
        public BookListBean.BookListBeans content;
    }

}
