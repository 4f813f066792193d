/*
 * Wraps the result of a user-info update: receive and vip_hours, both as ints.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;

public class UpdataUserInfoBean extends BaseData {
    public UpdataUserInfoBeans data;

    public class UpdataUserInfoBeans {
        public int receive;
        public int vip_hours;
    }
}
