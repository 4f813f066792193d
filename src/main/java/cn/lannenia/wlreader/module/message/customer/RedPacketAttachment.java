/*
 * Holds the fields of a group red-packet chat message and converts them to and from a fastjson
 * object. parseData reads the same seven keys that packData writes, so packing and then parsing
 * gives the same values back. A key missing from incoming data leaves its string field null
 * through getString, and leaves repacketype at 0 through getIntValue. RedPacketAction sends this
 * attachment inside a custom message.
 */
package cn.lannenia.wlreader.module.message.customer;

import com.alibaba.fastjson.JSONObject;

/***
 * 定制消息
 */
public class RedPacketAttachment extends CustomAttachment {
    /**
     * The constant is named for content, but the key it holds is "itemName", and it stores the
     * item name.
     */
    private static final String KEY_CONTENT = "itemName";
    private static final String KEY_ID = "itemId";
    private static final String KEY_REWARDKIND = "rewardKind";
    private static final String KEY_SOURCE = "source";
    private static final String KEY_ACTIONURL = "actionUrl";
    private static final String KEY_TEAMID = "teamId";
    private static final String KEY_REPACKETYPE = "repacketype";
    private String itemName;
    private String itemId;
    private String rewardKind;
    private String source;
    private String actionUrl;
    private String teamId;
    private int repacketype;

    public RedPacketAttachment() {
        // The type tag "group_red_packet" is handed to the CustomAttachment constructor.
        super("group_red_packet");
    }

    @Override
    protected void parseData(JSONObject data) {
        itemName = data.getString(KEY_CONTENT);
        itemId = data.getString(KEY_ID);
        rewardKind = data.getString(KEY_REWARDKIND);
        source = data.getString(KEY_SOURCE);
        actionUrl = data.getString(KEY_ACTIONURL);
        teamId = data.getString(KEY_TEAMID);
        // getIntValue gives 0 when the key is missing or its value is null.
        repacketype = data.getIntValue(KEY_REPACKETYPE);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        // The keys written here mirror parseData one for one, so adding a field means changing
        // both methods.
        data.put(KEY_CONTENT, itemName);
        data.put(KEY_ID, itemId);
        data.put(KEY_REWARDKIND, rewardKind);
        data.put(KEY_SOURCE, source);
        data.put(KEY_ACTIONURL, actionUrl);
        data.put(KEY_TEAMID, teamId);
        data.put(KEY_REPACKETYPE, repacketype);
        return data;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getRewardKind() {
        return rewardKind;
    }

    public void setRewardKind(String rewardKind) {
        this.rewardKind = rewardKind;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public int getRepacketype() {
        return repacketype;
    }

    public void setRepacketype(int repacketype) {
        this.repacketype = repacketype;
    }
}
