package cn.lannenia.wlreader.common.event;

/**
 * The playback state posted by the services: 1 idle, 2 loading, 3 playing, 4 paused, 6 ended.
 * isXmly tells which service posted it.
 */
public class PlayStateEvent {
    public int state;
    public String bookId;
    public String cover;
    public int chapterId;
    public boolean isXmly;
    public boolean loading;
}
