/*
 * Response holder whose data carries only the share URL.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

public class ShareUrlBean extends ApiError {

    public ShareUrlBeans data;

    public class ShareUrlBeans {
        public String share_url;
    }
}
