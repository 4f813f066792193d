package cn.lannenia.wlreader.netunit.bean;

/**
 * 网络请求模板
 */

public class RequestBean extends BaseBean {
}
