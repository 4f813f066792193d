/*
 * Wraps the user profile: ids, names, contact, channel choice, flags such as vip and bind_phone,
 * the nested PrivilegeBean, and int balance and voucher amounts. user_id is a String while uid is
 * an int.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;

public class UserInfoBean extends BaseData {
    public UserInfo data;

    public class UserInfo {
        public String user_id;
        public String nick_name;
        public String avatar;
        public String mobile;
        public String like_channel;
        public int check_in;
        public PrivilegeBean privilege;
        public int gender;
        public int uid;
        public boolean vip;
        public boolean bind_phone;
        public boolean free_ride_guide;
        public int edit_info_reward;
        public int balance;
        public int voucher;
    }
}
