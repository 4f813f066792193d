/*
 * Carries a paged bookshelf reply: one shelf page of ShelfBean entries, plus read_time and a
 * free-book-received flag.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;

import java.io.Serializable;
import java.util.ArrayList;

public class BookShelfBean extends BaseData implements Serializable {

    public BookShelBeans data;

    public static class BookShelBeans {
        public BookShelf shelf;
        public int read_time;
        public boolean free_book_received;
    }

    public static class BookShelf {
        public int page_size;
        public int page;
        public int total_page;
        public int total_count;
        /**
         * Starts as an empty list, so code iterating a fresh BookShelf sees no entries rather than
         * null.
         */
        public ArrayList<ShelfBean> list = new ArrayList<>();
    }
}
