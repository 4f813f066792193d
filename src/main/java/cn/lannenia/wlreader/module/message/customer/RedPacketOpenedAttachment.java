package cn.lannenia.wlreader.module.message.customer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 抢过的红包: the notice that a group red packet was opened; its msgData is kept as received.
 */
public class RedPacketOpenedAttachment extends CustomAttachment {
    private String content;

    public RedPacketOpenedAttachment() {
        super(CustomAttachmentType.OpenedRedPacket);
    }

    @Override
    protected JSONObject packData() {
        return content == null ? null : JSON.parseObject(content);
    }

    @Override
    protected void parseData(JSONObject data) {
        content = data.toJSONString();
    }
}
