/*
 * Plain data holder for a sheet entry's id, name, brief text and cover, extending BaseItemBean.
 */
package cn.lannenia.wlreader.netunit.bean;

public class SheetBean extends BaseItemBean{
    public int id;
    public String name;
    public String brief;
    public String cover;
}
