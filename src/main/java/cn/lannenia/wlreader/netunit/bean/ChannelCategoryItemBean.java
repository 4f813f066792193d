package cn.lannenia.wlreader.netunit.bean;

import java.util.List;

/**
 * One channel group. checked reads false when the key is missing.
 */
public class ChannelCategoryItemBean {

    /**
     * channel : b
     * categories : [{"id":86,"name":"游戏"},{"id":85,"name":"动漫"},{"id":84,"name":"影视"}]
     * checked : true
     */

    /**
     * 频道
     */
    public String channel;

    /**
     * 标签列表
     */
    public List<CategoriesBean> categories;

    /**
     * 选中
     */
    public boolean checked;
}
