/*
 * Contract for the main screen view: besides the base view calls, it shows a badge on the mine
 * entry from red-point data and names two intent extra keys.
 */
package cn.lannenia.wlreader.module.main.view;

import cn.lannenia.wlreader.common.mvp.view.IBaseView;
import cn.lannenia.wlreader.netunit.bean.RedPointBean;

public interface IMainView extends IBaseView {

    String EXTRA_FRAGMENT_TAG = "extra_fragment_tag";
    String EXTRA_SCHEME = "extra_scheme";

    /**
     * 显示红点
     *
     * @param redPointBean 红点数据
     */
    void showMineBadge(RedPointBean redPointBean);
}
