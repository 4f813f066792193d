/*
 * Response holder for the last read item: its id, type and action URL, plus the chapter id, name
 * and order, all as strings.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

public class RecentReadBean extends ApiError {

    public RecentReadBeans data;

    public class RecentReadBeans {
        public String item_id;
        public String item_type;
        public String action_url;
        public String chapter_id;
        public String chapter_name;
        public String chapter_order;
    }
}
