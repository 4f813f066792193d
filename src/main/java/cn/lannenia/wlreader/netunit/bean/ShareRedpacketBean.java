/*
 * Response holder for a share red packet result, with tip text, packet type, packet amount and
 * description.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

public class ShareRedpacketBean extends ApiError {

    public ShareRedpacketBeans data;

    public class ShareRedpacketBeans {
        public String red_packet_tip;//看视频获取红包分享次数tip
        public String packet_type; //  app_share、wx_share
        public int packet_amount; //领取到的红包vip天数
        public String packet_desc; //红包描述:仅在packet_type="wx_share"时有值,客户端拼接如："能得到 24 小时会员"
    }
}
