/*
 * Declares the contract for a channel's book list page: a module list and banners shown above a
 * paged book list. The list has a setter for the first page, a setter that appends more books, and
 * an error state for a failed book load.
 */
package cn.lannenia.wlreader.module.book.view;

import cn.lannenia.wlreader.common.mvp.view.IBaseView;
import cn.lannenia.wlreader.module.book.model.bean.Banner;
import cn.lannenia.wlreader.module.book.model.bean.Book;
import cn.lannenia.wlreader.module.book.model.bean.BookModule;

import java.util.List;

public interface IBookListView extends IBaseView {
    /**
     * Key strings for the category id, book id, channel and name arguments.
     */
    String EXTRA_CATEGORY = "extra_category_id";
    String ARG_BOOK_ID = "book_id";
    String ARG_CHANNEL = "channel";
    String ARG_NAME = "name";

    /**
     * 初始化模块列表
     */
    void initModuleList(List<BookModule> modules);

    /**
     * 初始化banner信息
     */
    void initBannerInfo(List<Banner> banners);

    /**
     * 初始化分类下书籍信息
     *
     * @param bookList
     */
    void initBookListData(List<Book> bookList);

    /**
     * 设置更多书籍信息
     *
     * @param bookList
     */
    void setMoreBookData(List<Book> bookList);

    void showGetBookError();

}
