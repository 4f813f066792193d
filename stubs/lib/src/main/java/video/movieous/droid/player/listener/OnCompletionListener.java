// Stand-in for the movieous video player (not served by any registry here): told when a video has played to its end.
package video.movieous.droid.player.listener;

/** Told when playback reaches the end. */
public interface OnCompletionListener {
    void onCompletion();
}
