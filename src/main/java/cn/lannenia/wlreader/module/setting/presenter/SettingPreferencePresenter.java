/*
 * Connects the preference screen to SettingModel. loadPreferenceData fetches the channels and
 * their categories and flattens them into header and item rows for the view. It also reports how
 * many categories are already checked against the allowed maximum, and the selected channel.
 * saveUserPreference sends the chosen ids and channel, then notifies the view. Both calls show
 * progress first and hide it in every callback.
 */
package cn.lannenia.wlreader.module.setting.presenter;

import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.common.mvp.presenter.IPresenter;
import cn.lannenia.wlreader.module.setting.model.SettingModel;
import cn.lannenia.wlreader.module.setting.model.bean.PreferenceMultiBean;
import cn.lannenia.wlreader.module.setting.view.ISettingPreferenceView;
import cn.lannenia.wlreader.netunit.bean.CategoriesBean;
import cn.lannenia.wlreader.netunit.bean.CustomLikeBean;
import cn.lannenia.wlreader.netunit.bean.LikeItemsBean;

import com.lannenia.baselib.utils.CollectionsUtil;

import java.util.ArrayList;
import java.util.List;

public class SettingPreferencePresenter implements IPresenter {

    private ISettingPreferenceView mView;
    private SettingModel mModel;

    public SettingPreferencePresenter(ISettingPreferenceView view) {
        mView = view;
        mModel = new SettingModel();
    }

    /**
     * 解析并初始化用户偏好
     */
    private void parseMultiPreferenceData(CustomLikeBean.CustomLikeBeans customLikeBeans) {
        // If there are no items, the method returns before either view call, so the view's list
        // and counts stay unchanged.
        List<LikeItemsBean> likeItemsList = customLikeBeans.items;
        if (CollectionsUtil.isNullOrEmpty(likeItemsList)) {
            return;
        }
        List<PreferenceMultiBean> preferenceMultiList = new ArrayList<>();
        //最多能选择的数量
        int maxChecked = customLikeBeans.max_cate_checked_size;
        //原本选中的数量
        int checkedCount = 0;
        // Flattens channels into one list. For example, channels with 3 and 2 categories give 7
        // rows: header, 3 items, header, 2 items. checkedCount adds up the checked flags across
        // every channel.
        for (LikeItemsBean likeItemsBean : likeItemsList) {
            //频道节点
            preferenceMultiList.add(new PreferenceMultiBean(true, likeItemsBean.channel));
            for (CategoriesBean categoriesBean : likeItemsBean.categories) {
                if (categoriesBean.checked) {
                    checkedCount++;
                }
                preferenceMultiList.add(new PreferenceMultiBean(PreferenceMultiBean.PREFERENCE, categoriesBean));
            }
        }
        // The view receives the counts before the list, so the limit is in place when the rows are
        // bound.
        mView.setMaxCheckedCount(checkedCount, maxChecked);
        mView.initPreferenceList(preferenceMultiList);

    }

    @Override
    public void clear() {
        // Delegates to the model's cancelRequest for whatever request is pending.
        mModel.cancelRequest();
    }

    /**
     * 获取偏好数据
     */
    public void loadPreferenceData() {
        mView.showProgress();
        mModel.getPreferenceCategory(new BaseNetUnit.StateRequestListener<CustomLikeBean>() {
            @Override
            public void onFail(Object errorObj) {
                mView.hideProgress();
                // The error object can be null, a VolleyError or a BaseData. Only a BaseData
                // carries a desc to show; for the others, progress is hidden with no message.
                if (errorObj instanceof BaseData) {
                    BaseData baseData = (BaseData) errorObj;
                    mView.showToast(baseData.desc);
                }
            }

            @Override
            public void onSuccess(CustomLikeBean response) {
                mView.hideProgress();
                CustomLikeBean.CustomLikeBeans customLikeBean = response.data;
                if (customLikeBean != null) {
                    parseMultiPreferenceData(customLikeBean);
                    // This runs even when the parse step returned early on empty items, so the
                    // channel can be set while the list is not.
                    mView.setSelectChannel(response.data.channel);
                }
            }
        });
    }

    /**
     * 保存用户偏好
     *
     * @param filterIds     选中项id
     * @param selectChannel 选中频道
     */
    public void saveUserPreference(String filterIds, String selectChannel) {
        mView.showProgress();
        mModel.saveUserPreference(filterIds, selectChannel, new BaseNetUnit.StateRequestListener<BaseData>() {
            @Override
            public void onFail(Object errorObj) {
                mView.hideProgress();
                if (errorObj instanceof BaseData) {
                    BaseData baseData = (BaseData) errorObj;
                    mView.showToast(baseData.desc);
                }
            }

            @Override
            public void onSuccess(BaseData response) {
                mView.hideProgress();
                mView.savePreferenceSuccess();
            }
        });
    }
}
