/*
 * Receives a loaded camera list or the notice that loading failed.
 */
package app.cameras.ui;

import java.util.List;

public interface CamerasListener {
    void onCamerasLoaded(List cameras);
    void onCamerasError();
}
