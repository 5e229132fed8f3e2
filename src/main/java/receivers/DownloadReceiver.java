/*
 * Reacts to a broadcast only when built with kind 2 and a CameraActivity target, showing the
 * download-complete snackbar with text taken from the receiving Context. Every other kind or
 * target leaves the broadcast unhandled.
 */
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.ui.camera.CameraActivity;

/**
 * DOWNLOAD_COMPLETE receiver. Kind 2: tells the camera screen that an archive download finished.
 */
public final class DownloadReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object target;
    public final boolean ordered;

    public DownloadReceiver(int kind, Object target, boolean ordered) {
        this.kind = kind;
        this.target = target;
        this.ordered = ordered;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (kind == 2 && target instanceof CameraActivity) {
            ((CameraActivity) target).showSnackbar(context.getString(R.string.download_complete));
        }
    }
}
