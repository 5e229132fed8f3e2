package common;

import android.util.Log;

import app.analytics.Tracker;
import app.camera.settings.CameraGroupFragment;

/**
 * Runs a group-screen step a moment after its dialog closed. Kind 11: a group action was sent
 * (first = group id, second = group name, both empty for a new group).
 */
public final class DelayedRunnable implements Runnable {
    public final CameraGroupFragment fragment;
    public final String first;
    public final String second;
    public final int kind;

    public DelayedRunnable(CameraGroupFragment fragment, String first, String second, int kind) {
        this.fragment = fragment;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void run() {
        Log.d("groups", "group action: id " + first + ", name " + second);
        Tracker.getInstance();
    }
}
