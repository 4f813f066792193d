/*
 * Single shared audio player that keeps its own state code beside a framework MediaPlayer and
 * reports changes to one PlayerListener. setDataSource releases any previous MediaPlayer, creates
 * a new one and prepares it asynchronously. The prepared callback then applies the stored speed
 * and starts playback. Later calls such as start, pause, stop, seekTo and the getters check the
 * state field to decide whether to touch the MediaPlayer. The listener and speed survive track
 * changes. release drops the instance, so the next getInstance builds a new one with default speed
 * and no listener.
 */
package cn.lannenia.wlreader.module.audio.media;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.text.TextUtils;

/**
 * The app's own audio player over android.media.MediaPlayer, one per process.
 * States: 1 idle, 2 loading, 3 playing, 4 paused, 6 ended. setDataSource prepares and then starts.
 */
public class MediaPlayer2 {
    public static final int STATE_IDLE = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_END = 6;

    private static MediaPlayer2 instance;
    private MediaPlayer player;
    private PlayerListener listener;
    /**
     * Records what this class last did rather than querying MediaPlayer; only methods here and the
     * MediaPlayer callbacks change it.
     */
    private int state = STATE_IDLE;
    /**
     * Updated from buffering callbacks and zeroed by reset, so it reads 0 until the new source
     * reports progress.
     */
    private int bufferPercent;
    private float speed = 1f;

    public static synchronized MediaPlayer2 getInstance() {
        if (instance == null) {
            instance = new MediaPlayer2();
        }
        return instance;
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public int getState() {
        return state;
    }

    /**
     * Plays the given path or URL from its start; a null or empty path only resets the player.
     */
    public void setDataSource(String path) {
        // The old MediaPlayer is released first, so at most one exists at a time and the state
        // starts from idle.
        reset();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            player = new MediaPlayer();
            player.setOnPreparedListener(mp -> {
                // Speed is applied before start so the track begins at the chosen rate; onPrepared
                // and then onStarted are reported, in that order.
                applySpeed();
                mp.start();
                state = STATE_PLAYING;
                if (listener != null) {
                    listener.onPrepared();
                    listener.onStarted();
                }
            });
            player.setOnCompletionListener(mp -> {
                state = STATE_END;
                if (listener != null) listener.onCompletion();
            });
            player.setOnErrorListener((mp, what, extra) -> {
                state = STATE_IDLE;
                if (listener != null) listener.onError();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            });
            player.setOnBufferingUpdateListener((mp, percent) -> bufferPercent = percent);
            player.setDataSource(path);
            // Set before prepareAsync so the prepared callback later moves LOADING to PLAYING;
            // until then the duration and position getters return 0.
            state = STATE_LOADING;
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            state = STATE_IDLE;
            if (listener != null) listener.onError();
        }
    }

    public void start() {
        // Resumes only from paused or ended; in idle or loading this does nothing, because a new
        // source starts itself once prepared.
        if (player != null && (state == STATE_PAUSED || state == STATE_END)) {
            player.start();
            // Speed is set again after resuming; applySpeed skips devices below API 23, where
            // setPlaybackParams does not exist.
            applySpeed();
            state = STATE_PLAYING;
            if (listener != null) listener.onStarted();
        }
    }

    public void pause() {
        if (player != null && state == STATE_PLAYING) {
            player.pause();
            state = STATE_PAUSED;
            if (listener != null) listener.onPaused();
        }
    }

    public void stop() {
        // After stop the state is idle, so start() will not resume playback; playing again needs
        // setDataSource.
        if (player != null && state != STATE_IDLE) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            state = STATE_IDLE;
            if (listener != null) listener.onStopped();
        }
    }

    public void reset() {
        if (player != null) {
            player.release();
            player = null;
        }
        bufferPercent = 0;
        state = STATE_IDLE;
    }

    public void release() {
        reset();
        // The next getInstance creates a new player with speed 1 and no listener, so callers must
        // set their listener again.
        instance = null;
    }

    public boolean isPlaying() {
        return player != null && state == STATE_PLAYING;
    }

    public void seekTo(int position) {
        if (player != null && (state == STATE_PLAYING || state == STATE_PAUSED)) {
            player.seekTo(position);
        }
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        // In other states only the stored value changes; it takes effect at the next prepare or
        // start.
        if (state == STATE_PLAYING) {
            applySpeed();
        }
    }

    private void applySpeed() {
        // A speed of 0 or below is stored but never applied; on devices below API 23 playback
        // stays at normal speed.
        if (player != null && speed > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public long getDuration() {
        // MediaPlayer reports this in milliseconds; the value is 0 while no source has been
        // prepared.
        return player == null || state == STATE_IDLE || state == STATE_LOADING ? 0 : player.getDuration();
    }

    public long getCurrentPosition() {
        return player == null || state == STATE_IDLE || state == STATE_LOADING ? 0 : player.getCurrentPosition();
    }

    public int getBufferPercent() {
        return bufferPercent;
    }
}
