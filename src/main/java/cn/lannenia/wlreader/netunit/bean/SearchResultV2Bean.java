/*
 * Wraps one page of search results plus a list of recommended Book objects. Each result describes
 * an item with its own action_url and search_item_type.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.module.book.model.bean.Book;

import java.util.List;

public class SearchResultV2Bean extends BaseData {
    public SearchResultV2Beans data;

    public class SearchResultV2Beans {
        public int total_count;
        public int total_page;
        public int page;
        public int page_size;
        public List<SearchResultBean> results;
        public List<Book> recommends;
    }

    public class SearchResultBean extends BaseItemBean{
        public int id;
        public String name;
        public String cover;
        public String author;
        public String category;
        public String brief;
        /**
         * chapter_count is a String while word_count is an int, so the two need different handling
         * when shown.
         */
        public String chapter_count;
        public int word_count;
        public String complete_status;
        public String counter_reader_desc;
        public String merchant_name;
        public String action_url;
        public String search_item_type;
        public boolean inshelf;
    }
}
