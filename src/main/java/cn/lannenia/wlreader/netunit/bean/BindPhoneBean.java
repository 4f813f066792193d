package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

public class BindPhoneBean extends ApiError {
    public BindPhoneBeans data;

    public class BindPhoneBeans {
        /*
         * auth_token	字符串
         * uid	长整型	uid
         * bind_phone	标识	是否绑定手机
         * teenager   整型 未成年类型
         * */

        public String auth_token;
        /**
         * uid is a long. Storing it in an int would truncate large ids.
         */
        public long uid;
        public int teenager;
        /**
         * bind_phone is a boolean here, and teenager is an integer code.
         */
        public boolean bind_phone;
    }
}
