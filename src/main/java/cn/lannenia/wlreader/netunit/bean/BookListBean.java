/*
 * Paged book list with total count and pages, the current page and size, and BookBean entries.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

import java.util.List;

public class BookListBean extends ApiError {
    public BookListBeans data;

    public class BookListBeans {
        public int total_count;
        public int total_page;
        public int page;
        public int page_size;
        public List<BookBean> list;
    }
}
