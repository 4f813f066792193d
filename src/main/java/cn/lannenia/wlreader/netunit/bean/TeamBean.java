/*
 * Group entry with name, icon, team id, group size and mode; isFirst defaults to false.
 */
package cn.lannenia.wlreader.netunit.bean;

public class TeamBean extends BaseItemBean {
    public boolean isFirst = false;
    public String group_name;
    public String group_icon;
    public String team_id;
    public int group_size;
    public String mode;
}
