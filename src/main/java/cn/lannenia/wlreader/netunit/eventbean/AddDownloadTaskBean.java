/*
 * Plain holder with one public String field, bookid, unset by default.
 */
package cn.lannenia.wlreader.netunit.eventbean;

/**
 * 将新增下载任务添加
 */
public class AddDownloadTaskBean {
    public String bookid;
}
