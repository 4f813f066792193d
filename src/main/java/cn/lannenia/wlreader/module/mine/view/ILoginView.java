/*
 * Declares the callbacks a login screen implements so its presenter can report verify-code
 * results, visitor login, phone-number errors and the login state.
 */
package cn.lannenia.wlreader.module.mine.view;

import cn.lannenia.wlreader.common.mvp.view.IBaseView;

/**
 * 登录
 */
public interface ILoginView extends IBaseView {
    String EXTRA_FROM_VISITOR = "isfromVisitor";

    void handleGetVerifyCodeSuccess();

    void handleVisitorLoginSuccess();

    void showPhoneNumberErrorTip();

    void showGetVerifyCodeError();

    /**
     * 设置登录状态
     */
    void setLoginStatus(boolean isSuccess);
}
