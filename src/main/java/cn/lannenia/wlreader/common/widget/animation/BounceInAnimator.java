/*
 * Makes a view fade and grow in from 30% size, overshoot to 105%, dip to 90%, then settle at full
 * size.
 */
package cn.lannenia.wlreader.common.widget.animation;

import android.animation.ObjectAnimator;
import android.view.View;

public class BounceInAnimator extends BaseViewAnimator {
    static final float NORMAL_SCALE = 1.f;
    static final float MAX_SCALE = 1.05f;
    static final float MIN_SCALE = 0.9f;

    @Override
    public void prepare(View target) {
        // Keyframes are spaced evenly, so the view is fully opaque after the first of the three
        // steps while the scale is still bouncing.
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 0, 1.f, 1.f, 1.f),
                ObjectAnimator.ofFloat(target, "scaleX", 0.3f, MAX_SCALE, MIN_SCALE, NORMAL_SCALE),
                ObjectAnimator.ofFloat(target, "scaleY", 0.3f, MAX_SCALE, MIN_SCALE, NORMAL_SCALE)
        );
    }
}
