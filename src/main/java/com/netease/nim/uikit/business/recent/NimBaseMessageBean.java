/*
 * List response: status defaults to 0, desc and alert to empty strings, and data stays null unless
 * filled.
 */
package com.netease.nim.uikit.business.recent;

import java.util.List;

public class NimBaseMessageBean {
    public int status = 0;
    public String desc = "";
    public String alert = "";
    public List<ImUikitRobotsBeans> data;
}
