package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

public class GrabRedpacketBean extends ApiError {

    /**
     * No initializer, so data stays null until assigned; check it before reading tip or the status
     * fields.
     */
    public GrabRedpacketBeans data;

    public class GrabRedpacketBeans {
        public String tip;
        public String red_packet_status;//抢红包结果: 见 RedPacketStatus
        public String reward_kind;//红包类型: 见 RewardKind
        public int allow;//0 不允许, 1 允许
        public int my_status;// 我的抢红包状态 0:参与,1:未参与
    }
}
