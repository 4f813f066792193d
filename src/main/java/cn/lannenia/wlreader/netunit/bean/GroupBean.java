/*
 * Response holder listing groups. Each entry pairs a group's name, icon and team id with its item,
 * member count and last activity time.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

import java.util.List;

public class GroupBean extends ApiError {

    public List<GroupBeans> data;

    public class GroupBeans {

        public String group_name;
        public String item_type;
        public String group_icon;
        public String nim_tid;
        public int group_id;
        public int item_id;
        public int group_size;
        public long last_active_time;
    }
}
