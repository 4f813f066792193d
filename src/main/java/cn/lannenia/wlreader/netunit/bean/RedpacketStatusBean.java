/*
 * Response holder describing whether and how the user may grab a red packet. It holds the allow
 * and my_status values, tip text, packet status and kind, source, and condition data, plus reading
 * and video info.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

public class RedpacketStatusBean extends ApiError {

    public RedpacketStatusBeans data;

    public class RedpacketStatusBeans {
        public int allow;// 0 不允许, 1 允许
        public int my_status;// 我的抢红包状态
        public String tip;//tip
        public String red_packet_status;//红包状态
        public String reward_kind;//红包类型
        public String source;
        public String condition;
        public boolean need_condition;//抢红的条件
        public RedpacketReadInfoBean read_info;//看后台设置的阅读
        public RedpacketVideoInfo video_info;//抢红包视频
    }
}
