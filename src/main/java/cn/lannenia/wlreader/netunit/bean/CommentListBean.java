/*
 * Pages comments: counters plus a list of CommentBean rows; the page wrapper itself also extends
 * BaseItemBean.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;

import java.util.List;

public class CommentListBean extends BaseData {

    public CommentListBeans data;

    public class CommentListBeans extends BaseItemBean {
        public int total_page;
        public int page;
        public List<CommentBean> list;
        public int total_count;
        public int page_size;
    }
}
