/*
 * Selectable category list row; checked is a boxed Boolean, so it may be null.
 */
package cn.lannenia.wlreader.netunit.bean;

public class CategoriesBean extends BaseItemBean {

    public String key;// 分类唯一标示符
    public String value;//分类的名字
    public Boolean checked;

}
