/*
 * Message row with type defaulting to 0, title, description, time, icon and a nested RedPointBean.
 */
package com.netease.nim.uikit.business.recent;

public class MessageBeans {
    public int type = 0;
    public String title;
    public String desc;
    public long time;
    public RedPointBean red_point;
    public String icon;
}
