/*
 * Pairs a line position with a comment position, both plain ints.
 */
package cn.lannenia.wlreader.netunit.bean;

/**
 * 记录标记位置
 */
public class CommentPosBean {
    public int linePos;
    public int commentPos;
}
