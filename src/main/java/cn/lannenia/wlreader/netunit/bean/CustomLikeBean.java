/*
 * Reply for choosing preference tags: a channel string, the tag items, and a cap on how many may
 * be checked.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;

import java.util.List;

public class CustomLikeBean extends BaseData {

    public CustomLikeBeans data;

    public class CustomLikeBeans {
        public String channel;// 当前城市下的广告位渠道
        public List<LikeItemsBean> items;// 对应的标签
        public int max_cate_checked_size;// 最多可以选择条目
    }
}
