// Stand-in for the Ximalaya OpenSDK (not served by any registry here): the player; tracks are streamed by id from the Ximalaya service, which is not reachable here, so it keeps the play list, position and state only.
package com.ximalaya.ting.android.opensdk.player;

import android.content.Context;

import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.List;

/** One player per process: play list, current index, position (ms), speed and state. */
public class XmPlayerManager {
    public static final int STATE_IDLE = 1;
    public static final int STATE_PREPARING = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_STOPPED = 5;

    private static XmPlayerManager instance;
    private final List<Track> playList = new ArrayList<>();
    private int index = -1;
    private int position;
    private float tempo = 1f;
    private int state = STATE_IDLE;

    public static synchronized XmPlayerManager getInstance(Context context) {
        if (instance == null) instance = new XmPlayerManager();
        return instance;
    }

    /** Replaces the play list and plays the track at startIndex from its start. */
    public void playList(List<Track> tracks, int startIndex) {
        playList.clear();
        playList.addAll(tracks);
        index = startIndex;
        position = 0;
        state = index >= 0 && index < playList.size() ? STATE_PLAYING : STATE_IDLE;
    }

    public List<Track> getPlayList() {
        return playList;
    }

    public Track getCurrSound() {
        return index >= 0 && index < playList.size() ? playList.get(index) : null;
    }

    public void play() {
        if (getCurrSound() != null) state = STATE_PLAYING;
    }

    public void pause() {
        if (state == STATE_PLAYING) state = STATE_PAUSED;
    }

    public void stop() {
        if (state != STATE_IDLE) state = STATE_STOPPED;
        position = 0;
    }

    public void seekTo(int ms) {
        position = ms;
    }

    public int getPlayCurrPositon() {
        return position;
    }

    public void setTempo(float tempo) {
        this.tempo = tempo;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public int getPlayerStatus() {
        return state;
    }

    /** Drops the play list and returns to idle. */
    public static synchronized void release() {
        instance = null;
    }
}
