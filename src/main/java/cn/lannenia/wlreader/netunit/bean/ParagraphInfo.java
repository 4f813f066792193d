/*
 * One paragraph comment, holding its author data, content, star and counter values, and status.
 * Its preview replies are nested as ParagraphInfoInner entries.
 */
package cn.lannenia.wlreader.netunit.bean;

import java.util.List;

public class ParagraphInfo {

    public int comment_id;
    public int vip;
    public String nickname;
    public String avatar;
    public String content;
    public int status;
    public int star;
    public int counter_reply;
    public int counter_star;
    public long create_time;

    public List<ParagraphInfoInner> preview_replies;//预览回复

    /**
     * Non-static inner class, so a reply can only be created with an enclosing ParagraphInfo
     * instance. Each reply carries its own comment_id alongside reply_id.
     */
    public class ParagraphInfoInner {
        public int vip;
        public String nickname;
        public String avatar;
        public int star;
        public int status;
        public int counter_star;
        public long create_time;
        public int reply_id;
        public int comment_id;
        public String parent_nickname;
    }
}
