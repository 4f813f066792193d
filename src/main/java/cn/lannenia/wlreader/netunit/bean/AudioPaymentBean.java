package cn.lannenia.wlreader.netunit.bean;

import java.io.Serializable;

/**
 * Serializable; one entry of the payment list in ChapterInfoV3Beans.
 */
public class AudioPaymentBean implements Serializable {

    public String desc;

    public String type;

    /** The reward video's ad configs, its middle page, where the reward is granted, and how many chapters it unlocks. */
    public AdsConfigBean normal_config;

    public AdsConfigBean backup_config;

    public VideoMiddleBean video_middle;

    public String reward_location;

    public int unlock_amount;
}
