package cn.lannenia.wlreader.module.audio.xmly;

/**
 * Called when the current Ximalaya track has played to its end.
 */
public interface PlayCompleteListener {
    void onComplete();
}
