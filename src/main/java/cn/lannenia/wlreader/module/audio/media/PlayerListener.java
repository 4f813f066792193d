/*
 * Callbacks from MediaPlayer2, each fired right after it updates its own state field.
 */
package cn.lannenia.wlreader.module.audio.media;

/**
 * Callbacks of {@link MediaPlayer2}.
 */
public interface PlayerListener {
    void onError();

    void onPaused();

    void onStopped();

    void onStarted();

    void onCompletion();

    void onPrepared();
}
