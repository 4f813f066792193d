/*
 * Wraps a post-detail response whose data holds the book info, the master post and one comment
 * page, each typed by a sibling bean.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;

public class InvitationDetailBean extends BaseData {
    public InvitationDetailBeans data;

    public class InvitationDetailBeans {
        public InvitationBookInfoBean book_info;
        public InvitationMasterDetailBean master_post;
        public InvitationCommentBean.InvitationCommentBeans comments;
    }
}
