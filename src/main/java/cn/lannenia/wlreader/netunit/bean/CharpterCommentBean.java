/*
 * Models a paged list of chapter comments. Each comment row carries author, status, star counts,
 * content and a preview list of replies. Each reply row has the same author and status fields,
 * plus the parent's nickname and its own reply_id. Both row types extend BaseItemBean, so they can
 * go straight into a multi-item adapter.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;

import java.util.List;

public class CharpterCommentBean extends BaseData {

    public CharpterCommentBeans data;

    public class CharpterCommentBeans {
        public int total_page;
        public int page;
        public List<CharpterCommentBaseBean> list;
        public int total_count;
        public int page_size;
    }

    /**
     * Static nested, unlike the page wrapper, so rows can be created without an enclosing
     * CharpterCommentBean.
     */
    public static class CharpterCommentBaseBean extends BaseItemBean {
        public String nickname;
        public long create_time;
        public int status; //1：正常 3：审核中 4：不通过
        public int uid;
        public int vip;
        public int star;
        public int counter_star;
        public String content;
        public List<CharpterPreviewRepliesBean> preview_replies;
        public String avatar;
        public int comment_id;
        public int counter_reply;
    }

    /**
     * ChapterCommentReplyBean reuses this row type for its paged reply list, so changing fields
     * here changes both replies.
     */
    public static class CharpterPreviewRepliesBean extends BaseItemBean {
        public int uid;
        public int vip;
        public String avatar;
        public int counter_star;
        public String nickname;
        public long create_time;
        public int status; //1：正常 3：审核中 4：不通过
        public int comment_id;
        public int star;

        public String parent_nickname;
        public String content;
        public int reply_id;
    }
}
