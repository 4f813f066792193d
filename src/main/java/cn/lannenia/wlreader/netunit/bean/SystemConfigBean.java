/*
 * Wraps system settings: the default pay method, the invite link and the server time as a long.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;

public class SystemConfigBean extends BaseData {
    public SystemConfigBeans data;

    public class SystemConfigBeans {
        public String default_pay_method;
        public String invite_action_url;
        public long server_time;//服务器时间
    }
}
