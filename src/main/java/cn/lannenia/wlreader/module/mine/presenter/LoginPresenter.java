/*
 * Drives the login screen: it checks phone input, asks LoginModel for a verification code or a
 * visitor login, and turns each network outcome into a call on ILoginView. Failures that arrive as
 * BaseData show the server's desc text, and any other failure object falls back to a generic error
 * on the view. A visitor login that returns a token is saved through the model, then announced
 * over the default EventBus so the shelf, account and recommendation screens reload, and only then
 * is the view told.
 */
package cn.lannenia.wlreader.module.mine.presenter;

import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.common.mvp.presenter.IPresenter;
import cn.lannenia.wlreader.module.mine.model.LoginModel;
import cn.lannenia.wlreader.module.mine.view.ILoginView;
import cn.lannenia.wlreader.netunit.bean.LoginBean;
import cn.lannenia.wlreader.netunit.eventbean.RefreshAccountBean;
import cn.lannenia.wlreader.netunit.eventbean.RefreshRecommentBean;
import cn.lannenia.wlreader.netunit.eventbean.RefreshShelfBean;

import com.lannenia.baselib.utils.RegularUtil;
import com.lannenia.baselib.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;

public class LoginPresenter implements IPresenter {
    private ILoginView mView;
    private LoginModel mModel;

    public LoginPresenter(ILoginView view) {
        mView = view;
        mModel = new LoginModel();
    }

    /**
     * 获取验证码
     *
     * @param phoneNumber
     */
    public void handleGetVerifyCode(String phoneNumber) {
        // An empty number or one failing the simple mobile pattern stops here, so the model is
        // never called with invalid input.
        if (StringUtil.isNull(phoneNumber) || !RegularUtil.isMobileSimple(phoneNumber)) {
            mView.showPhoneNumberErrorTip();
            return;
        }
        mModel.getVerifyCode(phoneNumber, new BaseNetUnit.StateRequestListener() {
            @Override
            public void onStart(Object o) {
            }

            @Override
            public void onFail(Object object) {
                // A BaseData failure carries a server message in desc; other objects get the
                // generic verify-code error instead.
                if (object instanceof BaseData) {
                    BaseData data = (BaseData) object;
                    mView.showToast(data.desc);
                } else {
                    mView.showGetVerifyCodeError();
                }
            }

            @Override
            public void onSuccess(Object response) {
                mView.handleGetVerifyCodeSuccess();
            }

            @Override
            public void onTaskCancel() {
            }
        });
    }


    public void handleLoginPhoneChanged(String phoneNumber) {
        // Login is enabled for any non-empty text: enable is true only when the field is empty, so
        // it maps to setLoginStatus(false).
        boolean enable = StringUtil.isNull(phoneNumber);
        if (enable) {
            mView.setLoginStatus(false);
        } else {
            mView.setLoginStatus(true);
        }
    }

    public void handleVisitorLogin() {
        mModel.visitorLogin(new BaseNetUnit.StateRequestListener() {
            @Override
            public void onStart(Object object) {
            }

            @Override
            public void onFail(Object object) {
                if (object instanceof BaseData) {
                    BaseData data = (BaseData) object;
                    mView.showToast(data.desc);
                } else {
                    mView.showGetVerifyCodeError();
                }
            }

            @Override
            public void onSuccess(Object response) {
                LoginBean responseData = (LoginBean) response;
                // Only a response with a non-empty auth_token counts as a login, and the info is
                // saved before the refresh events are posted, so they fire after the new login is
                // stored.
                if (responseData.data != null && !StringUtil.isNull(responseData.data.auth_token)) {
                    mModel.saveLoginInfo(responseData);
                    EventBus.getDefault().post(new RefreshShelfBean());//刷新书架
                    EventBus.getDefault().post(new RefreshAccountBean());//刷新我的界面
                    EventBus.getDefault().post(new RefreshRecommentBean());//刷新推荐内容
                    mView.handleVisitorLoginSuccess();
                } else {
                    // A success response lacking data or a token shows the same error as a failed
                    // request.
                    mView.showGetVerifyCodeError();
                }

            }

            @Override
            public void onTaskCancel() {

            }
        });
    }


    @Override
    public void clear() {

    }
}
