/*
 * Response wrapper whose data field holds one recently read book, or null.
 */
package cn.lannenia.wlreader.module.book.model.data;

import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.module.book.model.bean.RecentRead;

/**
 * 最近阅读
 */
public class RecentReadBean extends BaseData {
    public RecentRead data;
}
