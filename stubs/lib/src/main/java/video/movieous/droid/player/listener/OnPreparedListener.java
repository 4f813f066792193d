// Stand-in for the movieous video player (not served by any registry here): told when a video is ready to play.
package video.movieous.droid.player.listener;

/** Told when the video is prepared. */
public interface OnPreparedListener {
    void onPrepared();
}
