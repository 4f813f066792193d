/*
 * Response wrapper extending ApiError whose data carries a voucher reward amount, its description,
 * a time, a received flag and view text.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

public class VideoAdsRewardBean extends ApiError {
    public VideoAdsRewardBeans data;

    public class VideoAdsRewardBeans {
        public int reward_voucher;
        public String reward_desc;
        public long time;
        public boolean received;
        public String view_desc;
    }
}
