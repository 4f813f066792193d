package cn.lannenia.wlreader.netunit.eventbean;

/**
 * 将 书架数据 更新
 */
public class RefreshShelfBean {

}
