package cn.lannenia.wlreader.netunit.eventbean;

/**
 * 关闭自动购买，将正在下载（或等待下载）的任务移除
 */
public class CloseDownloadBean {

}
