/*
 * Response wrapper for the end-of-chapter section: data says whether ideas exist and carries a
 * jump link, its caption and the list of idea comments.
 */
package cn.lannenia.wlreader.module.reader.model.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.netunit.bean.InvitationCommentListBean;

import java.util.List;

public class ChapterEndIdeaBean extends BaseData {
    public ChapterEndIdea data;

    public class ChapterEndIdea {
        public boolean exist_ideas;
        public String action_url;
        public String jump_desc;
        public List<InvitationCommentListBean> ideas;
    }
}
