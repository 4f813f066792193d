/*
 * Loads the data for the user's own page through MineModel: profile, a banner list, a popup and
 * membership expiry, each fetched by its own asynchronous request whose listener forwards the
 * result to IMineView. The four getters do not depend on each other and can be called in any
 * order. Banner and popup failures are only logged, while profile and membership failures reach
 * the view. clear asks the model to cancel its pending requests.
 */
package cn.lannenia.wlreader.module.mine.presenter;

import cn.ralvitor.logger.Logger;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.common.mvp.presenter.IPresenter;
import cn.lannenia.wlreader.module.mine.model.MineModel;
import cn.lannenia.wlreader.module.mine.model.bean.BannerBean;
import cn.lannenia.wlreader.module.mine.view.IMineView;
import cn.lannenia.wlreader.netunit.bean.MemberShipBean;
import cn.lannenia.wlreader.netunit.bean.PopupBeans;
import cn.lannenia.wlreader.netunit.bean.UserInfoBean;

public class MinePresenter implements IPresenter {
    private IMineView mView;
    private MineModel mMode;

    public MinePresenter(IMineView view) {
        mView = view;
        mMode = new MineModel();
    }

    /**
     * 初始化用户信息
     */
    public void getUserInfo(String userId) {
        // The listener is typed with UserInfoBean, so onSuccess receives the parsed bean directly
        // with no cast.
        mMode.getRemoteUserInfo(userId, new BaseNetUnit.StateRequestListener<UserInfoBean>() {
            @Override
            public void onFail(Object object) {
                Logger.d("get user info fail, " + object);
                mView.showErrorInfo();
            }

            @Override
            public void onSuccess(UserInfoBean response) {
                if (response != null && response.data != null) {
                    mView.initUserInfo(response.data);
                } else {
                    // A missing body still calls initUserInfo, with null, so the view must accept
                    // a null user.
                    mView.initUserInfo(null);
                }
            }
        });
    }

    public void getBannerData() {
        // A failed request only logs, so any banners already shown stay in place.
        mMode.getRemoteBannerData("mine_banner", new BaseNetUnit.StateRequestListener<BannerBean>() {
            @Override
            public void onFail(Object object) {
                Logger.d("get banner fail, " + object);
            }

            @Override
            public void onSuccess(BannerBean response) {
                if (response != null) {
                    mView.initBannerInfo(response.data);
                }
            }
        });
    }

    /**
     * 获取弹窗
     */
    public void getPopupInfo() {
        mMode.getPopup("mine", new BaseNetUnit.StateRequestListener<PopupBeans>() {
            @Override
            public void onFail(Object object) {
                Logger.d("get popup fail, " + object);
            }

            @Override
            public void onSuccess(PopupBeans response) {
                Logger.d("get popup onSuccess, " + response);
                mView.initPopupDialog(response.data);
            }
        });
    }

    /**
     * 获取会员信息
     */
    public void getVipExpireTime() {
        // This listener is untyped, so onSuccess receives Object and casts it to MemberShipBean.
        mMode.getRemoteVipTime(new BaseNetUnit.StateRequestListener() {
            @Override
            public void onFail(Object object) {
                Logger.d("get user info fail, " + object);
                if (object instanceof BaseData) {
                    BaseData data = (BaseData) object;
                    mView.showToast(data.desc);
                } else {
                    mView.showErrorInfo();
                }
            }

            @Override
            public void onSuccess(Object response) {
                MemberShipBean memberShipBean = (MemberShipBean) response;
                // With no data the view is not updated at all, and the previous VIP info stays on
                // screen.
                if (memberShipBean != null && memberShipBean.data != null) {
                    mView.showVipInfo(memberShipBean.data);
                }
            }
        });
    }


    @Override
    public void clear() {
        mMode.cancelRequest();
    }
}
