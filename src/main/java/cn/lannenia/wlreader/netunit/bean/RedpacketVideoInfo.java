package cn.lannenia.wlreader.netunit.bean;

/**
 * normal_config and backup_config are separate objects; nothing here picks one over the other.
 */
public class RedpacketVideoInfo {
    public String type;//视频类型
    public String pid;
    public String firm;//厂商
    public String reward_desc;//奖励描述
    public String reward_sub_desc;//奖励描述
    public String desc;//文字描述
    public String sub_desc;//文字描述
    public String reward_type;//奖励类型
    public AdsConfigBean normal_config;//主配置
    public AdsConfigBean backup_config;//备用配置

}
