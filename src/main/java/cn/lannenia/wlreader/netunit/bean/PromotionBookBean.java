/*
 * Response holder for promoted books: start and end times, end_seconds, and a list that reuses
 * ShelfRecommentBean's item type.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

import java.util.List;

public class PromotionBookBean extends ApiError {
    public PromotionBookBeans data;

    public class PromotionBookBeans {
        public long start_time;
        public long end_time;
        public long end_seconds;
        public List<ShelfRecommentBean.ShelfRecommentBeans> rec_item_dto_list;
    }
}
