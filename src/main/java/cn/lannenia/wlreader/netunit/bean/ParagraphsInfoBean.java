/*
 * One paragraph's text and comment count, together with its preview comments.
 */
package cn.lannenia.wlreader.netunit.bean;

import java.util.List;

public class ParagraphsInfoBean {

    public int paragraph_id;
    public int counter_comment;
    public String paragraph;

    public List<ParagraphInfo> preview_comments;//预览评论
}
