/*
 * Start number and channel id are boxed Integers, so either can be null when unset.
 */
package cn.lannenia.wlreader.netunit.bean;

public class CacheStartBean {

    /**
     * startNum : 173
     * channelId : 100002
     */
    //存储顺序权重
    public Integer startNum;
    //频道id
    public Integer channelId;
}
