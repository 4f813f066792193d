/*
 * Carries a group in-chat search message: the sender account, a remark, the match text, a team id
 * and a list of result items. packData() writes these fields into a JSONObject under the KEY_
 * constants. parseData() reads them back with the same keys, so renaming a key breaks messages in
 * both directions. The fixed type string passed to CustomAttachment marks this attachment kind.
 */
package cn.lannenia.wlreader.module.message.customer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * 搜一搜 自定义消息
 */
public class SeachBookAttachment extends CustomAttachment {

    /**
     * Wire keys shared by packData() and parseData() and returned by the static getters.
     */
    private static final String KEY_ACCID = "fromAccid";
    private static final String KEY_REMARK = "remark";
    private static final String KEY_MATCH = "match";
    private static final String KEY_TEAM_ID = "teamId";
    private static final String KEY_ITEMS = "items";

    private String fromAccid;
    private String remark;
    private String match;
    private String teamId;
    private List<ItemBean> items;

    /**
     * Passes the fixed type name for this attachment kind to CustomAttachment.
     */
    public SeachBookAttachment() {
        super("attach_group_inner_search");
    }

    /**
     * One search result. fastjson writes and fills it through these getters and setters, so the
     * property names double as the JSON field names.
     */
    public static class ItemBean implements Serializable {

        private String cover;
        private String itemType;
        private String actionUrl;
        private String itemId;
        private String itemName;
        private String itemAuthor;

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getItemType() {
            return itemType;
        }

        public void setItemType(String itemType) {
            this.itemType = itemType;
        }

        public String getActionUrl() {
            return actionUrl;
        }

        public void setActionUrl(String actionUrl) {
            this.actionUrl = actionUrl;
        }

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public String getItemAuthor() {
            return itemAuthor;
        }

        public void setItemAuthor(String itemAuthor) {
            this.itemAuthor = itemAuthor;
        }
    }

    public String getFromAccid() {
        return fromAccid;
    }

    public String getRemark() {
        return remark;
    }

    public String getMatch() {
        return match;
    }

    public List<ItemBean> getItems() {
        return items;
    }

    public void setFromAccid(String fromAccid) {
        this.fromAccid = fromAccid;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setMatch(String match) {
        this.match = match;
    }

    public void setItems(List<ItemBean> items) {
        this.items = items;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    /**
     * These return the same wire keys that packData() and parseData() use.
     */
    public static String getKeyAccid() {
        return KEY_ACCID;
    }

    public static String getKeyRemark() {
        return KEY_REMARK;
    }

    public static String getKeyMatch() {
        return KEY_MATCH;
    }

    public static String getKeyTeamId() {
        return KEY_TEAM_ID;
    }

    public static String getKeyItems() {
        return KEY_ITEMS;
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put(KEY_ACCID, fromAccid);
        object.put(KEY_REMARK, remark);
        object.put(KEY_MATCH, match);
        object.put(KEY_TEAM_ID, teamId);
        // Items go through a JSON string so the stored value is a JSONArray of plain JSON objects
        // rather than the ItemBean list itself.
        object.put(KEY_ITEMS, JSON.parseArray(JSON.toJSONString(items)));
        return object;
    }

    @Override
    protected void parseData(JSONObject data) {
        // fastjson's getString returns null for a missing key, so any absent text field becomes
        // null.
        fromAccid = data.getString(KEY_ACCID);
        remark = data.getString(KEY_REMARK);
        match = data.getString(KEY_MATCH);
        teamId = data.getString(KEY_TEAM_ID);
        // Items are turned back into a JSON string and bound to ItemBean instances by property
        // name.
        items = JSON.parseArray(data.getJSONArray(KEY_ITEMS).toJSONString(), SeachBookAttachment
                .ItemBean.class);
    }
}
