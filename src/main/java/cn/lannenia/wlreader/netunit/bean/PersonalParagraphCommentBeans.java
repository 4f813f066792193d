package cn.lannenia.wlreader.netunit.bean;

/**
 * ids are Strings here; star and vip are int flags rather than booleans.
 */
public class PersonalParagraphCommentBeans {
    public String avatar;//发评人头像
    public String nickname;//发评人昵称
    public String paragraph;//段落文本
    public String item_type;
    public String chapter_id;
    public String content;//段评
    public String quote_content;//引用文本
    public String comment_id;//段评id
    public String paragraph_id;//段落id
    public int counter_reply;//回复数
    public int counter_star;//被赞数
    public int star;//是否点赞
    public int vip;//是否vip
    public long create_time;//时间
    public int uid;
    public String item_id;
}
