// Stand-in for the movieous video player (not served by any registry here): the player view its one subclass (VideoPlayView) builds on; no video source is ever set on it, so it keeps the playback state only.
package video.movieous.droid.player.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.analytics.AnalyticsListener;

import video.movieous.droid.player.listener.OnCompletionListener;
import video.movieous.droid.player.listener.OnPreparedListener;

/** A layout that hosts playback controls and keeps the player's state. */
public class VideoView extends RelativeLayout {
    private boolean playing;
    private int repeatMode;
    private boolean handleAudioFocus = true;
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private AnalyticsListener analyticsListener;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Buffered share of the video, 0-100. */
    public int getBufferPercentage() {
        return 0;
    }

    /** Position in ms. */
    public long getCurrentPosition() {
        return 0;
    }

    /** Length in ms; 0 without a source. */
    public long getDuration() {
        return 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setRepeatMode(int mode) {
        repeatMode = mode;
    }

    public void setHandleAudioFocus(boolean handle) {
        handleAudioFocus = handle;
    }

    /** Told the ExoPlayer events of this view's player; without a source none is sent. */
    public void addAnalyticsListener(AnalyticsListener listener) {
        analyticsListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void start() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    /** Plays again from the start; false when there is nothing to play. */
    public boolean restart() {
        return false;
    }

    public void stopPlayback() {
        playing = false;
    }

    public void release() {
        playing = false;
        preparedListener = null;
        completionListener = null;
        analyticsListener = null;
    }
}
