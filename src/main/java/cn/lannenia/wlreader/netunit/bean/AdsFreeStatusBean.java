/*
 * Server reply whose payload object carries one description string, desc.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;

public class AdsFreeStatusBean extends BaseData {

    public AdsFreeStatusBeans data;

    public class AdsFreeStatusBeans {
        public String desc;
    }
}
