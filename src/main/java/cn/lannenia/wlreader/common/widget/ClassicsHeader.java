/*
 * Pull-to-refresh header for SmartRefreshLayout that plays a Lottie animation each time a pull
 * begins. When given an extra view, it slides that view in after release and back out again. The
 * expand-view constructor first parks the view 33dp up. onReleased shows it and animates it down
 * into place, and animateInvisible then slides it up by its own height and hides it. Several
 * RefreshHeader callbacks are left empty.
 */
package cn.lannenia.wlreader.common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lannenia.wlreader.R;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class ClassicsHeader extends FrameLayout implements RefreshHeader {

    @BindView(R.id.animation_view)
    LottieAnimationView mAnimationView;
    /**
     * Optional view animated on release. It stays null with the other constructors, so the release
     * animation is skipped.
     */
    private View mExpandView;

    public ClassicsHeader(Context context) {
        this(context, (AttributeSet) null);
    }

    public ClassicsHeader(Context context, View expandView) {
        this(context, (AttributeSet) null);
        mExpandView = expandView;
        // Posted, so the move runs later on the UI thread rather than during construction.
        post(() -> mExpandView.animate().translationY(-DensityUtil.dp2px(33)));
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // The layout is inflated without a parent, so its root params are dropped and addView
        // gives it FrameLayout's default of match_parent in both directions. Binding runs against
        // the inflated view, so mAnimationView is set before addView.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_refresh_header, null);
        ButterKnife.bind(this, view);
        addView(view);
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int headHeight, int extendHeight) {

    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move down together with the content.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        if (null != mExpandView) {
            mExpandView.setVisibility(VISIBLE);
            // The view starts half transparent and, over 1000ms, fades to full alpha while sliding
            // back to its laid-out position. The slide-out starts only when that animation ends.
            mExpandView.setAlpha(0.5f);
            mExpandView.animate().translationY(0).alpha(1).setDuration(1000).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animateInvisible();
                }
            });
        }
    }


    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean isSuccess) {
        // Milliseconds the refresh layout waits after the refresh finishes before it closes the
        // header.
        return 500;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            case PullDownToRefresh:
                if (null != mAnimationView) {
                    // Resetting progress to 0 restarts the Lottie clip from its first frame on
                    // every new pull, even if a previous run stopped midway.
                    mAnimationView.setProgress(0);
                    mAnimationView.playAnimation();
                }
                break;
            default:
                break;
        }
    }

    private void animateInvisible() {
        if (null != mExpandView) {
            // Slides up by the view's current height at 0.5 alpha over 700ms, then sets GONE so
            // the view takes no space until the next release shows it again.
            mExpandView.animate().translationY(-mExpandView.getHeight()).alpha(0.5f).setDuration(700).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mExpandView.clearAnimation();
                    mExpandView.setVisibility(GONE);
                }
            });
        }
    }

}
