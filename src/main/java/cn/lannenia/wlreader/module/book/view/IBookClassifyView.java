/*
 * Declares the contract for the classification screen: channel tabs built from
 * BusinessConst.Classify entries, the second-level categories of a channel, and key strings for
 * its arguments.
 */
package cn.lannenia.wlreader.module.book.view;

import cn.lannenia.wlreader.common.constant.BusinessConst;
import cn.lannenia.wlreader.common.mvp.view.IBaseView;
import cn.lannenia.wlreader.module.book.model.bean.Category;

import java.util.List;

public interface IBookClassifyView extends IBaseView {
    String ARG_TYPE = "type";
    String ARG_CHANNEL = "arg_channel";
    String ARG_CATEGORY = "category";

    /**
     * 初始化类目标签
     *
     * @param channels
     */
    void initChannelTabs(List<BusinessConst.Classify> channels);

    /**
     * 初始化分类下的二级分类数据
     *
     * @param list
     */
    void initCategoryData(List<Category> list);

}
