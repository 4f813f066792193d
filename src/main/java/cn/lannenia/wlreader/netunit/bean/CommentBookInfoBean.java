package cn.lannenia.wlreader.netunit.bean;

public class CommentBookInfoBean {
    /*
    * book_name	字符串	书名
    action_url	字符串	跳转链接
    item_type	字符串	项目类型
    quote_content	字符串	引用内容
    item_id	整数	项目id
    cover	字符串	封面
    author	字符串	作者
    *
    * */
    public String book_name;
    public String action_url;
    public String item_type;
    public String quote_content;
    /**
     * item_id is an int, while item_type is a String code.
     */
    public int item_id;
    public String cover;
    public String author;
}
