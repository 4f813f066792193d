/*
 * Wraps a membership response whose data describes VIP state, display texts and remaining time in
 * left_seconds.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;

public class MemberShipBean extends BaseData {

    /**
     * Public string constants shared with callers; nothing in this class reads them.
     */
    public static final String TYPE_PAYED = "vip";
    public static final String TYPE_CARD = "free_card";

    public static final int EXPIRED = 2;//过期

    public MemberShipBeans data;

    public class MemberShipBeans {
        public boolean vip;
        public int member_status;
        public String vip_type_desc;
        public String vipType;
        public String main_desc;
        public String sub_desc;
        public String title;
        public String vip_expire_desc;
        public String member_his_day;
        public String member_his_day_desc;
        public long left_seconds;
    }

}
