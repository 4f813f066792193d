/*
 * Supplies a pull-to-refresh header for SmartRefreshLayout. It is a centered vertical LinearLayout
 * with a 44dp GIF above a 12sp label, and its minimum height is 80dp. The refresh layout drives it
 * through the RefreshHeader callbacks: onStateChanged and onFinish set the label text, and
 * onFinish also sets how long the header stays before returning. When built with a content view,
 * onReleased slides that view into place and fades it in, then fadeOutAndHide slides it up and
 * removes it from layout.
 */
package cn.lannenia.wlreader.module.smartrefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lannenia.wlreader.R;

import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import pl.droidsonroids.gif.GifImageView;

public class ClassicsHeader extends LinearLayout implements RefreshHeader {
    private TextView titleText;
    private ImageView gifView;

    public ClassicsHeader(Context context) {
        // Delegates so that all child views are built in one constructor.
        this(context, (AttributeSet) null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        // A default style attribute of 0 means no theme-level style is applied.
        super(context, attrs, 0);
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);
        titleText = new TextView(context);
        titleText.setTextColor(getResources().getColor(R.color.C8));
        titleText.setTextSize(12);
        gifView = new GifImageView(context);
        gifView.setImageResource(R.drawable.anim_classic_head);

        // The GIF is added before the label, so in the vertical layout it sits above the text.
        addView(gifView, DensityUtil.dp2px(44), DensityUtil.dp2px(44));
        addView(titleText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        setMinimumHeight(DensityUtil.dp2px(80));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move together with the content as it is pulled, rather than
        // staying fixed behind it.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
    }

    /**
     * Stays null unless the View-taking constructor is used, and onReleased checks for that before
     * animating.
     */
    private View contentView;

    /**
     * The content view starts shifted up by 33dp. Each release slides it back to 0 and then
     * hides it again.
     */
    public ClassicsHeader(Context context, View contentView) {
        this(context, (AttributeSet) null);
        this.contentView = contentView;
        // post defers the offset until the header's message queue runs, and the animation uses the
        // default duration.
        post(() -> contentView.animate().translationY(-DensityUtil.dp2px(33)));
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        AbsNimLog.i("ClassicsHeader", "onReleasedheight, " + height + " maxDragHeight, " + maxDragHeight);
        // Headers built from a plain Context skip the whole release animation.
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setAlpha(0.5f);
            // setListener replaces the view animator's single listener, so each stage installs its
            // own chained step.
            contentView.animate().translationY(0).alpha(1).setDuration(1000).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    fadeOutAndHide();
                }
            });
        }
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    /**
     * Slides the view up by its full height, measured at call time, and dims it to half alpha over
     * 700ms. For example, a 120px-tall view ends at translationY -120. It is only reached from the
     * release animation's end, so contentView is non-null here.
     */
    private void fadeOutAndHide() {
        contentView.animate().translationY(-contentView.getHeight()).alpha(0.5f).setDuration(700).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                contentView.clearAnimation();
                // GONE frees its layout space, and the next onReleased sets it VISIBLE again.
                contentView.setVisibility(GONE);
            }
        });
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int extendHeight) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        if (success) {
            titleText.setText("刷新完成");
        } else {
            titleText.setText("刷新失败");
        }
        return 500; // 延迟500毫秒之后再弹回
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

        // Other states leave the text unchanged, so the completion or failure label from onFinish
        // stays visible while the header returns.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                titleText.setText("下拉刷新");
                break;
            case Refreshing:
                titleText.setText("正在刷新");
                break;
            case ReleaseToRefresh:
                titleText.setText("释放刷新");
                break;
        }
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {

    }


}
