/*
 * Data for sharing a chapter comment: book and chapter titles, quoted paragraph, comment content,
 * author nickname and avatar, and a share link.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;

public class ChapterCommentShareBean extends BaseData {

    public ChapterCommentShareBeans data;

    public class ChapterCommentShareBeans {
        public long create_time;
        public String book_name;
        public String paragraph;
        public String chapter_title;
        public String share_url;
        public String avatar;
        public String content;
        public String nickname;
    }
}
