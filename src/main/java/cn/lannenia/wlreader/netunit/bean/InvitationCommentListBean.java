/*
 * One comment row under an invitation, with author, status, star counts and content, plus chapter,
 * paragraph, idea, comment and reply identifiers.
 */
package cn.lannenia.wlreader.netunit.bean;

public class InvitationCommentListBean extends BaseItemBean {

    public String nickname;
    public String chapter_id;
    public long create_time;
    public int status;
    public int counter_star;
    public int uid;
    public int vip;
    /**
     * IDs here mix types: paragraph_id, comment_id and idea_id are strings while reply_id is an
     * int.
     */
    public String paragraph_id;
    public int reply_id;
    public int star;
    public String content;
    public String comment_id;
    public String idea_id;
    public String chapter_title;
    public String avatar;
}
