package tasks;

import app.cameras.ui.CameraListFragment;
import app.player2.GiraffeVideoPlayer;
import feedback.FeedbackManager;

import android.view.Surface;
import android.view.View;

import app.camera.settings.MapCallbacks;
import app.camera.settings.VideoSettingsCallback;
import ru.sytator.mobile.sytator.custom.SYTATORApplication;
import ru.sytator.mobile.sytator.ui.main.login.LoginActivity;

/**
 * Runnable posted with a delay; kind selects the action on target.
 */
public final class DelayedRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 13: {
                // the grid's scroll position saved before the list reloaded
                CameraListFragment fragment = (CameraListFragment) target;
                if (fragment.gridView.getLayoutManager() != null && fragment.layoutState != null) {
                    fragment.gridView.getLayoutManager().onRestoreInstanceState(fragment.layoutState);
                    fragment.layoutState = null;
                }
                return;
            }
            case 14:
                ((FeedbackManager) target).show();
                return;
            case 19: {
                // the giraffe player plays its last source again
                GiraffeVideoPlayer player = (GiraffeVideoPlayer) target;
                if (player.sourceUrl != null && !player.sourceUrl.isEmpty()) {
                    player.videoView.setVideoPath(player.sourceUrl);
                    player.videoView.getPlayer().start();
                }
                return;
            }
            case 11:
                // the map's player retried after an error: no endless spinner if it fails again
                ((MapCallbacks) target).activity.loadingIndicator.setVisibility(View.GONE);
                return;
            case 12:
                ((VideoSettingsCallback) target).fragment.streamLoadingBar.setVisibility(View.GONE);
                return;
            case 20:
                // the map player's old surface, once the player has let go of it
                if (target != null) ((Surface) target).release();
                return;
            case 18:
                // after a logout: back to a fresh login screen
                LoginActivity.start((SYTATORApplication) target);
                return;
            default:
        }
    }
}
