/*
 * Response holder for one page of search results, with paging counters and entries that reuse
 * ShelfRecommentBean's item type.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

import java.util.List;

public class SearchListBean extends ApiError {

    public SearchListBeans data;

    public class SearchListBeans {
        public int total_count;
        public int page;
        public int page_size;
        public int total_page;
        public List<ShelfRecommentBean.ShelfRecommentBeans> list;
    }
}
