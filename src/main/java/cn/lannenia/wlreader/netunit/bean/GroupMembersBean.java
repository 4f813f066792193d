/*
 * Response holder for group-creation status, giving the current member count and the team id.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

/**
 * @Descrip: 获取建群状态返回数据
 */
public class GroupMembersBean extends ApiError {
    public GroupMembersBeans data;

    public class GroupMembersBeans {
        public int group_size;
        public String team_id;
    }
}
