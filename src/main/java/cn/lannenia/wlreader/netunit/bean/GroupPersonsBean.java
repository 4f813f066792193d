/*
 * Response holder returned when a group is created, carrying the team id, the group name, its size
 * and the in_group value.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

/**
 * @Descrip: 点击创建群返回数据
 */
public class GroupPersonsBean extends ApiError {

    public GroupPersonsBeans data;

    public class GroupPersonsBeans {
        public String team_id;
        public String group_name;
        public int group_size;
        public int in_group;
    }
}
