/*
 * One page of replies with paging counts and a list of CommentsListRepliesBean items.
 */
package cn.lannenia.wlreader.netunit.bean;

import java.util.List;

public class CommentsListBean {
    public int page;
    public int total_count;
    public int total_page;
    public int page_size;
    public List<CommentsListRepliesBean> list;
}
