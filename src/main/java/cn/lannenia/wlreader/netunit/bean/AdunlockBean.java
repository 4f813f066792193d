/*
 * ApiError subclass whose data holds a single integer, left_count.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

public class AdunlockBean extends ApiError {

    public AdunlockBeans data;

    public class AdunlockBeans {
        public int left_count;
    }
}
