/*
 * Pager tab title that keeps its parent's color transition and also scales between full size and
 * mMinScale as the pager moves. It can also swap the typeface on select and deselect.
 */
package cn.lannenia.wlreader.common.widget;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 标题左右缩放
 */

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    private Typeface mTypeFace;
    /**
     * Smallest scale a fully unselected title shrinks to. A value of 1.0 turns scaling off.
     */
    private float mMinScale = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    public float getMinScale() {
        return mMinScale;
    }

    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }

    public void setTextStyle(Typeface typeface) {
        mTypeFace = typeface;
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Scales linearly from 1.0 at leavePercent 0 to mMinScale at 1. With 0.75 and 0.4, the
        // scale is 1 - 0.25 * 0.4 = 0.9.
        setScaleX(1.0f + (mMinScale - 1.0f) * leavePercent);
        setScaleY(1.0f + (mMinScale - 1.0f) * leavePercent);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Mirror of onLeave. With 0.75 and enterPercent 0.4, the scale is 0.75 + 0.25 * 0.4 =
        // 0.85.
        setScaleX(mMinScale + (1.0f - mMinScale) * enterPercent);
        setScaleY(mMinScale + (1.0f - mMinScale) * enterPercent);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        if (mTypeFace != null) {
            setTypeface(mTypeFace);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        // Resets to the default typeface only when a custom one was set, so titles without
        // setTextStyle keep their own typeface.
        if (mTypeFace != null) {
            setTypeface(Typeface.DEFAULT);
        }
    }
}
