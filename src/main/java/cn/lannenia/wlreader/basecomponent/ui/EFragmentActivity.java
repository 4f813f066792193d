/*
 * Base activity that every subclass screen builds on: it adds the swipe-back gesture, status-bar
 * colouring, deep-link library lifecycle hooks, usage statistics, a shared activity-stack registry
 * and a permission request flow. Permissions go out through requiredPermisson, come back through
 * onActivityResult under REQUEST_CODE, and end in onPermissionChecked. Subclasses change behaviour
 * by overriding isTranslucentStatus, isUseGestureView and onPermissionChecked. RxJava
 * subscriptions added to mCompositeDisposable are cleared when the activity is destroyed.
 */
package cn.lannenia.wlreader.basecomponent.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;
import cn.ralvitor.logger.Logger;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.common.MLog;
import cn.lannenia.wlreader.basecomponent.common.StatusBarUtil;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.permission.PermissionsActivity;
import cn.lannenia.wlreader.basecomponent.statistic.ThirdStatistic;
import cn.lannenia.wlreader.common.widget.dialog.DialogMaker;
import cn.lannenia.wlreader.module.main.ui.MainHomeActivity;
import cn.lannenia.wlreader.module.mine.ui.LoginActivity;
import cn.lannenia.wlreader.utils.LoginUtils;

import com.microquation.linkedme.android.LinkedME;
import com.lannenia.baselib.help.ActivityStackHelp;

import io.reactivex.disposables.CompositeDisposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 集成沉浸式状况栏及手势导航抽屉效果
 */
