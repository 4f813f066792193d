/*
 * Creates its presenter by reflection in onCreate and clears it when the view is destroyed. It
 * runs onLazyLoad once per instance, after onActivityCreated has run and the fragment has been
 * marked visible, whichever happens last. It also provides progress dialog and toast helpers for
 * IBaseView, and a helper that pushes a view below the status bar.
 */
package cn.lannenia.wlreader.common.mvp.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.ralvitor.logger.Logger;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.common.mvp.presenter.IPresenter;
import cn.lannenia.wlreader.common.mvp.view.IBaseView;
import cn.lannenia.wlreader.common.widget.dialog.DialogMaker;

import com.lannenia.baselib.utils.ScreenUtil;

import java.lang.reflect.Constructor;

public abstract class BaseFragment<T extends IPresenter, K> extends Fragment implements IBaseView {

    protected T mPresenter;
    protected View mFragmentView;
    protected FragmentActivity mActivity;
    /**
     * These three flags gate lazyLoad. isVisibleToUser starts false, so without a
     * setUserVisibleHint(true) call, onLazyLoad never runs.
     */
    private boolean hasLoaded = false;
    private boolean isCreated = false;
    private boolean isVisibleToUser = false;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isCreated = true;
        lazyLoad();
    }

    /**
     * The presenter class needs a public constructor taking getViewClass(). The fragment passes
     * itself, so it must be an instance of K.
     */
    protected abstract Class<T> getPresenterClass();

    protected abstract Class<K> getViewClass();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host context is not a FragmentActivity.
        mActivity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
    }

    /**
     * Any failure, such as a missing constructor or a constructor that throws, is logged and
     * leaves mPresenter null; onDestroyView checks for that.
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
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.clear();
        }
    }

    /**
     * Sets, not adds, the top margin to the status bar height. It does nothing for null or for
     * layout params without margins.
     */
    public void internalResetActionBarContainer(@Nullable View target) {
        if (target != null) {
            ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = ScreenUtil.getStatusBarHeight(getContext());
                target.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    public void lazyLoad() {
        // Called from both onActivityCreated and setUserVisibleHint(true), so loading starts on
        // whichever comes second. hasLoaded is set only after onLazyLoad returns.
        if (isVisibleToUser && isCreated && !hasLoaded) {
            onLazyLoad();
            hasLoaded = true;
        }
    }

    /**
     * Subclass hook; does nothing by default.
     */
    public void onLazyLoad() {
    }

    @Override
    public void showProgress() {
        DialogMaker.showProgressDialog(getContext(), "");
    }

    @Override
    public void hideProgress() {
        DialogMaker.dismissProgressDialog();
    }

    @Override
    public void showToast(@NonNull String text) {
        // Skipped once the fragment is detached, so late callbacks show no toast.
        if (isAdded() && getActivity() != null) {
            UtilsManager.toast(getActivity(), text);
        }
    }

    @Override
    public void showToast(@StringRes int strId) {
        if (isAdded() && getActivity() != null) {
            UtilsManager.toast(getActivity(), strId);
        }
    }
}
