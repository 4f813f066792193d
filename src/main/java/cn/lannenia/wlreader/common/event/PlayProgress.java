package cn.lannenia.wlreader.common.event;

/**
 * Playback progress in milliseconds.
 */
public class PlayProgress {
    public long duration;
    public long position;
    public long buffered;
}
