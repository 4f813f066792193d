package cn.lannenia.wlreader.module.book.view;

import cn.lannenia.wlreader.common.mvp.view.IBaseView;
import cn.lannenia.wlreader.netunit.bean.FloatWindowsBean;
import cn.lannenia.wlreader.netunit.bean.PopupBeans;
import cn.lannenia.wlreader.netunit.bean.ReadHistoryBean;
import cn.lannenia.wlreader.netunit.bean.ShelfBean;

import java.util.List;

/**
 * Shelf contract. removeBook identifies a book by list position, but handleBookReadTime identifies
 * it by bookId. readTime is passed as a String, not a number.
 */
public interface IBookShelfView extends IBaseView {

    /**
     * 初始化弹框数据
     */
    void initActivityPopup(PopupBeans.PopupBean data);

    /**
     * 初始化新人悬浮窗（新手福利数据）
     */
    void initNewerPopup(FloatWindowsBean.FloatWindowsBeans data);

    /**
     * 初始化最近阅读历史数据
     *
     * @param data
     */
    void initReadHistory(ReadHistoryBean.ReadHistoryBeans data);

    /**
     * 初始化书架数据
     *
     * @param list 书籍数据
     */
    void initBookListData(List<ShelfBean> list);

    /**
     * 处理书籍阅读时长信息
     *
     * @param bookId   书籍id
     * @param readTime 时长
     */
    void handleBookReadTime(String bookId, String readTime);

    /**
     * 删除书籍
     *
     * @param position 位置
     */
    void removeBook(int position);

    /**
     * 展示刷新错误信息
     */
    void showRefreshError();
}
