/*
 * Holds the fields of a shared-book message card and converts them to and from the flat JSON
 * object carried as msgData inside the envelope built by CustomAttachParser. The parser creates
 * this class for the sharebook type, and fromJson fills it through parseData. toJson writes it
 * back through packData, and the setters fill it when a message is built locally. packData and
 * parseData use the same six key constants, so the two stay symmetric.
 */
package cn.lannenia.wlreader.module.message.customer;

import com.alibaba.fastjson.JSONObject;

/**
 * 简述：自定义消息--用户分享书籍
 */

public class BookShareAttachment extends CustomAttachment {

    /**
     * Each key is used both for writing and for reading, so renaming one means JSON written under
     * the old name no longer fills the field on parse.
     */
    private static final String KEY_TYPE = "itemType";
    private static final String KEY_NAME = "itemName";
    private static final String KEY_ID = "itemId";
    private static final String KEY_COVER = "itemCover";
    private static final String KEY_AUTHOR = "itemAuthor";
    private static final String KEY_ACTIONURL = "actionUrl";
    private String itemType;
    private String itemName;
    private String itemId;
    private String itemCover;
    private String itemAuthor;
    private String actionUrl;

    public BookShareAttachment() {
        // toJson writes this type as msgType, which is how the parser picks this class again when
        // the message is read.
        super(CustomAttachmentType.sharebook);
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getItemAuthor() {
        return itemAuthor;
    }

    public String getItemCover() {
        return itemCover;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemType() {
        return itemType;
    }

    @Override
    protected JSONObject packData() {
        // fastjson drops null values when serializing by default, so an unset field is left out of
        // the output and reads back as null.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(KEY_NAME, itemName);
        jsonObject.put(KEY_ID, itemId);
        jsonObject.put(KEY_TYPE, itemType);
        jsonObject.put(KEY_COVER, itemCover);
        jsonObject.put(KEY_AUTHOR, itemAuthor);
        jsonObject.put(KEY_ACTIONURL, actionUrl);
        return jsonObject;
    }

    @Override
    protected void parseData(JSONObject data) {
        // getString yields null for a missing key and the string form of a non-string value, so an
        // absent field becomes null rather than failing.
        itemName = data.getString(KEY_NAME);
        itemId = data.getString(KEY_ID);
        itemType = data.getString(KEY_TYPE);
        itemCover = data.getString(KEY_COVER);
        itemAuthor = data.getString(KEY_AUTHOR);
        actionUrl = data.getString(KEY_ACTIONURL);
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setItemAuthor(String itemAuthor) {
        this.itemAuthor = itemAuthor;
    }

    public void setItemCover(String itemCover) {
        this.itemCover = itemCover;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }
}
