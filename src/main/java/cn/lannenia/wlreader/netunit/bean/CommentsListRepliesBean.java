package cn.lannenia.wlreader.netunit.bean;

public class CommentsListRepliesBean extends BaseItemBean {
    // 	uid	整数	uid
    // reply_id	字符串	回复id
    // counter_star	整数	点赞数
    // content	字符串	内容
    // status	整数	0（当前登录用户未赞），1（当前登录用户已赞）
    // star	整数	点赞数
    // avatar	字符串	头像
    // create_time	长整型	创建时间
    // parent_nickname	字符串	父级昵称
    // comment_id	字符串	评论id
    // nickname	字符串	昵称
    public int uid;
    public String reply_id;
    public int counter_star;
    public String content;
    /**
     * A missing status reads 0, the same as the not-liked case.
     */
    public int status;
    public int star;
    public String avatar;
    public long create_time;
    public String parent_nickname;
    public String comment_id;
    public String nickname;
    /**
     * vip is an int that the note above does not list, and it reads 0 when missing.
     */
    public int vip;
}
