/*
 * Adds scaling to the parent's color transition, so each title grows from mMinScale to full size
 * as its page is entered and shrinks back as it is left.
 */
package cn.lannenia.wlreader.module.message;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 顶部导航栏指示器动画
 */
public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    private float mMinScale = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int i, int i1, float enterPercent, boolean leftToRight) { // 实现大小缩放
        super.onEnter(i, i1, enterPercent, leftToRight);
        // With mMinScale 0.75 and enterPercent 0.5, scale is 0.75 + 0.25 × 0.5 = 0.875.
        setScaleX(mMinScale + (1.0f - mMinScale) * enterPercent);
        setScaleY(mMinScale + (1.0f - mMinScale) * enterPercent);
    }

    @Override
    public void onLeave(int i, int i1, float leavePercent, boolean leftToRight) { // 实现大小缩放
        super.onLeave(i, i1, leavePercent, leftToRight);
        // leavePercent 0 keeps scale 1.0, and 1 brings it down to mMinScale.
        setScaleX(1.0f + (mMinScale - 1.0f) * leavePercent);
        setScaleY(1.0f + (mMinScale - 1.0f) * leavePercent);
    }

    public float getMinScale() {
        return mMinScale;
    }

    /**
     * The value is not bounded.
     */
    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }

}
