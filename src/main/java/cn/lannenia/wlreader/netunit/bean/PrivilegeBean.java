/*
 * Holds one privilege flag, free_ride, nested inside UserInfoBean's user data.
 */
package cn.lannenia.wlreader.netunit.bean;

public class PrivilegeBean {
    public boolean free_ride;
}
