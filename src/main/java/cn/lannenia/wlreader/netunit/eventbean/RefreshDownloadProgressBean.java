/*
 * Serializable holder of a bookId with total, progress and status ints, all starting at zero.
 */
package cn.lannenia.wlreader.netunit.eventbean;

import java.io.Serializable;

/**
 * 更新下载进度
 */

public class RefreshDownloadProgressBean implements Serializable {
    public String bookId;
    public int total;
    public int progress;
    public int status;
}
