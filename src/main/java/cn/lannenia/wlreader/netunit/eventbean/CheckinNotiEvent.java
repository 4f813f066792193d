/*
 * Plain holder carrying one public String field, action, null until set.
 */
package cn.lannenia.wlreader.netunit.eventbean;

/**
 * 签到通知
 */

public class CheckinNotiEvent {

    public String action;
}
