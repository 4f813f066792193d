/*
 * ApiError subclass listing circles. Each has an icon, name, string group and item ids, nim_tid,
 * an item type and an integer group size.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

import java.util.List;

public class CircleListBean extends ApiError {

    public List<CircleBean> data;

    public class CircleBean extends BaseItemBean {
        public String group_icon;
        public String group_name;
        public String nim_tid;
        public String group_id;
        public String item_type;
        public String item_id;
        public int group_size;

    }
}
