/*
 * Ad placement that pairs a pid and firm with a normal and a backup AdsConfigBean.
 */
package cn.lannenia.wlreader.netunit.bean;

public class AdvertBean {
    public String pid;
    public String firm;
    public AdsConfigBean normal_config;
    public AdsConfigBean backup_config;
}
