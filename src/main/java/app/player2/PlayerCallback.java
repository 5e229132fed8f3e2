/*
 * Receives playback and archive events from ExoPlayerView and its PlayerEventListener.
 */
package app.player2;

public interface PlayerCallback {

    void onPlaying();

    void onError();

    void onEnded();

    void onArchiveRequested();

    void onPaused();

    void onArchiveUnavailable();

    void onLoading();
}
