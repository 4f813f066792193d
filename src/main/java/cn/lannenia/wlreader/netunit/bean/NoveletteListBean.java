/*
 * One page of books with paging counters, used as the content part of NoveletteBean.
 */
package cn.lannenia.wlreader.netunit.bean;

import java.util.List;

/**
 * @desc 黄金小说列表数据
 */
public class NoveletteListBean {
    public int total_page;
    public int page_size;
    public int total_count;
    public int page;
    public List<BookBean> list;

}
