/*
 * After a new user picks a gender, claims the free-book gift through ColdStartNetUnit, records a
 * claimed flag in AccountPreference, and then moves on to the book shelf. Progress is shown before
 * the request and hidden on both the success and the failure path, so the user leaves the screen
 * either way.
 */
package cn.lannenia.wlreader.module.mine.presenter;

import cn.lannenia.wlreader.WLReaderAppInfo;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.common.mvp.presenter.IPresenter;
import cn.lannenia.wlreader.module.mine.view.ISelectGenderView;
import cn.lannenia.wlreader.netunit.ColdStartNetUnit;

public class SelectGenderPresenter implements IPresenter {
    private ISelectGenderView mView;

    public SelectGenderPresenter(ISelectGenderView view) {
        mView = view;
    }

    /**
     * 领取新用户福利
     */
    public void receiveFreeBooks(String gender){
        mView.showProgress();
        ColdStartNetUnit.receiveFreeBooks(gender
                , new BaseNetUnit.StateRequestListener() {
                    @Override
                    public void onStart(Object o) {
                    }

                    @Override
                    public void onFail(Object o) {
                        BaseData baseData = (BaseData) o;
                        // A failure with status 7013 also marks the gift as received; other
                        // failures leave the flag unchanged.
                        if (baseData != null && baseData.status == 7013) {
                            AccountPreference.getInstance(WLReaderAppInfo.sContext).setHasReceiveFreeBooks(true);
                        }
                        mView.hideProgress();
                        // Navigation happens on failure too, so a failed claim does not keep the
                        // user on this screen.
                        mView.jumpBookShelfActivity();
                    }

                    @Override
                    public void onSuccess(Object o) {
                        AccountPreference.getInstance(WLReaderAppInfo.sContext).setHasReceiveFreeBooks(true);
                        mView.hideProgress();
                        mView.jumpBookShelfActivity();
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
