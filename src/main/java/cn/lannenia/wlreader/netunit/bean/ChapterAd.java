/*
 * Chapter ad settings with integer time and interval values, a location, and a main and backup
 * AdsSourceConfigBean.
 */
package cn.lannenia.wlreader.netunit.bean;

public class ChapterAd {
    public int ad_time;
    public int ad_interval;
    public String ad_locate;
    public AdsSourceConfigBean ad_source_config;
    public AdsSourceConfigBean backup_ad_source_config;
}
