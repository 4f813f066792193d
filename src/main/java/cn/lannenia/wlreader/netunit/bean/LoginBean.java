/*
 * Wraps a login response whose data carries the auth token, uid, login mode and flags for teenager
 * mode and phone binding.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;

public class LoginBean extends BaseData{
    public LoginBeans data;
    public class LoginBeans {
        public String auth_token;
        public long uid;
        public int teenager;
        public boolean bind_phone;
        public String login_mode;
    }
}
