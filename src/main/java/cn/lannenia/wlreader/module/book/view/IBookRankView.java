package cn.lannenia.wlreader.module.book.view;

import cn.lannenia.wlreader.common.mvp.view.IBaseView;
import cn.lannenia.wlreader.module.book.model.bean.Book;
import cn.lannenia.wlreader.module.book.model.bean.CategoryChannel;

import java.util.List;

/**
 * Rank list contract. initBookListData sets the first page and setMoreBookData supplies the next
 * one. Both selectors take a defaultIndex for their initial selection.
 */
public interface IBookRankView extends IBaseView {

    /**
     * 初始化排序信息
     *
     * @param fields
     * @param categoryNames
     * @param defaultIndex
     */
    void initRankTypeList(List<CategoryChannel.ConditionField> fields, List<String> categoryNames, int defaultIndex);

    /**
     * 初始化排行榜周期信息
     *
     * @param fields
     * @param defaultIndex
     */
    void initRankPeriodList(List<CategoryChannel.ConditionField> fields, int defaultIndex);

    /**
     * 初始化图书信息
     *
     * @param list 图书信息
     */
    void initBookListData(List<Book> list);

    /**
     * 设置更多图书信息
     *
     * @param list 图书信息
     */
    void setMoreBookData(List<Book> list);

    /**
     * Error callback with no payload. onRefresh also takes no arguments.
     */
    void showGetBookError();

    void onRefresh();
}
