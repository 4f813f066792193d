/*
 * Holds a configured image-and-text card made of a title, image, text, link and sender avatar. It
 * converts the card to and from the msgData JSON of a custom message, with packData and parseData
 * sharing the same key constants. Its constructor is package-private, so code outside this package
 * gets instances from CustomAttachParser rather than by constructing them. The static getters
 * return the key names themselves, not field values.
 */
package cn.lannenia.wlreader.module.message.customer;

import com.alibaba.fastjson.JSONObject;

/**
 * 简述：运营图文，配置的一些消息类型图文消息
 */

public class ImgAndTextAttachment extends CustomAttachment {

    private static final String KEY_TITLE = "title";
    private static final String KEY_IMAGE = "image";
    private static final String KEY_TEXT = "text";
    private static final String KEY_ACTIONURL = "actionUrl";
    private static final String KEY_SENDERAVATAR = "senderAvatar";
    private String title;
    private String image;
    private String text;
    private String actionUrl;
    private String senderAvatar;

    ImgAndTextAttachment() {
        super(CustomAttachmentType.imageandtext);
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getImage() {
        return image;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    @Override
    protected JSONObject packData() {
        // fastjson's default settings drop null fields from the serialized output, so the receiver
        // reads them back as null.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(KEY_TITLE, title);
        jsonObject.put(KEY_IMAGE, image);
        jsonObject.put(KEY_TEXT, text);
        jsonObject.put(KEY_ACTIONURL, actionUrl);
        jsonObject.put(KEY_SENDERAVATAR, senderAvatar);
        return jsonObject;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A missing key gives a null field, and getString converts a value of another JSON type to
        // its string form.
        title = data.getString(KEY_TITLE);
        image = data.getString(KEY_IMAGE);
        text = data.getString(KEY_TEXT);
        actionUrl = data.getString(KEY_ACTIONURL);
        senderAvatar = data.getString(KEY_SENDERAVATAR);
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setSenderAvatar(String senderAvatar) {
        this.senderAvatar = senderAvatar;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the key name actionUrl, not the stored link; getActionUrl gives the value.
     */
    public static String getKeyActionurl() {
        return KEY_ACTIONURL;
    }

    public static String getKeyImage() {
        return KEY_IMAGE;
    }

    public static String getKeySenderavatar() {
        return KEY_SENDERAVATAR;
    }

    public static String getKeyText() {
        return KEY_TEXT;
    }

    public static String getKeyTitle() {
        return KEY_TITLE;
    }
}
