/*
 * Plain holder of two ints, vip_hours and receive, with no response wrapper.
 */
package cn.lannenia.wlreader.netunit.bean;

/**
 * @Descrip: 收到多少个vip时返回的数据，没有包体
 */
public class RefreshRewardBean {
    public int vip_hours;
    public int receive;
}
