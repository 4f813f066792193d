/*
 * Wraps a reply whose payload is a plain list of Book objects.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.module.book.model.bean.Book;

import java.util.List;

public class ClassifyBookBean extends BaseData {
    public List<Book> data;
}
