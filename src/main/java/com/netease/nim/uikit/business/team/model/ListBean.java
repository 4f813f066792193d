/*
 * Plain data holder for one group member entry: ids, member type, last-active time and its text,
 * avatar, nickname and vip.
 */
package com.netease.nim.uikit.business.team.model;

public class ListBean {
    public int uid;
    public String member_type;
    public int group_id;
    public String accid;
    public long last_active_time;
    public String last_active_time_desc;
    public String avatar;
    public String nickname;
    public String vip;
    public String group_tid;
}
