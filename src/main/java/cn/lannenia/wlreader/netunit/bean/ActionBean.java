/*
 * Wraps a server reply whose payload is a single string, data.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;

public class ActionBean extends BaseData {

    public String data;// 跳转的url
}
