/*
 * Defines the callbacks a presenter uses to push preference-screen state to the view: the list of
 * preference items, the selected and maximum counts, the chosen channel, and a notice that saving
 * succeeded.
 */
package cn.lannenia.wlreader.module.setting.view;

import cn.lannenia.wlreader.common.mvp.view.IBaseView;
import cn.lannenia.wlreader.module.setting.model.bean.PreferenceMultiBean;

import java.util.List;

public interface ISettingPreferenceView extends IBaseView {
    void initPreferenceList(List<PreferenceMultiBean> datas);

    /**
     * 更新已选数量和最多可选数量
     */
    void setMaxCheckedCount(int checkedCount, int maxCheckedCount);

    /**
     * 设置当前选中的频道
     */
    void setSelectChannel(String channel);

    /**
     * 保存偏好成功返回提示
     */
    void savePreferenceSuccess();
}
