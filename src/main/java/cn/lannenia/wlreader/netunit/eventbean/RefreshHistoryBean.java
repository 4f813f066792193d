package cn.lannenia.wlreader.netunit.eventbean;

/**
 * 将 历史记录更新
 */

public class RefreshHistoryBean {

}
