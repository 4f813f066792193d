/*
 * Response holder with a status code, two text fields, and a page of group members in data.
 */
package com.netease.nim.uikit.business.team.model;

public class GroupMemberBean {
    public int status = 0; // code
    public String desc = ""; // 错误提示
    public MemberGroupBeans data;
    public String alert = "";
}
