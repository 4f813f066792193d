/*
 * Advances the frames with a main-looper Handler that reposts one runnable after each frame, so
 * frames change on the UI thread one duration apart. The constructor queues a start notice and
 * then the first frame, and the listener is read only when those posts run, so a listener set
 * after the constructor still hears the start. release sets a flag and clears the handler queue,
 * and both posted runnables check that flag before acting.
 */
package cn.lannenia.wlreader.module.message;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * Plays a list of drawables on an ImageView's background, one frame each duration milliseconds;
 * starts at once, and loops while repeat is set.
 */
public class FrameAnimation {
    /** Told when the frames start, end, begin again, or are paused. */
    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationRepeat();

        void onAnimationPause();
    }

    private final ImageView imageView;
    private final int[] frameRes;
    private final int duration;
    private final boolean repeat;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AnimationListener listener;
    private int index;
    private boolean released;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            // A frame already taken from the queue can still run after release, so this flag stops
            // it from drawing or reposting.
            if (released) {
                return;
            }
            // Reached after the last frame has shown for one duration: with three frames and 100
            // ms, frames show at 0, 100 and 200 ms and this check fires at 300 ms.
            if (index >= frameRes.length) {
                if (!repeat) {
                    if (listener != null) {
                        listener.onAnimationEnd();
                    }
                    return;
                }
                index = 0;
                if (listener != null) {
                    listener.onAnimationRepeat();
                }
            }
            // The post-increment shows the current frame and moves index to the next one that the
            // following run will show.
            imageView.setBackgroundResource(frameRes[index++]);
            handler.postDelayed(this, duration);
        }
    };

    public FrameAnimation(ImageView imageView, int[] frameRes, int duration, boolean repeat) {
        this.imageView = imageView;
        this.frameRes = frameRes;
        this.duration = duration;
        this.repeat = repeat;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!released && listener != null) {
                    listener.onAnimationStart();
                }
            }
        });
        handler.post(nextFrame);
    }

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

    /** Stops the frames for good. */
    public void release() {
        released = true;
        // Passing null removes every pending post on this handler, including the start notice if
        // it has not run yet.
        handler.removeCallbacksAndMessages(null);
    }
}
