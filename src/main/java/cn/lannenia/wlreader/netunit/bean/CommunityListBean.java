package cn.lannenia.wlreader.netunit.bean;

import java.util.List;

public class CommunityListBean extends BaseItemBean{

    public String item_id;
    public String item_name; // "String",
    public String item_type;
    public String circle_name; // "String",
    /**
     * Counts arrive as strings; last_time is the only numeric field here.
     */
    public String fan_amount; // "String",
    public String post_amount; // "String",
    public long last_time;  // "Number long",
    public List<InvitationListBeans> posts; //[Post array]
    public String action_url; // "String",
    public String msg;
    public String cover;// "String",
    public String idea_amount; // "String",
}
