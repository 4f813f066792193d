/*
 * Holds one entry's type, avatar, name, accid, and its last message content and time.
 */
package com.netease.nim.uikit.business.recent;

public class ImUikitRobotsBeans {
    public int type;
    public String avatar;
    public String name;
    public String accid;
    public String last_message_content;
    public long last_message_time;
}
