/*
 * Feed section with a position, display string, books, a counter and sheets.
 */
package cn.lannenia.wlreader.netunit.bean;

import java.util.List;

public class FLowBean extends BaseItemBean {
    /**
     * Starts as "" rather than null.
     */
    public String position = "";
    public String display;
    public List<BookBean> books;
    public int counter;
    public List<SheetBean> sheets;
}
