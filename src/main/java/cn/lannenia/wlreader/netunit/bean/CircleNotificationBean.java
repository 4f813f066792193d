/*
 * ApiError subclass listing circle notifications. Each has content, group and action types, an
 * action URL, and integer id and judge_id values.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

import java.util.List;

public class CircleNotificationBean extends ApiError{
    public List<CircleNotificationBeans> data;
    public class CircleNotificationBeans {
        public String content;
        public String group_type;
        public String action_type;
        public String action_url;
        //消息id
        public int id;
        //是否已审核
        public int judge_id;
    }
}
