/*
 * Keeps the msgData of any unrecognised custom message as raw JSON text so it survives a parse and
 * a repack, while its type becomes the literal default rather than the received msgType.
 */
package cn.lannenia.wlreader.module.message.customer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 简述：自定义消息--默认未知类型
 */

public class DefaultCustomAttachment extends CustomAttachment {
    private String content;

    public DefaultCustomAttachment() {
        super("default");
    }

    public String getContent() {
        return content;
    }

    @Override
    protected JSONObject packData() {
        // Stays null if content is missing or is not a JSON object, which makes the envelope leave
        // out msgData.
        JSONObject jsonObject = null;
        try {
            jsonObject = JSON.parseObject(content);
        } catch (Exception e) {

        }
        return jsonObject;
    }

    @Override
    protected void parseData(JSONObject data) {
            content = data.toJSONString();
    }
}
