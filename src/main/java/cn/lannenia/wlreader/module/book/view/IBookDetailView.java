/*
 * Declares the contract for the book detail screen: fill in the book's details, show a multi-type
 * recommendation list, confirm that the book was added to the shelf, and show membership
 * information.
 */
package cn.lannenia.wlreader.module.book.view;

import cn.lannenia.wlreader.common.mvp.view.IBaseView;
import cn.lannenia.wlreader.module.book.model.bean.BookDetailMultiBean;
import cn.lannenia.wlreader.module.book.model.data.BookDetailBean;
import cn.lannenia.wlreader.netunit.bean.MemberShipBean;

import java.util.List;

public interface IBookDetailView extends IBaseView {
    /**
     * Key strings for the book id and record id; this book id key's value differs from
     * IBookListView.ARG_BOOK_ID, so the two constants are not interchangeable.
     */
    String ARG_BOOK_ID = "arg_book_id";
    String ARG_RECORD_ID = "arg_record_id";

    /**
     * 初始详情信息
     *
     * @param data 数据
     */
    void initBookInfo(BookDetailBean.BookDetailBeans data);

    /**
     * 初始化推荐图书
     *
     * @param list 书籍对象
     */
    void initMultiRecommendList(List<BookDetailMultiBean> list);

    /**
     * 展示加入书架操作成功
     */
    void showAddShelfSuccess();

    /**
     * 展示VIP信息
     *
     * @param data 数据
     */
    void showVipInfo(MemberShipBean.MemberShipBeans data);
}
