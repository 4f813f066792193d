package cn.lannenia.wlreader.common.event;

/**
 * The sleep timer's state: type 0 a countdown (timeText each tick, finished at the end), 5 stopped after this
 * chapter, 6 one more chapter played.
 */
public class PauseEvent {
    public int type;
    public boolean finished;
    public String timeText;
}
