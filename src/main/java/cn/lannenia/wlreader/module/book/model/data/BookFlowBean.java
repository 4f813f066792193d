/*
 * Response wrapper whose data field carries one BookFlowData page of the book feed.
 */
package cn.lannenia.wlreader.module.book.model.data;

import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.module.book.model.bean.BookFlowData;

//图书
public class BookFlowBean extends BaseData {
    public BookFlowData data;//回传的书籍数据
}
