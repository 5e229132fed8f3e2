package timeline;

/**
 * Receives the time chosen on the ruler: seconds since the day's midnight, the alert under the
 * cursor (-1 for none), and whether the time lies in the future.
 */
public interface OnTimeSeekListener {
    void onTimeChanged(int secondsOfDay, int alertIndex, boolean future);
}
