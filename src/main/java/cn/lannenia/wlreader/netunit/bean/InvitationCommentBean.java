/*
 * Pages invitation comments: page counters plus a list of InvitationCommentListBean rows.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;

import java.util.List;

public class InvitationCommentBean extends BaseData {

    public InvitationCommentBeans data;

    public class InvitationCommentBeans{

        public int total_page;

        public int page;

        public int total_count;

        public int page_size;

        public List<InvitationCommentListBean> list;
    }
}
