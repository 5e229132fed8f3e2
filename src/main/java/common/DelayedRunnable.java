package common;

import android.util.Log;

import app.analytics.Tracker;
import app.camera.settings.CameraGroupFragment;

/**
 * Runs a group-screen step a moment after its dialog closed. Kind 11: a group action was sent
 * (groupId and groupName are both empty for a new group).
 */
public final class DelayedRunnable implements Runnable {
    public final CameraGroupFragment fragment;
    public final String groupId;
    public final String groupName;
    public final int kind;

    public DelayedRunnable(CameraGroupFragment fragment, String groupId, String groupName, int kind) {
        this.fragment = fragment;
        this.groupId = groupId;
        this.groupName = groupName;
        this.kind = kind;
    }

    @Override
    public void run() {
        Log.d("groups", "group action: id " + groupId + ", name " + groupName);
        Tracker.getInstance();
    }
}
