/*
 * Response wrapper whose data field is directly a list of Book entries.
 */
package cn.lannenia.wlreader.module.book.model.data;

import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.module.book.model.bean.Book;

import java.util.List;

//图书
public class BookRankBean extends BaseData {
    public List<Book> data;//回传的数据
}
