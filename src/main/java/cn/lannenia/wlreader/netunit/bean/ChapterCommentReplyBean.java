/*
 * Pages chapter-comment replies: page counters plus a list reusing the reply row type from
 * CharpterCommentBean.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;

import java.util.List;

public class ChapterCommentReplyBean extends BaseData {

    public ChapterCommentReplyBeans data;

    public class ChapterCommentReplyBeans {
        public int total_page;
        public int page;
        public List<CharpterCommentBean.CharpterPreviewRepliesBean> list;
        public int total_count;
        public int page_size;
    }
}
