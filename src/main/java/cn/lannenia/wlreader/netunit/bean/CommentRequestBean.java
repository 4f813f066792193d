/*
 * Request body for posting a comment: book and chapter identifiers as strings, content, title, and
 * group and circle flags.
 */
package cn.lannenia.wlreader.netunit.bean;

public class CommentRequestBean {

    public String book_id;
    public String chapter_id;
    public String content;
    public String chapter_order;
    public String book_type; // 仅有效于期刊 Journal-1, T-5
    public int to_group;      //  0 or 1
    public int to_circle;     // 0 or 1
    public String chapter_title;
}
