/*
 * Response holder for one page of groups: paging counters plus a list of group entries, each with
 * icon, size, team id and status.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

import java.util.List;

public class GroupSuqarBean extends ApiError {

    public DataBean data;

    /**
     * Both nested levels are static, so pages and entries can be built without an enclosing
     * instance.
     */
    public static class DataBean {

        public int total_count;
        public int page;
        public int page_size;
        public int total_page;
        public List<ListBean> list;

        public static class ListBean {

            public int group_id;
            public String group_name;
            public String group_icon;
            public int group_size;
            public String nim_tid;
            public int status;
        }
    }
}
