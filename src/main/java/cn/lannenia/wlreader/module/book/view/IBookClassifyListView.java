/*
 * Declares the contract for a category's book list screen. It fills three filter option lists
 * (word count, ranking order and tags), loads the first page of books and appends further pages.
 * It also has an error state for a failed book load and a refresh hook, plus key strings for the
 * screen's arguments.
 */
package cn.lannenia.wlreader.module.book.view;

import cn.lannenia.wlreader.common.mvp.view.IBaseView;
import cn.lannenia.wlreader.module.book.model.bean.Book;
import cn.lannenia.wlreader.module.book.model.bean.CategoryChannel;

import java.util.List;

public interface IBookClassifyListView extends IBaseView {
    /**
     * Key strings; ARG_CATEGORY holds the same value, category, as IBookClassifyView.ARG_CATEGORY.
     */
    String ARG_CHANNEL_KEY = "args_channel_key";
    String ARG_CATEGORY_KEY = "args_category_key";
    String ARG_CATEGORY_NAME = "args_category_name";
    String ARG_CATEGORY = "category";

    /**
     * 初始化分类下字数筛选数据
     *
     * @param list
     */
    void initWordsCountData(List<cn.lannenia.wlreader.module.book.model.bean.CategoryChannel.ConditionField> list);


    /**
     * 初始化分类下排序筛选数据
     *
     * @param list
     */
    void initRankTypeData(List<cn.lannenia.wlreader.module.book.model.bean.CategoryChannel.ConditionField> list);

    /**
     * 初始化分类下标签筛选数据
     *
     * @param list
     */
    void initBookTagsData(List<CategoryChannel.ConditionField> list);

    /**
     * 初始化分类下书籍信息
     *
     * @param list
     */
    void initBookListData(List<Book> list);

    /**
     * 设置更多书籍信息
     *
     * @param list
     */
    void setMoreBookData(List<Book> list);

    void showGetBookError();

    void onRefresh();

}
