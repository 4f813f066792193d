package cn.lannenia.wlreader.common.event;

import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.List;

/**
 * A command from the player screen to the playback service. action: 0 play/pause, 1 next, 2 previous,
 * 3 play a file (or the tracks), 4 seek, 5 apply speed/mode, 6 stop, 7 set without playing, 8 play a chapter.
 * isXmly marks commands for XmlyPlayerService; MediaPlayerService ignores them.
 */
public class PlayCommand {
    public int action;
    public int position;
    public boolean isXmly;
    public int chapterId;
    public String bookId;
    public int playMode;
    public String filePath;
    public List<Track> tracks;
}
