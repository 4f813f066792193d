/*
 * ApiError subclass whose data holds channel category items, a maximum checked-category size and a
 * received flag.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

import java.util.List;

public class ChannelCategoryBean extends ApiError {

    public ChannelCategoryBeans data;

    public class ChannelCategoryBeans {
        public List<ChannelCategoryItemBean> items;
        public int max_cate_checked_size;
        /**
         * 是否已收藏小说
         */
        public boolean received;
    }
}
