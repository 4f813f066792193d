/*
 * Describes a red-point indicator: its style, a count and whether it is shown.
 */
package cn.lannenia.wlreader.netunit.bean;

public class RedPointBean {
    public String style;
    public int num;
    public boolean show;
}
