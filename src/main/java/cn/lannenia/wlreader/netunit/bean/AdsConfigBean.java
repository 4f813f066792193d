/*
 * Serializable ad settings with string pid, app id, source and API values and an integer
 * ad_display.
 */
package cn.lannenia.wlreader.netunit.bean;

import java.io.Serializable;

public class AdsConfigBean implements Serializable {
    public String ad_pid;
    public int ad_display;
    public String ad_app_id;
    public String ad_source;
    public String ad_api;

}
