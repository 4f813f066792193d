/*
 * Declares the contract for the shelf edit screen: load the shelf entries, then remove a batch of
 * them in one call.
 */
package cn.lannenia.wlreader.module.book.view;

import cn.lannenia.wlreader.common.mvp.view.IBaseView;
import cn.lannenia.wlreader.netunit.bean.ShelfBean;

import java.util.List;

public interface IBookEditView extends IBaseView {
    /**
     * 初始化书架
     *
     * @param list
     */
    void initBookListData(List<ShelfBean> list);

    /**
     * 批量移除书籍
     *
     * @param list
     */
    void removeBooks(List<ShelfBean> list);

}
