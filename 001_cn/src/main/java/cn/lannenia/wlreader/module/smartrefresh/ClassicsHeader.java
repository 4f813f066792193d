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
import com.scwang.smartrefresh.layout.a.g_2;
import com.scwang.smartrefresh.layout.a.i_2;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.b.c_2;
import com.scwang.smartrefresh.layout.e.b_2;

import pl.droidsonroids.gif.GifImageView;

/**
 * Pull-to-refresh header that shows an animated image above a status line, centred vertically. If
 * it is built with a content view, that view also slides in and out around each release.
 */
public class ClassicsHeader extends LinearLayout implements g_2 {
    private TextView titleText;
    private ImageView gifView;

    public ClassicsHeader(Context context) {
        this(context, (AttributeSet) null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);
        titleText = new TextView(context);
        titleText.setTextColor(getResources().getColor(R.color.C8));
        titleText.setTextSize(12);
        gifView = new GifImageView(context);
        gifView.setImageResource(R.drawable.anim_classic_head);

        // The image is added first so it sits above the title in the vertical layout.
        addView(gifView, b_2.b(44), b_2.b(44));
        addView(titleText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        setMinimumHeight(b_2.b(80));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public c_2 a() {
        return c_2.Translate;
    }

    @Override
    public void a(boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
    }

    private View contentView;

    /**
     * The content view starts shifted up by b_2.b(33). Each release slides it back to 0 and then
     * hides it again.
     */
    public ClassicsHeader(Context context, View contentView) {
        this(context, (AttributeSet) null);
        this.contentView = contentView;
        // This is posted rather than run here, so the animation starts from the view's queue after
        // construction has finished.
        post(() -> contentView.animate().translationY(-b_2.b(33)));
    }

    @Override
    public void b(j refreshLayout, int height, int maxDragHeight) {
        AbsNimLog.i("ClassicsHeader", "onReleasedheight, " + height + " maxDragHeight, " + maxDragHeight);
        // With the two-argument constructors contentView is null, so a release only logs.
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setAlpha(0.5f);
            // The view enters at half opacity and settles over 1000 ms. fadeOutAndHide then adds
            // 700 ms, about 1.7 s in all.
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
    public void a(j refreshLayout, int height, int maxDragHeight) {

    }

    private void fadeOutAndHide() {
        // setListener replaces the listener the release animation left on this animator. Without
        // that, this animation's end would call fadeOutAndHide again. The method is only reached
        // from that listener, so contentView is non-null. The view slides up by its own measured
        // height.
        contentView.animate().translationY(-contentView.getHeight()).alpha(0.5f).setDuration(700).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                contentView.clearAnimation();
                contentView.setVisibility(GONE);
            }
        });
    }

    @Override
    public void a(float percent, int offset, int extendHeight) {
    }

    @Override
    public boolean b() {
        return false;
    }

    /**
     * The title shows the outcome. The returned 500 is the delay before the header springs back.
     */
    @Override
    public int a(j refreshLayout, boolean success) {
        if (success) {
            titleText.setText("刷新完成");
        } else {
            titleText.setText("刷新失败");
        }
        return 500; // 延迟500毫秒之后再弹回
    }

    @Override
    public void a(int... colors) {
    }

    @Override
    public void a(j refreshLayout, com.scwang.smartrefresh.layout.b.b_2 oldState, com.scwang.smartrefresh.layout.b.b_2 newState) {

        // States not listed leave the title unchanged, so the finished or failed text stays until
        // a listed state arrives.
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
    public void a(i_2 kernel, int height, int extendHeight) {

    }


}
