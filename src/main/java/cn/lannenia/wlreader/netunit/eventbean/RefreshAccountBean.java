package cn.lannenia.wlreader.netunit.eventbean;

/**
 * 将 账户余额更新
 */

public class RefreshAccountBean {
}
