/*
 * ApiError subclass whose data holds two booleans, in_circle and in_group.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

public class CheckGroupBean extends ApiError {
    public CheckGroupBeans data;

    public class CheckGroupBeans {
        public boolean in_circle;
        public boolean in_group;
    }

}
