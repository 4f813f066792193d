/*
 * Response holder for joining a circle; its only payload is the resulting team id.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

public class JoinCircleBean extends ApiError {

    public JoinCircleBeans data;

    public class JoinCircleBeans {
        public String team_id;
    }
}
