package cn.lannenia.wlreader.common.widget.animation;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * Base of the dialog entrance animations: a subclass adds its animators for a target view to
 * the shared AnimatorSet in prepare(View); start() plays them all with the set duration.
 */
public abstract class BaseViewAnimator {

    public static final long DURATION = 1000;

    private final AnimatorSet mAnimatorSet = new AnimatorSet();
    private long mDuration = DURATION;

    /**
     * Adds the animators for target to getAnimatorAgent().
     */
    public abstract void prepare(View target);

    public AnimatorSet getAnimatorAgent() {
        return mAnimatorSet;
    }

    public BaseViewAnimator setDuration(long duration) {
        mDuration = duration;
        return this;
    }

    /**
     * Plays what prepare(View) has added; with nothing added, nothing moves.
     */
    public void start() {
        mAnimatorSet.setDuration(mDuration);
        mAnimatorSet.start();
    }
}
