/*
 * Reply with two RedPointBean entries, one for msg_center and one for version_check.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;

public class HomeRedPointBean extends BaseData {

    public HomeRedPointBeans data;

    public class HomeRedPointBeans {
        public RedPointBean msg_center;
        public RedPointBean version_check;
    }
}
