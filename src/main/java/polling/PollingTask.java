package polling;

import app.camera.handlers.CameraCallbacks;

/**
 * State of the archive export polling of the camera screen; the screen stops it when paused.
 */
public final class PollingTask {
    public CameraCallbacks listener;
    public Thread thread;
    public boolean running;
}
