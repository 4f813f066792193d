/*
 * Carries a book-update notice card, made of the book's identity, cover and author, the new
 * chapter's order, id and title, and a link. It maps these to and from the msgData JSON object of
 * a custom message. CustomAttachParser creates it for the updatabook type and fills it with
 * fromJson, which calls parseData, while toJson calls packData and wraps the result with the type.
 * All nine fields are strings and are read and written under the same key constants.
 */
package cn.lannenia.wlreader.module.message.customer;

import com.alibaba.fastjson.JSONObject;

/**
 * 简述：自定义消息--书籍更新通知
 */

public class BookUpdateAttachment extends CustomAttachment {
    /**
     * These keys are shared by packData and parseData; several match names in BookShareAttachment
     * and CommentAttachment, but each class keeps its own copy, so changing one class leaves the
     * others untouched.
     */
    private static final String KEY_TYPE = "itemType";
    private static final String KEY_NAME = "itemName";
    private static final String KEY_ID = "itemId";
    private static final String KEY_COVER = "itemCover";
    private static final String KEY_AUTHOR = "itemAuthor";
    private static final String KEY_CHAPTERORDER = "chapterOrder";
    private static final String KEY_CHAPTERTITLE = "chapterTitle";
    private static final String KEY_CHAPTERID = "chapterId";
    private static final String KEY_ACTIONURL = "actionUrl";
    private String itemType;
    private String itemName;
    private String itemId;
    private String itemCover;
    private String itemAuthor;
    /**
     * chapterOrder is kept as a string, so a numeric value in the JSON such as 12 comes back from
     * getString as "12".
     */
    private String chapterOrder;
    private String chapterTitle;
    private String chapterId;
    private String actionUrl;

    public BookUpdateAttachment() {
        super(CustomAttachmentType.updatabook);
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getChapterOrder() {
        return chapterOrder;
    }

    public String getChapterTitle() {
        return chapterTitle;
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
        // A new object is built on each call, so a caller can change the returned object without
        // touching the attachment; fastjson drops its null fields when serializing it.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(KEY_NAME, itemName);
        jsonObject.put(KEY_ID, itemId);
        jsonObject.put(KEY_TYPE, itemType);
        jsonObject.put(KEY_COVER, itemCover);
        jsonObject.put(KEY_AUTHOR, itemAuthor);
        jsonObject.put(KEY_CHAPTERORDER, chapterOrder);
        jsonObject.put(KEY_CHAPTERID, chapterId);
        jsonObject.put(KEY_CHAPTERTITLE, chapterTitle);
        jsonObject.put(KEY_ACTIONURL, actionUrl);
        return jsonObject;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Every field is overwritten, with null when its key is missing, so calling parseData on a
        // reused instance clears any value the new data lacks.
        itemName = data.getString(KEY_NAME);
        itemId = data.getString(KEY_ID);
        itemType = data.getString(KEY_TYPE);
        itemCover = data.getString(KEY_COVER);
        itemAuthor = data.getString(KEY_AUTHOR);
        chapterOrder = data.getString(KEY_CHAPTERORDER);
        chapterId = data.getString(KEY_CHAPTERID);
        chapterTitle = data.getString(KEY_CHAPTERTITLE);
        actionUrl = data.getString(KEY_ACTIONURL);
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterOrder(String chapterOrder) {
        this.chapterOrder = chapterOrder;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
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
