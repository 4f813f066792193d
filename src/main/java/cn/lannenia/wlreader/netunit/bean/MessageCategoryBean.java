/*
 * Response holder for one page of messages in a category: paging counters plus MessageChildBean
 * entries, whose biz_type decides each entry's item type.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

import java.util.List;

/**
 * @Descrip: 消息列表
 */
public class MessageCategoryBean extends ApiError {
    public MessageCategoryBeans data;

    public class MessageCategoryBeans extends BaseItemBean {
        public int page;
        public int total_page;
        public int page_size;
        public int total_count;
        public List<MessageChildBean> list;
    }
}
