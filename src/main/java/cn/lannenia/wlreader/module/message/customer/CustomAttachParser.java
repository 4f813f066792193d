/*
 * Encodes and decodes the outer envelope of every custom message, a JSON object whose msgType
 * names the card and whose msgData holds the card's own fields. parse reads the envelope and picks
 * the CustomAttachment subclass for msgType, falling back to DefaultCustomAttachment. It then
 * hands msgData to that attachment's fromJson. packData is the reverse step, used by
 * CustomAttachment.toJson.
 */
package cn.lannenia.wlreader.module.message.customer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * 简述：自定义消息附件解析
 */

public class CustomAttachParser implements MsgAttachmentParser {
    private static final String KEY_TYPE = "msgType";
    private static final String KEY_DATA = "msgData";

    public static String packData(String type, JSONObject data) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(KEY_TYPE, type);
        // A null data object yields an envelope with msgType only, e.g. {"msgType":"default"}, and
        // fromJson on the reading side then skips parseData.
        if (data != null) {
            jsonObject.put(KEY_DATA, data);
        }
        return jsonObject.toJSONString();
    }

    @Override
    public MsgAttachment parse(String content) {
        CustomAttachment attachment = null;
        try {
            JSONObject object = JSON.parseObject(content);
            String type = object.getString(KEY_TYPE);
            JSONObject data = object.getJSONObject(KEY_DATA);
            // A null msgType makes the switch throw, which is caught below, so parse returns null;
            // any unknown non-null type gets DefaultCustomAttachment.
            switch (type) {
                case CustomAttachmentType.RedPacket:
                    attachment = new RedPacketAttachment();
                    break;
                case CustomAttachmentType.OpenedRedPacket:
                    attachment = new RedPacketOpenedAttachment();
                    break;
                case CustomAttachmentType.updatabook:
                    attachment = new BookUpdateAttachment();
                    break;
                case CustomAttachmentType.sharebook:
                    attachment = new BookShareAttachment();
                    break;
                case CustomAttachmentType.innersearch:
                    attachment = new SeachBookAttachment();
                    break;
                case CustomAttachmentType.imageandtext:
                    attachment = new ImgAndTextAttachment();
                    break;
                case CustomAttachmentType.comment:
                    attachment = new CommentAttachment();
                    break;
                default:
                    attachment = new DefaultCustomAttachment();
                    break;
            }
            attachment.fromJson(data);
        } catch (Exception e) {

        }
        // Exceptions end in the empty catch, so this returns null when content or msgType could
        // not be read, and a partly filled attachment if fromJson failed midway.
        return attachment;
    }
}
