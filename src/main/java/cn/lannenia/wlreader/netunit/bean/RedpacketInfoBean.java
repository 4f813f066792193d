/*
 * Response holder for a red packet's detail: a max value, the packet itself, its grab records and
 * the incentive video info.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

import java.util.List;

public class RedpacketInfoBean extends ApiError {

    public RedpacketInfoBeans data;

    public class RedpacketInfoBeans {
        public long max;
        public RedPacketDetailBean red_packet;
        public List<ClientRedPacketRecordBean> records;
        public ClientIncentiveVideoInfoBean incentive_video_info; // 激励视频广告
    }
}
