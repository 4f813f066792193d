/*
 * Declares the contract for the ranking screen: build channel tabs from CategoryChannel entries
 * and set the initial tab position, with key strings for channel, ranking type and ranking period.
 */
package cn.lannenia.wlreader.module.book.view;

import cn.lannenia.wlreader.common.mvp.view.IBaseView;
import cn.lannenia.wlreader.module.book.model.bean.CategoryChannel;

import java.util.List;

/**
 * Description:排行榜
 *
 */

public interface IRankView extends IBaseView {
    String ARG_CHANNEL = "arg_channel";
    String ARG_RANK_TYPE = "rank_type";
    String ARG_RANK_PERIOD = "rank_period";


    void initChannelTabs(List<CategoryChannel> channels);

    /**
     * 初始化并锁定tab位置
     *
     * @param index
     */
    void initTabPosition(int index);

}
