/*
 * Response holder after sending a red packet: team id, reward kind, packet id, description and
 * action URL.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

public class SendRedpacketBean extends ApiError {

    public SendRedpacketBeans data;

    public class SendRedpacketBeans {
        public String team_id;
        public String reward_kind; //奖励类型
        public int id;
        public String desc;
        public String action_url;
    }
}
