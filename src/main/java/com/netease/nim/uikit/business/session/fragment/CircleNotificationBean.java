/*
 * One circle notice: content is the text shown in the team header scroller, action_url is opened
 * on click, and id is reported as notice_id.
 */
package com.netease.nim.uikit.business.session.fragment;

public class CircleNotificationBean {
    public String content;
    public String action_type;
    public String action_url;
    public String group_type;
    public int id;
    public int judge_id;
}
