/*
 * Reply carrying two booleans, has_vip and has_count, in its data object.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;

public class CanLoadBookBean extends BaseData {

    public CanLoadBookBeans data;

    public class CanLoadBookBeans {
        public boolean has_vip;
        public boolean has_count;

    }
}
