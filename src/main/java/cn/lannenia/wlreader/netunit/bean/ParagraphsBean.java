/*
 * Models a paged list of paragraphs. Each paragraph carries a preview of its comments, and each
 * comment carries a preview of its replies. ParagraphInfoBean and ParagraphCommentReplyBean reuse
 * the nested comment and reply types. All nested types are inner classes, so each instance needs
 * an enclosing ParagraphsBean.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;

import java.util.List;

public class ParagraphsBean extends BaseData {

    public ParagraphsBeans data;

    public class ParagraphsBeans {
        public int total_count;
        public int total_page;
        public int page;
        public int page_size;
        public List<ParagraphsInfoBeans> list;
    }

    public class ParagraphsInfoBeans extends BaseItemBean {
        public int paragraph_id;
        public String paragraph;
        public int counter_comment;
        /**
         * Per-paragraph page number. It starts at 1 unless set from the data or by a caller, and
         * is separate from the outer page field.
         */
        public int page = 1;
        public List<ParagraphPreviewcommentsBean> preview_comments;
    }

    public class ParagraphPreviewcommentsBean extends BaseItemBean{
        public String nickname;
        public String avatar;
        public int vip;
        public int uid;
        /**
         * Typed as String here, while the reply type holds comment_id as an int.
         */
        public String comment_id;
        public long create_time;
        public int counter_reply;
        public int counter_star;
        public int star;
        public int status;
        public String content;
        public List<ParagraphPreviewRepliesBean> preview_replies;
    }

    public class ParagraphPreviewRepliesBean extends BaseItemBean{
        public int reply_id;
        public int star;
        public int counter_star;
        public String nickname;
        public String avatar;
        public int vip;
        public int uid;
        public long create_time;
        public int status;
        public String content;
        public int comment_id;
        public String parent_nickname;
    }
}
