/*
 * Represents a chapter-comment message, holding the commented book, the chapter id and title, the
 * comment text, its source and a link. All of these are strings and are exchanged as the msgData
 * object of a custom message. The parser builds this class for the comment type and calls
 * fromJson, which reaches parseData, while toJson goes through packData and
 * CustomAttachParser.packData. Unlike the share and update cards it has no author field.
 */
package cn.lannenia.wlreader.module.message.customer;

import com.alibaba.fastjson.JSONObject;

/**
 * 简述：自定义消息--章节评论
 */

public class CommentAttachment extends CustomAttachment {
    private static final String KEY_TYPE = "itemType";
    private static final String KEY_NAME = "itemName";
    private static final String KEY_ID = "itemId";
    private static final String KEY_COVER = "itemCover";
    private static final String KEY_CHAPTERTITLE = "chapterTitle";
    private static final String KEY_CHAPTERID = "chapterId";
    private static final String KEY_ACTIONURL = "actionUrl";
    /**
     * comment and commentSource are the two keys specific to this card, and like the others they
     * are written and read under the same names.
     */
    private static final String KEY_COMMENT = "comment";
    private static final String KEY_COMMENT_SOURCE = "commentSource";

    private String itemType;
    private String itemName;
    private String itemId;
    private String itemCover;
    private String chapterTitle;
    private String chapterId;
    private String actionUrl;
    private String comment;
    private String commentSource;

    /**
     * This type string is what lets CustomAttachParser route an incoming chapter_comment message
     * back to this class.
     */
    public CommentAttachment() {
        super(CustomAttachmentType.comment);
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getChapterId() {
        return chapterId;
    }


    public String getChapterTitle() {
        return chapterTitle;
    }

    public String getComment() {
        return comment;
    }

    public String getCommentSource() {
        return commentSource;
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
        // The order of the put calls does not matter because the result is a map; only the key
        // names have to agree with parseData.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(KEY_NAME, itemName);
        jsonObject.put(KEY_ID, itemId);
        jsonObject.put(KEY_TYPE, itemType);
        jsonObject.put(KEY_COVER, itemCover);
        jsonObject.put(KEY_COMMENT, comment);
        jsonObject.put(KEY_COMMENT_SOURCE, commentSource);
        jsonObject.put(KEY_CHAPTERID, chapterId);
        jsonObject.put(KEY_CHAPTERTITLE, chapterTitle);
        jsonObject.put(KEY_ACTIONURL, actionUrl);
        return jsonObject;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A missing key leaves its field null instead of throwing, so a message without
        // commentSource still parses.
        itemName = data.getString(KEY_NAME);
        itemId = data.getString(KEY_ID);
        itemType = data.getString(KEY_TYPE);
        itemCover = data.getString(KEY_COVER);
        chapterId = data.getString(KEY_CHAPTERID);
        chapterTitle = data.getString(KEY_CHAPTERTITLE);
        actionUrl = data.getString(KEY_ACTIONURL);
        comment = data.getString(KEY_COMMENT);
        commentSource = data.getString(KEY_COMMENT_SOURCE);
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCommentSource(String commentSource) {
        this.commentSource = commentSource;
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
