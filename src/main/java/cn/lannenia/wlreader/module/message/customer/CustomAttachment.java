/*
 * Base for all custom cards: it holds the type fixed by each subclass constructor and wraps
 * packData's object in the parser's envelope on toJson, whatever the flag. It skips parseData when
 * fromJson gets null, so a subclass never parses a null object.
 */
package cn.lannenia.wlreader.module.message.customer;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public abstract class CustomAttachment implements MsgAttachment {

    protected String type;

    CustomAttachment(String type) {
        this.type = type;
    }

    public void fromJson(JSONObject data) {
        if (data != null) {
            parseData(data);
        }
    }

    public String getType() {
        return type;
    }

    @Override
    public String toJson(boolean b) {
        return CustomAttachParser.packData(type, packData());
    }

    protected abstract JSONObject packData();

    protected abstract void parseData(JSONObject data);
}
