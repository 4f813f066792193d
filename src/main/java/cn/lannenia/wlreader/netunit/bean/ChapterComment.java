/*
 * Carries a single int amount and nothing else.
 */
package cn.lannenia.wlreader.netunit.bean;

//章节评论的数量
public class ChapterComment {
    public int amount;
}