public abstract class EFragmentActivity extends FragmentActivity implements
        BGASwipeBackHelper.Delegate {
    /**
     * Created in onCreate, so it is null before that; onBackPressed and the swipe callbacks depend
     * on onCreate having run.
     */
    protected BGASwipeBackHelper mSwipeBackHelper;

    /**
     * Subclasses add their subscriptions here; clear() in onDestroy disposes every one of them and
     * leaves the container reusable.
     */
    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    private void initSwipeBackFinish() {
        // This activity is both the host and the delegate, so the helper calls isSupportSwipeBack
        // and the onSwipeBackLayout callbacks below.
        mSwipeBackHelper = new BGASwipeBackHelper(this, this);
        // 设置滑动返回是否可用
        mSwipeBackHelper.setSwipeBackEnable(true);
        // 设置是否仅仅跟踪左侧边缘的滑动返回
        mSwipeBackHelper.setIsOnlyTrackingLeftEdge(true);
        // 设置是否是微信滑动返回样式
        mSwipeBackHelper.setIsWeChatStyle(true);
        // 设置阴影资源 id
        mSwipeBackHelper.setShadowResId(R.drawable.bga_sbl_shadow);
        // 设置是否显示滑动返回的阴影效果
        mSwipeBackHelper.setIsNeedShowShadow(true);
        // 设置阴影区域的透明度是否根据滑动的距离渐变
        mSwipeBackHelper.setIsShadowAlphaGradient(true);
        // 设置触发释放后自动滑动返回的阈值
        mSwipeBackHelper.setSwipeBackThreshold(0.3f);
        // 设置底部导航条是否悬浮在内容上
        mSwipeBackHelper.setIsNavigationBarOverlap(false);
    }

    /**
     * 获取默认状态栏颜色
     *
     * @return
     */
    public int getDefaultStatusBarColor() {
        // Used by setContentView only when the status bar is not translucent; override to change
        // the default.
        return getResources().getColor(R.color.white);
    }

    /**
     * 隐藏进度框
     */
    public void hideProgress() {
        DialogMaker.dismissProgressDialog();
    }

    /**
     * The same code is sent by requiredPermisson and matched in onActivityResult, so any result
     * carrying it is treated as a permission result.
     */
    public static int REQUEST_CODE = 9999;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            // Only an explicit PERMISSIONS_DENIED counts as refusal; every other result code,
            // including a cancelled one, reports true.
            if (resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
                UtilsManager.toast(getApplicationContext(), "缺少权限, 可能会影响 鲤读小说 正常使用");
                onPermissionChecked(false);
            } else {
                onPermissionChecked(true);
            }
        }
    }

    /**
     * 权限请求完成回调
     *
     * @param result
     */
    protected void onPermissionChecked(boolean result) {

    }

    @Override
    public void onBackPressed() {
        // 正在滑动返回的时候取消返回按钮事件
        if (mSwipeBackHelper.isSliding()) {
            return;
        }
        mSwipeBackHelper.backward();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before anything touches mSwipeBackHelper.
        initSwipeBackFinish();

        LinkedME.getInstance().onLMCreated(this);
        // Translucency is applied right after super.onCreate, before the subclass inflates its
        // content.
        if (isTranslucentStatus()) {
            StatusBarUtil.setTranslucentStatus(this);
        }

        // The stack holds a weak reference so it never keeps this activity alive; the same
        // reference object is passed to removeActivity, so it has to stay in the field.
        mReference = new WeakReference<>(this);
        ActivityStackHelp.getInstance().addActivity(mReference);
    }

    @Override
    protected void onDestroy() {
        LinkedME.getInstance().onLMDestoryed(this);
        Logger.d(this + " on destroy, activity stack size " + ActivityStackHelp.getInstance().getActivityStackSize());
        // The count still includes this activity because removal happens later. Example: a screen
        // opened alone from a link has stack size 1, so the home screen is started in a new task
        // rather than leaving the app with no screen.
        if (!(this instanceof MainHomeActivity) && !(this instanceof LoginActivity) && ActivityStackHelp.getInstance().getActivityStackSize() <= 1) {
            Intent intent = new Intent(this, MainHomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        // Removal must follow the size check above, or the check would be off by one.
        ActivityStackHelp.getInstance().removeActivity(mReference);
        mCompositeDisposable.clear();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // must store the new intent unless getIntent() will return the old one
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        LinkedME.getInstance().onLMPaused(this);
        ThirdStatistic.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The link library resumes before super, while the statistics call runs after it; onPause
        // uses the reverse order.
        LinkedME.getInstance().onLMResumed(this);
        super.onResume();
        ThirdStatistic.onResume(this);
    }

    @Override
    protected void onStart() {
        LinkedME.getInstance().onLMStarted(this);
        // For a user who is not logged in, a jump constraint is registered with the link library
        // before the activity starts.
        if (!LoginUtils.isLogin(getApplicationContext())) {
            LinkedME.getInstance().addJumpConstraint();
        }
        super.onStart();
        // getIntent returns the latest intent here because onNewIntent stores it with setIntent.
        Uri mUri = getIntent().getData();
        if (mUri != null) {
            MLog.d("魔窗: " + mUri);
        }
    }

    @Override
    protected void onStop() {
        LinkedME.getInstance().onLMStoped(this);
        super.onStop();
        Log.i("LinkedME", "onStop: " + this.getClass().getSimpleName());
    }

    @Override
    public void onSwipeBackLayoutCancel() {

    }

    @Override
    public void onSwipeBackLayoutExecuted() {
        // Runs once the gesture passes the release threshold and finishes the activity through the
        // helper.
        mSwipeBackHelper.swipeBackward();
    }

    @Override
    public void onSwipeBackLayoutSlide(float slideOffset) {
    }

    /**
     * Only permissions not yet granted are requested. Example: given camera and storage with
     * camera already granted, only storage goes to PermissionsActivity. An empty array, or an API
     * level below 23 where permissions are granted at install, reports true at once.
     */
    public void requiredPermisson(String[] permissions) {
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> needReqestList = new ArrayList<String>();
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(getApplicationContext(), p) != PackageManager.PERMISSION_GRANTED) {
                    needReqestList.add(p);
                }
            }
            if (needReqestList.size() > 0) {
                String[] requestPermisssions = new String[needReqestList.size()];
                needReqestList.toArray(requestPermisssions);
                PermissionsActivity.startActivityForResult(this, REQUEST_CODE, requestPermisssions);
            } else {
                onPermissionChecked(true);
            }
        } else {
            onPermissionChecked(true);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after super so the window exists; translucent screens keep the colour set in
        // onCreate.
        if (!isTranslucentStatus()) {
            setStatusBarColor(getDefaultStatusBarColor());
        }
    }

    /**
     * 修改状态栏颜色
     *
     * @param color
     */
    public void setStatusBarColor(int color) {
        // Applies only on API 21 and later and for every brand but one. If dark status-bar icons
        // cannot be set, opaque black is used instead of the requested colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && !"Huawei".equals(Build.BRAND)) {
            if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
                StatusBarUtil.setStatusBarColor(this, 0xff000000);
            } else {
                StatusBarUtil.setStatusBarColor(this, color);
            }
        }
    }

    /**
     * 设置主题
     *
     * @param parent
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setTheme(ViewGroup parent) {
        // Same as setTranslucentTheme.
        setTranslucentTheme(parent);
    }

    /**
     * 设置沉浸式状态
     *
     * @param parent
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setTranslucentTheme(ViewGroup parent) {
        if (isTranslucentStatus()) {
            // In translucent mode this pads the parent so its content sits below the status bar;
            // otherwise nothing changes.
            parent.setFitsSystemWindows(true);
            parent.setClipToPadding(true);
        }
    }

    /**
     * Assigned in onCreate and used again in onDestroy.
     */
    private WeakReference<Activity> mReference;

    /**
     * 显示进度
     */
    public void showProgress() {
        // Shown with an empty message.
        DialogMaker.showProgressDialog(this, "");
    }

    /**
     * 显示Toast
     *
     * @param msg
     */
    public void showToast(@NonNull String msg) {
        UtilsManager.toast(this, msg);
    }

    /**
     * 显示Toast
     *
     * @param resId
     */
    public void showToast(@StringRes int resId) {
        UtilsManager.toast(this, resId);
    }

    @Override
    public boolean isSupportSwipeBack() {
        // Override isUseGestureView to turn swipe-back off for a screen.
        return isUseGestureView();
    }

    /**
     * Older name of {@link #isSupportSwipeBack()}: whether the swipe-back gesture is on.
     */
    public boolean isUseGestureView() {
        return true;
    }

    protected boolean isTranslucentStatus() {
        // A subclass that returns true gets a translucent status bar in onCreate and skips the
        // default colour.
        return false;
    }
}
