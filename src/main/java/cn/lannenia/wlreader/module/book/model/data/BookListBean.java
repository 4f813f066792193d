/*
 * Wraps a paged book list response. data holds the books with the current page, page size, total
 * count and total pages.
 */
package cn.lannenia.wlreader.module.book.model.data;

import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.module.book.model.bean.Book;

import java.util.List;

//图书
public class BookListBean extends BaseData {
    public BookListBeans data;//回传的书籍listData

    public class BookListBeans {
        public List<Book> list;
        public int page;
        public int page_size;
        public int total_count;
        public int total_page;
    }
}
