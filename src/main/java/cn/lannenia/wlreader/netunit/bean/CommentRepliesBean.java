/*
 * Paged reply data in which each list element is itself a CommentsListBean page, not a single
 * reply.
 */
package cn.lannenia.wlreader.netunit.bean;

import java.util.List;

public class CommentRepliesBean {
    public CommentRepliesBeans data;
    public class CommentRepliesBeans{
        public int page;
        public int total_count;
        public int total_page;
        public int page_size;
        public List<CommentsListBean> list;
    }
}
