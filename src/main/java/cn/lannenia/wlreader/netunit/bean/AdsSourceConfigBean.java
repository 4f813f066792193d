/*
 * Plain holder for an ad source's app id, pid, source name, location and request URL.
 */
package cn.lannenia.wlreader.netunit.bean;

public class AdsSourceConfigBean {

    public String app_id;
    public String pid;
    public String ad_source;
    public String location;
    public String request_url;
}
