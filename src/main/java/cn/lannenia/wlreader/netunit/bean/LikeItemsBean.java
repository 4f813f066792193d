/*
 * Groups a channel's categories with a checked flag for selection.
 */
package cn.lannenia.wlreader.netunit.bean;

import java.util.List;

public class LikeItemsBean {
    public String channel;
    public List<CategoriesBean> categories;
    public boolean checked;
}
