/*
 * Tags its network requests with its own toString and tracks Rx subscriptions, so cancelRequest
 * drops both at once. handleResponseRx delivers a parsed response to the listener on the main
 * thread, calling onSuccess for status 1000 and onFail otherwise.
 */
package cn.lannenia.wlreader.common.mvp;

import cn.lannenia.wlreader.WLReaderAppInfo;
import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseModel {
    /**
     * Derived from this instance, so each model cancels only its own requests.
     */
    protected String mRequestTag = toString();
    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public void cancelRequest() {
        ApiManager.cancelRequest(mRequestTag, WLReaderAppInfo.sContext);
        if (!mCompositeDisposable.isDisposed()) {
            // clear rather than dispose, so the model can add subscriptions again after
            // cancelling.
            mCompositeDisposable.clear();
        }
    }

    public <T extends BaseData> void handleResponseRx(BaseNetUnit.StateRequestListener<T> listener, T data) {
        mCompositeDisposable.add(Observable.just(data)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (data.status == 1000) {
                        listener.onSuccess(response);
                    } else {
                        listener.onFail(response);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                }));
    }

}
