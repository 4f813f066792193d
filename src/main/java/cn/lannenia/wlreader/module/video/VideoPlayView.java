/*
 * Wraps the player's VideoView and stacks a thumbnail, a bottom cover, a progress bar, a loading
 * line and a centred pause icon over the video surface. ExoPlayer analytics callbacks decide
 * whether the loading line or the progress bar shows and when the thumbnail hides. start and
 * restart begin a loop that refreshes the progress bar every 200ms, and stopPlayback and release
 * cancel it through the shared delayedTasks handler. Player-side callbacks hop to the main thread
 * before touching views or notifying the PlayStateListener, and controlsLocked silences all
 * progress and loading UI changes.
 */
package cn.lannenia.wlreader.module.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.ApplicationManager;
import cn.lannenia.wlreader.module.ImageLoader;
import cn.lannenia.wlreader.module.ImageRequest;
import cn.lannenia.wlreader.module.util.DelayedTaskHandler;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import video.movieous.droid.player.listener.OnCompletionListener;
import video.movieous.droid.player.listener.OnPreparedListener;
import video.movieous.droid.player.ui.widget.VideoView;

/**
 * 视频播放
 */

public class VideoPlayView extends VideoView
        implements OnPreparedListener, OnCompletionListener, AnalyticsListener {

    public static String TAG = VideoPlayView.class.getSimpleName();

    private Context context;
    private View coverView;

    private ImageView thumbnail, pauseIcon;
    private ProgressBar progressBar;
    private VideoLoadingView loadingView;
    /**
     * Every progress and loading helper returns early while controlsLocked is set; notifyEnabled
     * gates the listener callbacks and the pause icon.
     */
    private boolean progressHidden, controlsLocked, notifyEnabled = true;

    private Animation pauseAnimation;

    /**
     * Owns the pending progress refresh tasks, so removing its callbacks stops the refresh loop.
     */
    private DelayedTaskHandler delayedTasks;
    private Runnable progressUpdater;
    private PlayStateListener stateListener;
    private ErrorListener errorListener;
    private ReadyListener readyListener;
    private boolean isReady;

    /**
     * Reuses one lazily created Runnable; together with updateProgress this forms a loop posted
     * every 200ms until controlsLocked is set or the callbacks are removed.
     */
    private void scheduleProgressUpdate() {
        if (controlsLocked) return;
        if (progressUpdater == null) {
            progressUpdater = () -> updateProgress();
        }
        delayedTasks.postDelayed(progressUpdater, 200L);
    }


    /**
     * 同步进度
     */
    private void updateProgress() {
        if (controlsLocked) return;
        progressBar.setMax((int) getDuration());
        progressBar.setProgress((int) getCurrentPosition());
        // Buffered position is the buffer percentage scaled to the duration: 50% of a 60000ms clip
        // gives 30000.
        progressBar.setSecondaryProgress((int) ((getBufferPercentage() * .01f) * getDuration()));
        scheduleProgressUpdate();
    }


    /**
     * Children are added in this order, so each later overlay draws above the earlier ones, with
     * the pause icon on top.
     */
    private void init(Context context) {
        this.context = context;
        // Registers this view for the analytics callbacks that drive the loading, progress and
        // thumbnail logic below.
        addAnalyticsListener(this);
        // Goes through the override below, which installs the looping completion listener because
        // notifyEnabled is already true at this point.
        setRepeatMode(2);
        setHandleAudioFocus(false);
        delayedTasks = new DelayedTaskHandler();

        thumbnail = new ImageView(context);
        thumbnail.setVisibility(GONE);
        RelativeLayout.LayoutParams thumbnailParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(thumbnail, thumbnailParams);

        coverView = new View(context);
        coverView.setBackgroundResource(R.drawable.shape_video_cover);
        // A 278dp strip anchored to the bottom, behind the progress bar and loading line.
        RelativeLayout.LayoutParams coverParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(278));
        coverParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(coverView, coverParams);

        // Inflating with a null parent drops the XML root's layout params, so the params built
        // below decide size and margins.
        progressBar = (ProgressBar) LayoutInflater.from(VideoPlayView.this.context).inflate(R.layout.view_video_progress, null);
        RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(2));
        progressBarParams.bottomMargin = DensityUtil.dp2px(8);
        progressBarParams.leftMargin = DensityUtil.dp2px(14);
        progressBarParams.rightMargin = DensityUtil.dp2px(14);
        progressBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(progressBar, progressBarParams);

        loadingView = new VideoLoadingView(VideoPlayView.this.context);
        // Same size and margins as the progress bar, so the two share one strip and showLoading
        // and showProgress swap between them.
        RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(2));
        loadingParams.bottomMargin = DensityUtil.dp2px(8);
        loadingParams.leftMargin = DensityUtil.dp2px(14);
        loadingParams.rightMargin = DensityUtil.dp2px(14);
        loadingParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(loadingView, loadingParams);
        loadingView.setVisibility(GONE);

        pauseIcon = new ImageView(VideoPlayView.this.context);
        pauseIcon.setImageResource(R.drawable.ic_big_play);
        pauseIcon.setVisibility(GONE);
        RelativeLayout.LayoutParams pauseIconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        pauseIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(pauseIcon, pauseIconParams);
        // Loaded once and replayed on every pause.
        pauseAnimation = AnimationUtils.loadAnimation(ApplicationManager.appContext, R.anim.translate_up2down);
    }

    /**
     * Swaps the loading line for the progress bar and stops the line's frame loop so it no longer
     * redraws while hidden.
     */
    private void showProgress() {
        if (controlsLocked) return;
        if (progressHidden) {
            loadingView.setVisibility(GONE);
            progressBar.setVisibility(GONE);
            return;
        }
        loadingView.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        loadingView.setAnimating(false);
    }

    /**
     * Clears the bar back to zero against the current duration, so a later start does not briefly
     * show stale progress.
     */
    private void resetProgress() {
        if (controlsLocked) return;
        if (progressHidden) {
            progressBar.setVisibility(GONE);
            return;
        }
        progressBar.setMax((int) getDuration());
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
    }

    private void showLoading() {
        if (controlsLocked) return;
        if (progressHidden) {
            loadingView.setVisibility(GONE);
            progressBar.setVisibility(GONE);
            return;
        }
        loadingView.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        loadingView.setAnimating(true);
    }

    /**
     * Locking hides the overlays immediately, but unlocking re-shows nothing here; the bar and
     * loading line return only on the next state callback.
     */
    public void setLocked(boolean locked) {
        this.controlsLocked = locked;
        if (controlsLocked) {
            coverView.setVisibility(GONE);
            progressBar.setVisibility(GONE);
            loadingView.setVisibility(GONE);
        }
    }

    @Override
    public void pause() {
        super.pause();
        // Pause can be called off the main thread, so icon and listener work are posted there.
        ApplicationManager.runOnMainThread(() -> {
            if (notifyEnabled) {
                pauseIcon.setVisibility(VISIBLE);
                try {
                    pauseIcon.startAnimation(pauseAnimation);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (stateListener != null) {
                    stateListener.onVideoPause();
                }
            }
        });

    }

    /**
     * Drops pending progress refreshes so the loop does not poll a released player.
     */
    @Override
    public void release() {
        super.release();
        if (delayedTasks != null) {
            delayedTasks.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean restart() {
        ApplicationManager.runOnMainThread(() -> {
            if (notifyEnabled) {
                if (stateListener != null) {
                    stateListener.onVideoStart();
                }
            }
            pauseIcon.setVisibility(GONE);

            if (controlsLocked) return;
            // Posts first and then waits 200ms, so the first bar refresh comes after a short
            // delay.
            delayedTasks.post(() -> scheduleProgressUpdate());
        });
        return super.restart();
    }

    @Override
    public void start() {
        super.start();
        ApplicationManager.runOnMainThread(() -> {
            if (notifyEnabled) {
                if (stateListener != null) {
                    stateListener.onVideoStart();
                }
            }
            pauseIcon.setVisibility(GONE);

            if (controlsLocked) return;
            // Clearing before posting keeps only one refresh loop alive across repeated starts.
            delayedTasks.removeCallbacksAndMessages(null);
            delayedTasks.post(() -> scheduleProgressUpdate());
        });
    }

    @Override
    public void stopPlayback() {
        ApplicationManager.runOnMainThread(() -> {
            resetProgress();
            delayedTasks.removeCallbacksAndMessages(null);
            // Shows the thumbnail again so it covers the surface once playback stops.
            thumbnail.setVisibility(VISIBLE);
            if (notifyEnabled) {
                if (stateListener != null) {
                    stateListener.onVideoStop();
                }
            }
        });
        super.stopPlayback();
    }

    @Override
    public void onPrepared() {
        Log.i(TAG, "onPrepared");
        // Marks readiness after preparation; onPlayerStateChanged may later reset it.
        isReady = true;
    }

    @Override
    public void onCompletion() {
        ApplicationManager.runOnMainThread(() -> {
            if (notifyEnabled) {
                if (stateListener != null) {
                    stateListener.onVideoComplete();
                }

                // Starting again after completion makes playback loop while notifications are on.
                restart();
            }
        });
    }


    public VideoPlayView(Context context) {
        this(context, null);
    }

    public VideoPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
        // Registered after init so the overlays already exist when preparation is reported.
        setOnPreparedListener(this);
    }

    /**
     * notifyEnabled is checked only when this is called, so the completion listener it installs,
     * or its removal, stays in place even if the flag changes later.
     */
    @Override
    public void setRepeatMode(int mode) {
        super.setRepeatMode(mode);
        if (notifyEnabled) {
            setOnCompletionListener(() -> {
                ApplicationManager.runOnMainThread(() -> {
                    if (stateListener != null) {
                        stateListener.onVideoComplete();
                    }
                    restart();
                });
            });
        }else{
            setOnCompletionListener(null);
        }
    }

    /**
     * String concatenation turns a null URL into the text "null" rather than passing null to the
     * loader; the placeholder shows while loading and on failure.
     */
    public void loadThumbnail(String thumbnailUrl, ImageView.ScaleType scaleType, boolean isBack) {
        ImageRequest<Bitmap> builder = ImageLoader.with(ApplicationManager.appContext)
                .asBitmap()
                .load(""+thumbnailUrl);
        builder.placeholder(R.drawable.iv_place_holder_small);
        builder.error(R.drawable.iv_place_holder_small);
        builder.into(thumbnail);
        thumbnail.setScaleType(scaleType);
        thumbnail.setVisibility(VISIBLE);
    }

    /**
     * 监听视频是否准备好播放
     */
    @Override
    public void onPlayerStateChanged(AnalyticsListener.EventTime eventTime, boolean playWhenReady, int playbackState) {
        ApplicationManager.runOnMainThread(() -> {
            // Ready only in playback state 3 and when the event's realtime stamp is above 500ms;
            // any other state clears isReady.
            isReady = (eventTime.realtimeMs > 500) && (playbackState == 3);
            Log.i(TAG, "isReadyPlay, "+playbackState);

            if (readyListener != null) {
                readyListener.onReadyChanged(isReady);
            }

            // The ready listener is told even when locked; only the overlay swap is skipped.
            if (controlsLocked) return;
            // 2: buffering
            if (playbackState == 2) {
                showLoading();
            } else {
                showProgress();
            }
        });
    }

    @Override
    public void onPlayerError(AnalyticsListener.EventTime eventTime, ExoPlaybackException error) {
        ApplicationManager.runOnMainThread(()->{
            // Only errors whose message contains "403" reach the error listener; all others are
            // ignored here.
            if (error != null && error.getMessage().contains("403")) {
                if (errorListener != null) {
                    errorListener.onAuthFailed();
                }
            }
        });
    }

    /**
     * 开始播放
     */
    @Override
    public void onRenderedFirstFrame(AnalyticsListener.EventTime eventTime, Object output, long renderTimeMs) {
        ApplicationManager.runOnMainThread(() -> {
            // The thumbnail stays up until a frame is actually rendered, which hides the empty
            // surface during loading.
            thumbnail.setVisibility(GONE);
        });
    }

    public void setStateListener(PlayStateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * Receives playback failures whose message contains "403".
     */
    public interface ErrorListener {
        void onAuthFailed();
    }

    /**
     * Told the new readiness value on each player state change.
     */
    public interface ReadyListener {
        void onReadyChanged(boolean readyChanged);
    }

    /**
     * Callbacks run on the main thread and only while notifyEnabled is true, except
     * onVideoComplete from the repeat-mode listener, which skips that check.
     */
    public interface PlayStateListener {
        void onVideoStart();

        void onVideoPause();

        void onVideoStop();

        void onVideoComplete();
    }

}
