package app.analytics;

/**
 * Analytics entry point. The app only obtains it; no events are reported.
 */
public final class Tracker {
    private static final Tracker INSTANCE = new Tracker();

    private Tracker() {
    }

    public static Tracker getInstance() {
        return INSTANCE;
    }
}
