/*
 * Plain holder pairing a bookId with a list of ChapterListBean.ChapterBean entries, both null
 * until set.
 */
package cn.lannenia.wlreader.netunit.eventbean;

import cn.lannenia.wlreader.netunit.bean.ChapterListBean;

import java.util.List;

/**
 * 开始下载，将要下载的章节返回
 */
public class StartDownloadBean {
    public String bookId;
    public List<ChapterListBean.ChapterBean> chapters;
}
