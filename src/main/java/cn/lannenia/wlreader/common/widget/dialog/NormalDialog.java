/*
 * Confirmation dialog with a title, content and one or two buttons, set up through chained setters
 * before show. It uses a fixed layout placed inside a vertical LinearLayout wrapper. Sizing works
 * like BaseDialog, but the default width scale is 0.8. onCreate inflates and binds the views.
 * onAttachedToWindow copies the stored texts and colour into them, starts the animator and resizes
 * the wrapper. Each button dismisses the dialog and then calls its listener.
 */
package cn.lannenia.wlreader.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.common.StatusBarUtil;
import cn.lannenia.wlreader.common.widget.animation.BaseViewAnimator;
import cn.lannenia.wlreader.common.widget.animation.BounceInAnimator;

import com.scwang.smartrefresh.layout.util.DensityUtil;

public class NormalDialog extends Dialog {
    @BindView(R.id.title)
    TextView mTitleText;
    @BindView(R.id.content)
    TextView mContentText;
    @BindView(R.id.btn_left)
    Button mLeftBtn;
    @BindView(R.id.btn_right)
    Button mRightBtn;
    @BindView(R.id.container_layout)
    ConstraintLayout container;

    /**
     * Default width is 80 percent of the screen; 0 switches to wrap content.
     */
    private float mWidthScale = 0.8f;
    private float mHeightScale = 0;
    private float mMaxHeight;
    private String mTitle;
    private String mContent;
    private String mLeftBtnText;
    private String mRightBtnText;
    /**
     * A value of 0 counts as unset, so the layout's text colour stays.
     */
    private int mContentTextColor;
    private OnBtnClickListener mOnLeftBtnClick;
    private OnBtnClickListener mOnRightBtnClick;
    protected LinearLayout mLlControlHeight;
    private DisplayMetrics mDisplayMetrics;
    private Context mContext;
    private BaseViewAnimator baseViewAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent, so the wrapper's layout params decide the size, not those of
        // the layout root.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_normal_layout, null);
        setCancelable(true);
        mDisplayMetrics = mContext.getResources().getDisplayMetrics();
        mMaxHeight = mDisplayMetrics.heightPixels
                - StatusBarUtil.getStatusBarHeight(mContext);
        mLlControlHeight = new LinearLayout(mContext);
        mLlControlHeight.setOrientation(LinearLayout.VERTICAL);
        mLlControlHeight.addView(view);
        setContentView(mLlControlHeight, new ViewGroup.LayoutParams(
                mDisplayMetrics.widthPixels, (int) mMaxHeight));
        // Binds the fields and click handlers against the inflated view; it must run before
        // attach, where setUiBeforeShow uses them.
        ButterKnife.bind(this, view);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Values given through the setters are copied into the views here, so changes made after
        // the dialog is attached do not show.
        setUiBeforeShow();
        baseViewAnimator.start();
        int width;
        int height;
        if (mWidthScale == 0) {
            width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            width = (int) (mDisplayMetrics.widthPixels * mWidthScale);
        }

        if (mHeightScale == 0) {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            // Example: heightPixels 2340 with a 60-pixel status bar gives mMaxHeight 2280; scale
            // 0.5 gives 1140, and scale 1 gives the full 2280.
            height = (int) (mHeightScale == 1 ? mMaxHeight : mMaxHeight * mHeightScale);
        }
        // FrameLayout params match the content frame that holds the wrapper.
        mLlControlHeight.setLayoutParams(new FrameLayout.LayoutParams(width, height));
    }

    public NormalDialog(@NonNull Context context) {
        super(context);
        setDialogTheme();
        mContext = context;
        setCanceledOnTouchOutside(true);
        baseViewAnimator = new BounceInAnimator();
        baseViewAnimator.setDuration(500);
    }


    private void setDialogTheme() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    private Drawable cornerDrawable(int color, float radius) {
        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setCornerRadius(radius);
        shapeDrawable.setColor(color);
        return shapeDrawable;
    }

    private void setUiBeforeShow() {
        int radius = DensityUtil.dp2px(5);
        // White background with 5dp rounded corners, converted to pixels for the current density.
        container.setBackground(cornerDrawable(Color.parseColor("#ffffff"), radius));
        // The title and content are shown only when text was given; otherwise the views keep the
        // visibility the layout sets.
        if (!TextUtils.isEmpty(mTitle)) {
            mTitleText.setText(mTitle);
            mTitleText.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(mContent)) {
            mContentText.setText(mContent);
            mContentText.setVisibility(View.VISIBLE);
        }

        if (mContentTextColor != 0) {
            mContentText.setTextColor(mContentTextColor);
        }

        if (!TextUtils.isEmpty(mLeftBtnText)) {
            mLeftBtn.setText(mLeftBtnText );
        }

        if (!TextUtils.isEmpty(mRightBtnText)) {
            mRightBtn.setText(mRightBtnText );
        }
    }

    /******************************具体业务调用接口区域*****Start************************************************/
    public NormalDialog widthScale(float widthScale) {
        mWidthScale = widthScale;
        return this;
    }

    public NormalDialog heightScale(float heightScale){
        mHeightScale = heightScale;
        return this;
    }

    public NormalDialog title(String title) {
        mTitle = title;
        return this;
    }

    public NormalDialog content(String content) {
        mContent = content;
        return this;
    }

    public NormalDialog contentColor(int color) {
        mContentTextColor = color;
        return this;
    }

    public NormalDialog btnText(String... btnTexts) {
        // One text goes to the right button and two texts fill left then right; any other count
        // throws IllegalStateException.
        if (btnTexts.length < 1 || btnTexts.length > 2) {
            throw new IllegalStateException(" range of param btnTexts length is [1,2]!");
        }
        if (btnTexts.length == 1) {
            mRightBtnText = btnTexts[0];
        } else if (btnTexts.length == 2) {
            mLeftBtnText = btnTexts[0];
            mRightBtnText = btnTexts[1];
        }

        return this;
    }

    public NormalDialog setOnBtnClickListener(OnBtnClickListener... onBtnClickLineners) {
        // Same mapping as btnText, but any other count is silently ignored and leaves the
        // listeners unchanged.
        if (onBtnClickLineners.length == 1) {
            mOnRightBtnClick = onBtnClickLineners[0];
        } else if (onBtnClickLineners.length == 2) {
            mOnLeftBtnClick = onBtnClickLineners[0];
            mOnRightBtnClick = onBtnClickLineners[1];
        }

        return this;
    }

    @OnClick(R.id.btn_left)
    void onLeftBtnClick() {
        // The dialog is dismissed before the callback runs, so the listener always sees it already
        // closing.
        dismiss();
        if (mOnLeftBtnClick != null){
            mOnLeftBtnClick.onBtnClick();
        }
    }

    @OnClick(R.id.btn_right)
    void onRightBtnClick() {
        dismiss();
        if (mOnRightBtnClick != null) {
            mOnRightBtnClick.onBtnClick();
        }
    }

    /**
     * Callback for a button tap; it takes no arguments.
     */
    public interface OnBtnClickListener {
        void onBtnClick();
    }

}
