/*
 * Incentive video settings with a type, firm, normal and backup AdsConfigBean, left_count, on_off,
 * reward type, incentive_button string, and has_incentive and has_count ints.
 */
package cn.lannenia.wlreader.netunit.bean;

public class ClientIncentiveVideoInfoBean {
    public String type;
    public String firm;
    public AdsConfigBean normal_config;
    public AdsConfigBean backup_config;
    public int left_count;

    public int on_off;
    public String reward_type;
    public String incentive_button;
    public int has_incentive;
    public int has_count;


}
