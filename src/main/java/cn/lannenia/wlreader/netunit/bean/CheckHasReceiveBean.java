/*
 * Reply whose data object holds a single int flag for received state.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;

public class CheckHasReceiveBean extends BaseData{

    public CheckHasReceiveBeans data;

    public class CheckHasReceiveBeans{
        public int flag; // 0：未领取 1：已领取
    }
}
