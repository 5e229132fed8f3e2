package workers;

/**
 * State of the archive export progress worker of the camera screen.
 */
public final class ProgressWorker {
    public boolean running;
}
