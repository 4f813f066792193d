/*
 * Presenter contract; BaseFragment calls clear when its view is destroyed.
 */
package cn.lannenia.wlreader.common.mvp.presenter;

public interface IPresenter {
    void clear();
}
