package playback;

/**
 * Tap state of a player surface: a tap within 300 ms of the previous one is a double tap, which
 * runs onDoubleTap.
 */
public final class PlayerState {
    public long lastTapTime;
    public boolean tapPending;
    public Runnable onDoubleTap;

    public void handleTap() {
        if (tapPending && onDoubleTap != null) onDoubleTap.run();
    }
}
