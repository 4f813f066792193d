package cn.lannenia.wlreader.basecomponent.common;

import android.view.View;

/** Shows or hides a drop-down popup: its dim background fades and its content slides from the top. */
public class PopupAnimator {
    private static final long DURATION = 200;

    /** Told when a hide animation has ended. */
    public interface AnimationEndListener {
        void animEnd();
    }

    public static void playAnimation(boolean show, View background, View content, final AnimationEndListener listener) {
        float height = content.getHeight() > 0 ? content.getHeight() : content.getResources().getDisplayMetrics().heightPixels / 2f;
        if (show) {
            background.setAlpha(0f);
            content.setTranslationY(-height);
            background.animate().alpha(1f).setDuration(DURATION);
            content.animate().translationY(0f).setDuration(DURATION).withEndAction(null);
        } else {
            background.animate().alpha(0f).setDuration(DURATION);
            content.animate().translationY(-height).setDuration(DURATION).withEndAction(() -> {
                if (listener != null) {
                    listener.animEnd();
                }
            });
        }
    }
}
