/*
 * ApiError subclass that pairs a SheetsBean with a paged book list reused from BookListBean.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

public class BooksBean extends ApiError {
    public BooksBeans data;

    public class BooksBeans {
        public SheetsBean sheet;
        public BookListBean.BookListBeans content;
    }

}
