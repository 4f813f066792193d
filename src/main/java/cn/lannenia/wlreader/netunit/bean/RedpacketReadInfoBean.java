/*
 * Three display strings for the reading requirement and its grab button.
 */
package cn.lannenia.wlreader.netunit.bean;

public class RedpacketReadInfoBean {
    public String desc;//次数文案
    public String sub_desc;//次数文案
    public String button_desc;//抢红包按钮名称
}
