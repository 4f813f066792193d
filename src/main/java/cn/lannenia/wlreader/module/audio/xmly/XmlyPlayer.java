/*
 * Exposes the XmPlayerManager player with the same control names and state codes as MediaPlayer2,
 * so callers can treat both players alike. One instance per process keeps only the application
 * context. It calls XmPlayerManager.getInstance on every use instead of holding a reference.
 * Playback always starts at the first of the supplied tracks.
 */
package cn.lannenia.wlreader.module.audio.xmly;

import android.content.Context;

import cn.lannenia.wlreader.module.audio.media.MediaPlayer2;

import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.List;

/**
 * Wrapper over the Ximalaya player for the books whose merchant_code is "XMLY".
 * States as MediaPlayer2: 1 idle, 2 loading, 3 playing, 4 paused, 6 ended.
 */
public class XmlyPlayer {
    private static XmlyPlayer instance;
    private final Context context;
    private PlayCompleteListener completeListener;

    private XmlyPlayer(Context context) {
        // The application context is kept so that the singleton does not hold on to the first
        // caller's activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized XmlyPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new XmlyPlayer(context);
        }
        return instance;
    }

    private XmPlayerManager manager() {
        return XmPlayerManager.getInstance(context);
    }

    public void setOnCompleteListener(PlayCompleteListener listener) {
        this.completeListener = listener;
    }

    public int getState() {
        // Manager statuses map onto MediaPlayer2 codes. Stopped becomes the ended code 6, and any
        // status not listed, including unknown ones, reads as idle 1.
        switch (manager().getPlayerStatus()) {
            case XmPlayerManager.STATE_PREPARING:
                return MediaPlayer2.STATE_LOADING;
            case XmPlayerManager.STATE_PLAYING:
                return MediaPlayer2.STATE_PLAYING;
            case XmPlayerManager.STATE_PAUSED:
                return MediaPlayer2.STATE_PAUSED;
            case XmPlayerManager.STATE_STOPPED:
                return MediaPlayer2.STATE_END;
            default:
                return MediaPlayer2.STATE_IDLE;
        }
    }

    /** Plays the given tracks from the first one. */
    public void setTracks(List<Track> tracks) {
        // A null or empty list returns early and leaves whatever is playing untouched.
        if (tracks == null || tracks.isEmpty()) {
            return;
        }
        manager().playList(tracks, 0);
    }

    public void pause() {
        manager().pause();
    }

    public void resume() {
        manager().play();
    }

    public void stop() {
        manager().stop();
    }

    public void release() {
        manager().stop();
        // Releases the manager through a static call after stopping it; later calls here go
        // through getInstance again.
        XmPlayerManager.release();
    }

    public void seekTo(int position) {
        manager().seekTo(position);
    }

    public void setSpeed(float speed) {
        manager().setTempo(speed);
    }
}
