/*
 * Response holder for joining a team, returning only the team id.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

public class JoinTeamBean extends ApiError {

    public JoinTeamBeans data;

    public class JoinTeamBeans {
        public String team_id;
    }
}
