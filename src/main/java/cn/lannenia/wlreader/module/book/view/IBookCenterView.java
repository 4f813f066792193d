package cn.lannenia.wlreader.module.book.view;

import cn.lannenia.wlreader.common.mvp.view.IBaseView;
import cn.lannenia.wlreader.module.book.model.bean.MainConf;
import cn.lannenia.wlreader.module.book.model.bean.RecentRead;

import java.util.ArrayList;

/**
 * Description:书城
 */

public interface IBookCenterView extends IBaseView {

    /**
     * 初始化频道导航tab信息
     *
     * @param conf         后台频道信息
     * @param defaultIndex 默认位置
     */
    void initChannelTabs(ArrayList<MainConf> conf, int defaultIndex);

    /**
     * 初始最近阅读图书
     *
     * @param data 数据
     */
    void initRecentBook(RecentRead data);

    /**
     * Error callback with no payload. Only the view decides how a failed book city load is
     * presented.
     */
    void showNetworkError();
}
