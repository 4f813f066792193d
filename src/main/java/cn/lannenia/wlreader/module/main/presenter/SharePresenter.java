/*
 * Loads invite share entries through a MainModel, hands them to the view and keeps them for later
 * lookup by share type.
 */
package cn.lannenia.wlreader.module.main.presenter;

import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.mvp.presenter.IPresenter;
import cn.lannenia.wlreader.module.main.model.MainModel;
import cn.lannenia.wlreader.module.main.model.bean.ShareInfoBean;
import cn.lannenia.wlreader.module.main.model.data.ShareInfo;
import cn.lannenia.wlreader.module.main.view.IShareView;

import com.lannenia.baselib.utils.StringUtil;

import java.util.List;

public class SharePresenter implements IPresenter {
    private MainModel mModel;
    private IShareView mView;
    /**
     * Null until the first load that carries data succeeds; each later such load replaces it.
     */
    private List<ShareInfo> mShareInfoList;

    public SharePresenter(IShareView iView) {
        mView = iView;
        mModel = new MainModel();
    }

    @Override
    public void clear() {
        mModel.cancelRequest();
    }

    public void getInviteShareInfo() {
        mModel.getShareInfo(new BaseNetUnit.StateRequestListener<ShareInfoBean>() {
            @Override
            public void onFail(Object obj) {
                // A failed load leaves any earlier cached list in place.
                mView.showNetworkError();
            }

            @Override
            public void onSuccess(ShareInfoBean data) {
                // When the reply carries no list, neither the cache nor the view is updated.
                if (data.data != null) {
                    mShareInfoList = data.data;
                    mView.initShareInfo(data.data);
                }
            }
        });
    }

    /**
     * Returns the first entry whose type matches, so with duplicate types the earlier one wins;
     * returns null before a load or when nothing matches.
     */
    public ShareInfo getShareInfo(String shareType) {
        if (mShareInfoList == null) return null;
        for (ShareInfo item : mShareInfoList) {
            if (StringUtil.equals(item.type, shareType)) {
                return item;
            }
        }
        return null;
    }
}
