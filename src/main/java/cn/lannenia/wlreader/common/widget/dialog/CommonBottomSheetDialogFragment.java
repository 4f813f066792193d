/*
 * Bottom sheet dialog fragment that sizes its window and peek height from a fraction of the usable
 * screen height. It also implements the view contract's progress and toast calls. Setters called
 * before onStart only store values. onStart marks the fragment created, computes the maximum
 * height and reapplies the stored scale. It also attaches a hide callback. The material bottom
 * sheet behavior is looked up lazily from the dialog window and cached, so sizing and state calls
 * do nothing until that lookup succeeds.
 */
package cn.lannenia.wlreader.common.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cn.ralvitor.logger.Logger;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.WLReaderAppInfo;
import cn.lannenia.wlreader.basecomponent.common.StatusBarUtil;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.common.mvp.view.IBaseView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class CommonBottomSheetDialogFragment extends BottomSheetDialogFragment implements IBaseView {
    protected FragmentActivity mActivity;
    private float mHeightScale;
    /**
     * Null until the first successful lookup in getBottomSheetBehavior; setState does nothing
     * while it is null.
     */
    private BottomSheetBehavior mBottomSheetBehavior;
    private int mMaxHeight;
    private int mPeekHeight;
    private Window mWindow;
    /**
     * Becomes true in onStart; until then the height setters only record their values.
     */
    private boolean mCreated;
    private final BottomSheetBehavior.BottomSheetCallback mBottomSheetCallback
            = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // When the sheet is swiped fully away, the fragment is dismissed and the behavior is
            // put back to collapsed so it is not left hidden.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    private BottomSheetBehavior getBottomSheetBehavior() {
        if (mBottomSheetBehavior != null) {
            return mBottomSheetBehavior;
        }
        // The window is cached on first use and shared with setMaxHeight, which lays it out
        // directly.
        if (mWindow == null) {
            mWindow = getDialog().getWindow();
        }
        if (mWindow == null) {
            return null;
        }
        // design_bottom_sheet is the container id the material bottom sheet dialog uses; if it is
        // not present yet, null is returned and the caller skips its work.
        View bottomSheet = mWindow.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet == null) {
            return null;
        }
        mBottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // The first successful lookup also opens the sheet fully expanded.
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        return mBottomSheetBehavior;
    }

    private void setBottomSheetCallback() {
        if (getBottomSheetBehavior() == null) {
            return;
        }
        mBottomSheetBehavior.setBottomSheetCallback(mBottomSheetCallback);
    }

    public int getMaxHeight() {
        return mMaxHeight;
    }

    @Override
    public void hideProgress() {
        DialogMaker.dismissProgressDialog();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a FragmentActivity, or this cast throws ClassCastException.
        mActivity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TransBottomSheetDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        mCreated = true;
        // Recomputed on every start, which replaces any value given earlier through
        // setMaxHeight(int).
        mMaxHeight = getResources().getDisplayMetrics().heightPixels
                - StatusBarUtil.getStatusBarHeight(WLReaderAppInfo.sContext);
        // Reapplies the stored scale now that the dialog window exists.
        setHeightScale(mHeightScale);
        setBottomSheetCallback();
    }

    public void setBatterSwipeDismiss(boolean enable) {
    }

    public void setHeightScale(float heightScale) {
        mHeightScale = heightScale;
        if (mCreated) {
            // Peek and window height are both computed from the unscaled max. For example,
            // max 2000 with scale 0.5 gives peek 1000 and window height 1000.
            setPeekHeight();
            setMaxHeight();
        }
    }

    public void setMaxHeight(int height) {
        mMaxHeight = height;
        if (mCreated) {
            setMaxHeight();
        }
    }

    public void setPeekHeight(int height) {
        mPeekHeight = height;
        if (mCreated) {
            setPeekHeight();
        }
    }

    public void setState(int state) {
        if (mBottomSheetBehavior != null) {
            mBottomSheetBehavior.setState(state);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            // An IllegalStateException from showing is logged instead of thrown, so the sheet is
            // simply not shown.
            Logger.e(e.getMessage());
        }
    }

    @Override
    public void showProgress() {
        DialogMaker.showProgressDialog(getContext(), "");
    }

    @Override
    public void showToast(@NonNull String toast) {
        // Toasts are dropped while the fragment is not attached, but they are shown through the
        // application context.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        UtilsManager.toast(WLReaderAppInfo.sContext, toast);
    }

    @Override
    public void showToast(@StringRes int text) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        UtilsManager.toast(WLReaderAppInfo.sContext, text);
    }

    private void setMaxHeight() {
        int height = mMaxHeight;
        if (mHeightScale > 0) {
            // The compound assignment narrows back to int, so max 2000 with scale 0.33 gives 660.
            height *= mHeightScale;
        }
        // A zero or negative result leaves the window size untouched.
        if (height <= 0) {
            return;
        }
        if (getBottomSheetBehavior() == null) {
            return;
        }
        // Full width, the computed height, and anchored to the bottom of the screen.
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        mWindow.setGravity(Gravity.BOTTOM);
    }

    private void setPeekHeight() {
        if (mHeightScale > 0) {
            // A positive scale overrides any peek height set through setPeekHeight(int).
            mPeekHeight = (int) (mMaxHeight * mHeightScale);
        }
        if (mPeekHeight <= 0) {
            return;
        }
        if (getBottomSheetBehavior() == null) {
            return;
        }
        mBottomSheetBehavior.setPeekHeight(mPeekHeight);
    }
}
