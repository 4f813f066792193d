package cn.lannenia.wlreader.common.mvp.ui;

import android.os.Bundle;

import cn.ralvitor.logger.Logger;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.common.mvp.presenter.IPresenter;
import cn.lannenia.wlreader.common.mvp.view.IBaseView;

import java.lang.reflect.Constructor;

/**
 * MVP base screen. T is the presenter; K is the view type that the presenter's constructor takes.
 * This activity is passed as that argument, so it must be an instance of K.
 */
public abstract class BaseActivity<T extends IPresenter, K> extends EFragmentActivity implements IBaseView {

    protected T mPresenter;

    protected abstract Class<T> getPresenterClass();

    protected abstract Class<K> getViewClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
    }

    /**
     * Built the way BaseFragment builds it: the presenter class needs a public constructor taking
     * exactly getViewClass(). On any failure mPresenter stays null and the error is only logged.
     */
    protected void initPresenter() {
        try {
            Class<T> tClazz = getPresenterClass();
            Constructor<T> constructor = tClazz.getConstructor(getViewClass());
            mPresenter = constructor.newInstance(this);
        } catch (Exception e) {
            Logger.e("Init presenter throw an error : [" + e.getMessage() + "]");
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.clear();
        }
        super.onDestroy();
    }
}
