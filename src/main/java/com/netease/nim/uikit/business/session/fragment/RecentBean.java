/*
 * Read-progress response wrapping one RecentBeans; status 0 and empty desc and alert by default.
 */
package com.netease.nim.uikit.business.session.fragment;

public class RecentBean {
    public int status = 0;
    public String desc = "";
    public String alert = "";
    public RecentBeans data;
}
