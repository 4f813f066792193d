/*
 * Empty class with no fields or methods; it carries no data.
 */
package cn.lannenia.wlreader.netunit.bean;

public class RefreshRecommentBean {
}
