/*
 * Base for custom dialogs whose layout sits inside a vertical LinearLayout wrapper. The
 * constructor sets up a title-less, transparent, dimmed window. onCreate inflates the subclass
 * layout into the wrapper and binds it with ButterKnife. onAttachedToWindow then resizes the
 * wrapper from the width and height scales. Those scales are read only at attach time, so the
 * chained setters must be called before show.
 */
package cn.lannenia.wlreader.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.common.StatusBarUtil;
import cn.lannenia.wlreader.common.widget.animation.BaseViewAnimator;
import cn.lannenia.wlreader.common.widget.animation.BounceInAnimator;

public abstract class BaseDialog extends Dialog {
    /**
     * When true, the wrapper is installed at wrap-content size rather than screen width by usable
     * height; only onCreate reads it.
     */
    private boolean mIsPopupStyle;
    protected LinearLayout mLlControlHeight;
    protected DisplayMetrics mDisplayMetrics;
    /**
     * Screen height minus status bar height, in pixels, set in onCreate; every scaled height is
     * taken from it.
     */
    protected float mMaxHeight;
    protected Context mContext;
    protected float mWidthScale = 1f;
    /**
     * A height scale of 0 means wrap content, 1 uses mMaxHeight unchanged, and any other value
     * multiplies mMaxHeight.
     */
    protected float mHeightScale = 0;
    protected BaseViewAnimator baseViewAnimator;

    public BaseDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        setDialogTheme();
        mContext = context;
        setCanceledOnTouchOutside(true);
        baseViewAnimator = new BounceInAnimator();
        baseViewAnimator.setDuration(500);
    }

    public BaseDialog(Context context, boolean isPopupStyle) {
        this(context);
        mIsPopupStyle = isPopupStyle;
    }

    private void setDialogTheme() {
        // Window features must be requested before any content is set, which is why this runs from
        // the constructor and not from onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    protected Drawable cornerDrawable(int color, float radius) {
        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setCornerRadius(radius);
        shapeDrawable.setColor(color);
        return shapeDrawable;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setUiBeforeShow();

        int width;
        int height;
        if (mWidthScale == 0) {
            width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            // For example, a 1080-pixel-wide screen with the default scale 1 gives 1080, and scale
            // 0.8 gives 864.
            width = (int) (mDisplayMetrics.widthPixels * mWidthScale);
        }

        if (mHeightScale == 0) {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            // Example: heightPixels 2340 with a 60-pixel status bar gives mMaxHeight 2280, so
            // scale 0.5 yields 1140.
            height = (int) (mHeightScale == 1 ? mMaxHeight : mMaxHeight * mHeightScale);
        }
        // FrameLayout params are used because the content view is placed inside the window's
        // FrameLayout content frame.
        mLlControlHeight.setLayoutParams(new FrameLayout.LayoutParams(width, height));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent, so the layout root's own layout params are dropped and the
        // wrapper decides the size.
        View view = LayoutInflater.from(mContext).inflate(provideLayoutId(), null);
        setCancelable(true);
        mDisplayMetrics = mContext.getResources().getDisplayMetrics();
        mMaxHeight = mDisplayMetrics.heightPixels
                - StatusBarUtil.getStatusBarHeight(mContext);
        mLlControlHeight = new LinearLayout(mContext);
        mLlControlHeight.setOrientation(LinearLayout.VERTICAL);
        mLlControlHeight.addView(view);
        if (mIsPopupStyle) {
            setContentView(mLlControlHeight, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            setContentView(mLlControlHeight, new ViewGroup.LayoutParams(
                    mDisplayMetrics.widthPixels, (int) mMaxHeight));
        }
        // Taps that reach the wrapper and are not consumed by the inflated view dismiss the
        // dialog.
        mLlControlHeight.setOnClickListener(view1 -> dismiss());

        ButterKnife.bind(this, view);

        // Runs after binding, so subclass overrides can use the bound fields.
        initView();
    }

    protected void initView() {
    }

    public abstract int provideLayoutId();

    public abstract void setUiBeforeShow();

    public BaseDialog widthScale(float widthScale) {
        mWidthScale = widthScale;
        return this;
    }

    public BaseDialog heightScale(float heightScale) {
        mHeightScale = heightScale;
        return this;
    }
}
