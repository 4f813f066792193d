/*
 * Progress and toast callbacks that a presenter-driven screen must provide.
 */
package cn.lannenia.wlreader.common.mvp.view;

/**
 * 通用view的抽象接口
 */
public interface IBaseView {

    void showProgress();

    void showToast(String msg);

    void showToast(final int resId);

    void hideProgress();
}
