/*
 * Serializable selectable tag with an id and text; isSelect starts false.
 */
package cn.lannenia.wlreader.netunit.bean;

import java.io.Serializable;

public class TagBean extends BaseItemBean implements Serializable{
    public int id;
    public String tag;
    public boolean isSelect;
}
