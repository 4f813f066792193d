package cn.lannenia.wlreader.module.reader.view;

import cn.lannenia.wlreader.common.mvp.view.IBaseView;
import cn.lannenia.wlreader.module.book.model.bean.BookDetailMultiBean;
import cn.lannenia.wlreader.module.reader.model.bean.UrgeBookBean;

import java.util.List;

/**
 * 书籍催更的页面View
 */
public interface IBookUrgeView extends IBaseView {

    /**
     * 书籍id
     */
    String ARG_BOOK_ID = "arg_book_id";

    /**
     * 初始化催更书籍信息
     *
     * @param info 书籍信息
     */
    void initUrgeUpdateInfo(UrgeBookBean.UrgeBookBeans info);

    /**
     * 初始化推荐书籍
     *
     * @param list 推荐书籍列表
     */
    void initMultiRecommendList(List<BookDetailMultiBean> list);

    /**
     * 触发催更接口存在失败情况
     */
    void showUrgeUpdateFailed();

    /**
     * 触发催更接口数据成功回调
     */
    void showUrgeUpdateSuccess();
}
