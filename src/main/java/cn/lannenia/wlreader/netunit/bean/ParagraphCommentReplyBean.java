/*
 * Wraps one page of replies: paging counters plus a list of the reply type nested in
 * ParagraphsBean, so that class's shape governs each item.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;

import java.util.List;

public class ParagraphCommentReplyBean extends BaseData {
    public ParagraphCommentReplyBeans data;
    public class ParagraphCommentReplyBeans {
       public int total_count;
       public int total_page;
       public int page;
       public int page_size;
       public List<ParagraphsBean.ParagraphPreviewRepliesBean> list;
    }
}
