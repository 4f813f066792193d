/*
 * Plain holder for a sub item's cover, title, description and content strings.
 */
package cn.lannenia.wlreader.netunit.bean;

public class SubContentBean {
    public String sub_item;
    public String sub_cover;
    public String sub_title;
    public String sub_desc;
    public String content;

}
