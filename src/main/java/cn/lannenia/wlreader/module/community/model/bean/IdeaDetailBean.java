/*
 * Describes a response that carries the BaseData fields plus one data payload, which groups a
 * book's info, a master idea and a page of reply comments under IdeaDetail.
 */
package cn.lannenia.wlreader.module.community.model.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.netunit.bean.InvitationBookInfoBean;
import cn.lannenia.wlreader.netunit.bean.InvitationCommentBean;
import cn.lannenia.wlreader.netunit.bean.InvitationMasterDetailBean;

/**
 * Description：原创评论bean
 */

public class IdeaDetailBean extends BaseData {

    public IdeaDetail data;

    public class IdeaDetail{

        public InvitationBookInfoBean book_info;

        public InvitationMasterDetailBean master_idea;

        public InvitationCommentBean.InvitationCommentBeans replies;

    }

}
