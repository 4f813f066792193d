/*
 * Response holder for the IM login request, carrying the token, the accid and a numeric uid.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

public class ImLoginBean extends ApiError {

    public ImLoginBeans data;

    public class ImLoginBeans {
        public String token;
        public String accid;
        public int uid;
    }
}
