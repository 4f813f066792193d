package cn.lannenia.wlreader.netunit.eventbean;

/**
 * 刷新我的积分
 */

public class RefreshMinePointEvent
{


}
