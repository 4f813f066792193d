/*
 * Notice list response with status 0 and empty desc and alert by default; data stays null unless
 * parsed.
 */
package com.netease.nim.uikit.business.session.fragment;

import java.util.List;

public class NotifiticationBean {
    public int status = 0;
    public String desc = "";
    public String alert = "";
    public List<CircleNotificationBean> data;
}
