/*
 * Plain holder with one boolean flag, isShow, which defaults to false.
 */
package cn.lannenia.wlreader.netunit.eventbean;

/**
 * 主页导航栏显示绑定bean
 */

public class MainShowNavigationBarBean {
    public boolean isShow;// 是否可见
}
