/*
 * Selectable purchase option with an integer type and a name; isSelect starts false.
 */
package cn.lannenia.wlreader.netunit.bean;

public class BuyTypeBean extends BaseItemBean {
    public int type;
    public String name;
    public boolean isSelect = false;
}
