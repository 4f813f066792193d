package cn.lannenia.wlreader.netunit.bean;

public class CommentMasterDetailBean {
     /*
    uid	整数	uid
    comment_id	字符串	主评论id
    chapter_id	字符串	章节id
    paragraph_id	字符串	段落id
    status	整数	0（当前登录用户未赞），1（当前登录用户已赞）
    star	整数	点赞数，不小于0
    nickname	字符串	昵称
    create_time	长整型	创建时间
    avatar	字符串	头像
    counter_reply	整数	回复数
    content	字符串	内容
    counter_star	整数	点赞数，不小于0
*/
    public String content;
    public String chapter_id;
    public String paragraph_id;
    public String nickname;
    public String avatar;
    public String comment_id;
    public int star;
    public long create_time;
    /**
     * uid is an int here, while BindPhoneBeans keeps uid as a long.
     */
    public int uid;
    public int vip;
    /**
     * A missing status reads 0, the same as the not-liked case.
     */
    public int status;
    public int counter_reply;
    public int counter_star;
}
