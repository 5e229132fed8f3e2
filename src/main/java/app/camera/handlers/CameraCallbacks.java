/*
 * Relays timeline, camera-list and player events to a single CameraActivity, reading and changing
 * its public fields directly and keeping no state of its own. A timeline seek takes one of three
 * paths: it switches to live, resumes an archive that is already loaded, or builds an archive
 * start time from seconds of the day. Player errors in live mode save HLS as the stream protocol
 * and restart the live stream. The scale dialog this class opens is kept in the activity's
 * scaleDialog field, and the speed dialog is kept in speedDialog, so that later selections can
 * dismiss them.
 */
package app.camera.handlers;

import app.cameras.ui.CamerasListener;

import app.player2.PlayerCallback;

import android.app.AlertDialog;
import android.media.MediaActionSound;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import timeline.OnTimeSeekListener;

import adapters.CameraGridAdapter;
import adapters.SpeedAdapter;

import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import ru.sytator.mobile.sytator.custom.TimeRuler;
import ru.sytator.mobile.sytator.ui.camera.CameraActivity;

public final class CameraCallbacks implements OnTimeSeekListener, CamerasListener, PlayerCallback {

    /**
     * The activity that every callback here reads and changes; it is fixed at construction.
     */
    public final CameraActivity activity;

    public CameraCallbacks(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    /**
     * The scale list dialog is stored in scaleDialog, and its list is scrolled to the current
     * scaleIndex.
     */
    public void showListDialog() {
        CameraActivity cameraActivity = this.activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(cameraActivity, 2132017467);
        View inflate = cameraActivity.getLayoutInflater().inflate(2131558724, (ViewGroup) cameraActivity.findViewById(2131363212));
        builder.setView(inflate);
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(2131362193);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(cameraActivity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The layout manager takes the pending position before the adapter is attached, so the
        // list opens at the current scale row.
        linearLayoutManager.scrollToPosition(cameraActivity.scaleIndex);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), linearLayoutManager.getOrientation()));
        recyclerView.setAdapter(cameraActivity.scaleAdapter);
        // The window is sized only after show() returns the dialog.
        cameraActivity.scaleDialog = builder.show();
        // On a 2400-pixel-high display the dialog becomes 1200 pixels tall and as wide as its
        // content.
        int heightPixels = cameraActivity.getResources().getDisplayMetrics().heightPixels;
        Window window = cameraActivity.scaleDialog.getWindow();
        // Fails fast if the dialog has no window.
        Objects.requireNonNull(window);
        // Dialog takes half of the screen height
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, heightPixels / 2);
    }

    /**
     * A row of the speed dialog: the archive plays on at that speed; live stays at x1.
     */
    public void onSpeedSelected(int position) {
        CameraActivity cameraActivity = this.activity;
        // The dialog is dismissed first, so even a rejected selection closes it.
        if (cameraActivity.speedDialog != null) {
            cameraActivity.speedDialog.dismiss();
        }
        // A negative position, or any choice made outside archive mode, falls back to
        // resetPlaybackSpeed() and changes none of the speed fields.
        if (position < 0 || !cameraActivity.isArchiveMode) {
            cameraActivity.resetPlaybackSpeed();
            return;
        }
        cameraActivity.speedIndex = position;
        // position indexes SpeedAdapter.SPEEDS directly, so it must be below that array's length;
        // selectedPosition is kept equal to speedIndex so the highlighted row matches the speed in
        // use.
        cameraActivity.playbackSpeed = SpeedAdapter.SPEEDS[position];
        cameraActivity.speedAdapter.selectedPosition = position;
        cameraActivity.speedAdapter.notifyDataSetChanged();
        cameraActivity.speedText.setText("x" + cameraActivity.playbackSpeed);
        // Playback goes back through playArchiveAtSpeed with the updated playbackSpeed.
        CameraActivity.playArchiveAtSpeed(cameraActivity);
    }

    /**
     * A row of the scale dialog: the ruler shows that many seconds per label.
     */
    public void onScaleSelected(int position) {
        CameraActivity cameraActivity = this.activity;
        // A negative position leaves the scale unchanged, but the dialog is still dismissed below.
        if (position >= 0) {
            cameraActivity.scaleIndex = position;
            // The resolution comes from an integer array resource at the same index, so position
            // must be within that array's length.
            cameraActivity.timeRuler.setScaleResolution(cameraActivity.getResources().getIntArray(2130903045)[position]);
            cameraActivity.scaleAdapter.selectedPosition = position;
            cameraActivity.scaleAdapter.notifyDataSetChanged();
        }
        if (cameraActivity.scaleDialog != null) {
            cameraActivity.scaleDialog.dismiss();
        }
    }

    /**
     * Receives a timeline seek as seconds since midnight, an alert index (values below zero select
     * no alert) and a live flag.
     */
    public void onTimeChanged(int secondsOfDay, int alertIndex, boolean live) {
        CameraActivity cameraActivity = this.activity;
        // A live seek ignores both the time and the alert index.
        if (live) {
            cameraActivity.switchToLive();
            cameraActivity.showSnackbar(cameraActivity.getString(2131952465));
            return;
        }
        if (alertIndex > -1) {
            cameraActivity.currentAlertIndex = alertIndex;
            cameraActivity.selectAlertItem(alertIndex);
        }
        // When the archive is already loaded, playback only resumes at the current speed, and
        // secondsOfDay is not used.
        if (cameraActivity.archiveLoaded) {
            CameraActivity.playArchiveAtSpeed(cameraActivity);
            return;
        }
        // Otherwise the time of day is written into the archive calendar, which keeps its date,
        // and one hour (3600000 ms) of archive is requested from that moment.
        Calendar calendar = cameraActivity.getArchiveCalendar();
        // 45296 seconds splits into 12:34:56.
        int hours = secondsOfDay / 3600;
        int minutes = (secondsOfDay % 3600) / 60;
        int seconds = secondsOfDay % 60;
        calendar.set(Calendar.HOUR_OF_DAY, hours);
        calendar.set(Calendar.MINUTE, minutes);
        calendar.set(Calendar.SECOND, seconds);
        cameraActivity.playFrom(calendar.getTimeInMillis(), 3600000L);
        // The speed is reset after every fresh archive request.
        cameraActivity.resetPlaybackSpeed();
    }

    @Override
    public void onArchiveRequested() {
        this.activity.requestArchive();
    }

    @Override
    public void onCamerasLoaded(List list) {
        // A null list and a missing grid adapter both end in the same snackbar that onCamerasError
        // shows; otherwise the list replaces the adapter's cameras and the grid redraws.
        CameraActivity cameraActivity = this.activity;
        if (list != null) {
            CameraGridAdapter cameraGridAdapter = cameraActivity.cameraGridAdapter;
            if (cameraGridAdapter != null) {
                cameraGridAdapter.cameras = list;
                cameraGridAdapter.notifyDataSetChanged();
                return;
            }
        }
        cameraActivity.showSnackbar(cameraActivity.getString(2131952066));
    }

    @Override
    public void onPaused() {
        CameraActivity cameraActivity = this.activity;
        cameraActivity.showSnackbar(cameraActivity.getString(2131952584));
    }

    @Override
    public void onArchiveUnavailable() {
        this.activity.playLive();
    }

    @Override
    public void onEnded() {
        // When a clip ends, the ruler moves on to the next alert; with no ruler, nothing happens.
        TimeRuler timeRuler = this.activity.timeRuler;
        if (timeRuler != null) {
            timeRuler.nextAlert();
        }
    }

    @Override
    public void onCamerasError() {
        CameraActivity cameraActivity = this.activity;
        cameraActivity.showSnackbar(cameraActivity.getString(2131952066));
    }

    @Override
    public void onLoading() {
        CameraActivity cameraActivity = this.activity;
        cameraActivity.showSnackbar(cameraActivity.getString(2131952585));
        // The MediaActionSound is created on first use and then reused from the activity field.
        if (cameraActivity.shutterSound == null) {
            cameraActivity.shutterSound = new MediaActionSound();
        }
        cameraActivity.shutterSound.play(MediaActionSound.SHUTTER_CLICK);
    }

    @Override
    public void onError() {
        CameraActivity cameraActivity = this.activity;
        // Errors in archive mode are ignored here.
        if (cameraActivity.isArchiveMode) {
            return;
        }
        // Fall back to HLS and restart the live stream
        cameraActivity.prefsHelper.setStreamProtocol(cameraActivity.cameraId, StreamProtocol.HLS);
        cameraActivity.playLive();
        // A second playLive() runs 2 seconds later on the calling thread's looper, because new
        // Handler() binds to that looper.
        new Handler().postDelayed(cameraActivity::playLive, 2000L);
    }

    @Override
    public void onPlaying() {
        CameraActivity.hideLoading(this.activity);
    }
}
