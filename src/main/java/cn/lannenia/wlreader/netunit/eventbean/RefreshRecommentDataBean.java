package cn.lannenia.wlreader.netunit.eventbean;

/**
 * 将 推荐数据 更新
 */
public class RefreshRecommentDataBean {

}
