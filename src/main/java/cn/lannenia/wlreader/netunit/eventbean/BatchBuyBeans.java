package cn.lannenia.wlreader.netunit.eventbean;

/**
 * 批量购买监听
 */

public class BatchBuyBeans {

    public int type;// 0 正常购买  1 全本购买
}
