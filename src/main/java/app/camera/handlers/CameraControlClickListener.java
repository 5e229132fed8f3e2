/*
 * A single click handler shared by the camera screen's controls, where the mode fixed at
 * construction picks the action. The actions are: speed dialog, fullscreen, return to live,
 * quality toggle, radio panel, mute, previous or next alert, 15-second skips, grid tile selection,
 * settings, grid hiding, PTZ panel and archive calendar, with play/pause as the default. Every
 * branch works through CameraActivity's public fields and helpers, so all of its state is shared
 * with the activity and the other handlers. Skips build up in archiveStart and are applied by
 * applySkip() through the activity's handler once clicks stop for 300 ms.
 */
package app.camera.handlers;

import app.analytics.Tracker;

import androidx.core.content.ContextCompat;
import androidx.media3.exoplayer.ExoPlayer;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cameras.ui.RecordComparator;
import app.cameras.ui.RecordEntry;
import app.cameras.ui.RecordIndex;

import archive.RecordDecorator;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.format.MonthArrayTitleFormatter;

import assertions.Assertions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.SytatorRetrofitService;
import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.api.pojo.CameraInfo;
import ru.sytator.mobile.sytator.custom.SYTATORApplication;
import ru.sytator.mobile.sytator.custom.TimeRuler;
import ru.sytator.mobile.sytator.ui.camera.CameraActivity;
import ru.sytator.mobile.sytator.ui.camera.CustomPlayerView;
import ru.sytator.mobile.sytator.ui.camera.settings.CameraSettingsActivity;

public final class CameraControlClickListener implements View.OnClickListener {

    public final CameraActivity activity;
    /**
     * Selects the branch in onClick: values 0 to 17 each have their own branch, and any other
     * value toggles play and pause on the current player.
     */
    public final int mode;

    public CameraControlClickListener(CameraActivity cameraActivity, int mode) {
        this.mode = mode;
        this.activity = cameraActivity;
    }

    @Override
    public final void onClick(View view) {
        CameraActivity cameraActivity = this.activity;
        switch (this.mode) {
            case 0: {
                // The speed list dialog is stored in speedDialog, replacing any earlier
                // reference held there.
                AlertDialog.Builder builder = new AlertDialog.Builder(cameraActivity, 2132017991);
                View inflate = cameraActivity.getLayoutInflater().inflate(2131558725, (ViewGroup) cameraActivity.findViewById(2131363213));
                builder.setView(inflate);
                RecyclerView recyclerView = (RecyclerView) inflate.findViewById(2131363208);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(cameraActivity, RecyclerView.VERTICAL, false);
                recyclerView.setLayoutManager(linearLayoutManager);
                // The list opens scrolled to the current speedIndex.
                linearLayoutManager.scrollToPosition(cameraActivity.speedIndex);
                recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), linearLayoutManager.getOrientation()));
                recyclerView.setAdapter(cameraActivity.speedAdapter);
                cameraActivity.speedDialog = builder.show();
                // On a 1920-pixel-high display the dialog is 960 pixels tall.
                int heightPixels = cameraActivity.getResources().getDisplayMetrics().heightPixels;
                Window window = cameraActivity.speedDialog.getWindow();
                // Fails fast with a NullPointerException if the shown dialog has no window.
                Objects.requireNonNull(window);
                // Dialog takes half of the screen height
                window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, heightPixels / 2);
                return;
            }
            case 1:
                // The flag must be set before updateOrientation(), which rebuilds the layout for the
                // new state.
                cameraActivity.isFullscreen = true;
                cameraActivity.updateOrientation();
                return;
            case 2: {
                // timelineOffset is forced to 5 before switchToLive() runs; the alert list then
                // scrolls to its first entry, and ruler skips are turned off when a ruler exists.
                if (cameraActivity.timelineOffset != 5) {
                    cameraActivity.timelineOffset = 5;
                }
                cameraActivity.switchToLive();
                cameraActivity.scrollToAlert(0);
                TimeRuler timeRuler = cameraActivity.timeRuler;
                if (timeRuler != null) {
                    timeRuler.setSkips(false);
                    return;
                }
                return;
            }
            case 3: {
                // Demo accounts get only a snackbar, and no quality change is made.
                if (MobileRetrofitService.getInstance().isDemo()) {
                    cameraActivity.showSnackbar(cameraActivity.getString(2131952055));
                    return;
                }
                if (cameraActivity.isHighQuality) {
                    // Dropping from high quality to SD needs a second stream URL; if getUrl2() is
                    // empty, the quality stays high and only a snackbar appears.
                    if (TextUtils.isEmpty(cameraActivity.cameraInfo.getUrl2())) {
                        cameraActivity.showSnackbar(cameraActivity.getString(2131951845));
                        return;
                    }
                    cameraActivity.isHighQuality = false;
                    cameraActivity.qualityText.setText("SD");
                    String cameraId = cameraActivity.cameraId;
                    String videoKey = "VideoKey_" + cameraId;
                    // The choice is saved per camera under "VideoKey_" plus the camera id (id 42
                    // gives VideoKey_42) with commit(), which writes synchronously, before the
                    // live stream restarts.
                    cameraActivity.prefsHelper.preferences.edit().putString(videoKey, "SD").commit();
                    cameraActivity.playLive();
                    cameraActivity.showSnackbar(cameraActivity.getString(2131952018));
                    return;
                }
                cameraActivity.isHighQuality = true;
                // The high-quality label is HD for a discount tariff and FHD otherwise; the same
                // string goes to the label and to preferences.
                String quality = (!cameraActivity.cameraInfo.isDiscountTariff()) ? "FHD" : "HD";
                cameraActivity.qualityText.setText(quality);
                String cameraId = cameraActivity.cameraId;
                String videoKey = "VideoKey_" + cameraId;
                cameraActivity.prefsHelper.preferences.edit().putString(videoKey, quality).commit();
                cameraActivity.playLive();
                cameraActivity.showSnackbar(cameraActivity.getString(2131952012));
                return;
            }
            case 4: {
                if (MobileRetrofitService.getInstance().isDemo()) {
                    cameraActivity.showSnackbar(cameraActivity.getString(2131952055));
                    return;
                }
                String cameraId = cameraActivity.cameraId;
                // Outside demo mode, the cloud id request starts before the radio panel toggles,
                // and the toggle below does not wait for its result.
                if (!MobileRetrofitService.getInstance().isDemo()) {
                    // The cloud id request is asynchronous. CameraResultHandler mode 3 maps the
                    // result, mode 4 handles success, and the error is logged.
                    Observable cloudIdRequest = SytatorRetrofitService.getInstance().getCloudIdRx(cameraId).flatMap(new CameraResultHandler(cameraActivity, 3))
                            .subscribeOn(Schedulers.io());
                    Scheduler mainScheduler = AndroidSchedulers.mainThread();
                    if (mainScheduler == null) {
                        throw new NullPointerException("scheduler == null");
                    }
                    Disposable disposable = cloudIdRequest.observeOn(mainScheduler).subscribe(new CameraResultHandler(cameraActivity, 4),
                            error -> Log.e("CameraActivity", "cloud server: " + error));
                    // The subscription is added to the activity's disposables, so it can be
                    // disposed together with the others held there.
                    cameraActivity.disposables.add(disposable);
                }
                // An open radio panel is hidden; in archive mode the panel cannot be opened, and
                // only a snackbar is shown.
                if (cameraActivity.isArchiveHidden) {
                    cameraActivity.hideRadio();
                    return;
                } else if (cameraActivity.isArchiveMode) {
                    cameraActivity.showSnackbar(cameraActivity.getString(2131952686));
                    return;
                } else {
                    Tracker.getInstance();
                    // Showing the overlay hides the archive list and the timeline caption and sets
                    // isArchiveHidden, which the next click reads to hide the panel again.
                    if (cameraActivity.radioOverlay != null) {
                        cameraActivity.archiveList.setVisibility(View.GONE);
                        cameraActivity.timelineCaption.setVisibility(View.GONE);
                        cameraActivity.radioOverlay.setVisibility(View.VISIBLE);
                        cameraActivity.isArchiveHidden = true;
                    }
                    // The radio button is tinted even when there is no overlay view.
                    ImageView imageView = cameraActivity.radioButtonView;
                    if (imageView != null) {
                        imageView.setColorFilter(ContextCompat.getColor(SYTATORApplication.instance, 2131100298), PorterDuff.Mode.SRC_IN);
                        return;
                    }
                    return;
                }
            }
            // Mute toggle on STREAM_MUSIC, with flags 0 so no system volume UI appears.
            case 5: {
                Tracker.getInstance();
                boolean soundOn = cameraActivity.soundOn;
                AudioManager audioManager = cameraActivity.audioManager;
                // Muting zeroes lastVolume and savedVolume along with the stream volume.
                if (soundOn) {
                    cameraActivity.lastVolume = 0;
                    cameraActivity.savedVolume = 0;
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                } else {
                    String cameraId = cameraActivity.cameraId;
                    // Unmuting restores a volume: the current stream volume when there is no
                    // camera id, otherwise the per-camera value saved under "AudioKey_" plus the
                    // id, which defaults to 5 if never saved.
                    if (cameraId == null || cameraId.isEmpty()) {
                        cameraActivity.savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    } else {
                        cameraActivity.savedVolume = cameraActivity.prefsHelper.preferences.getInt("AudioKey_" + cameraId, 5);
                    }
                    int volume = cameraActivity.savedVolume;
                    if (volume == 0) {
                        // Nothing saved: fall back to half of the maximum volume
                        int halfVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2;
                        cameraActivity.lastVolume = halfVolume;
                        cameraActivity.savedVolume = halfVolume;
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, halfVolume, 0);
                    } else {
                        cameraActivity.lastVolume = volume;
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                    }
                }
                // The icon is set for the opposite of the soundOn value read at the start, and
                // saveVolume() then persists the volumes.
                cameraActivity.setSoundIcon(!cameraActivity.soundOn);
                cameraActivity.saveVolume();
                return;
            }
            case 6: {
                // Timestamp play and skips are turned off before the ruler moves to the next
                // alert. resetPlaybackSpeed() runs even when there is no ruler.
                TimeRuler timeRuler = cameraActivity.timeRuler;
                if (timeRuler != null) {
                    timeRuler.setPlayForTimestamp(false);
                    timeRuler.setSkips(false);
                    timeRuler.nextAlert();
                }
                cameraActivity.resetPlaybackSpeed();
                return;
            }
            case 7: {
                TimeRuler timeRuler = cameraActivity.timeRuler;
                if (timeRuler != null) {
                    timeRuler.setPlayForTimestamp(false);
                    timeRuler.setSkips(false);
                    // The alert index steps back by one unless it is already below zero, then it
                    // is selected again; from 0 it moves to -1, and from -1 it stays at -1.
                    TimeRuler currentRuler = cameraActivity.timeRuler;
                    if (currentRuler.alertIndex >= 0) {
                        currentRuler.alertIndex -= 1;
                    }
                    currentRuler.selectAlert(currentRuler.alertIndex);
                }
                cameraActivity.resetPlaybackSpeed();
                return;
            }
            case 8: {
                // Skip 15 seconds forward and apply it after a short delay
                cameraActivity.archiveStart += 15000L;
                Handler handler = cameraActivity.handler;
                // Removing every pending callback and message restarts the 300 ms wait, so three
                // quick taps add 45000 ms and trigger a single applySkip().
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(this::applySkip, 300L);
                return;
            }
            case 9: {
                // Skip 15 seconds back and apply it after a short delay
                cameraActivity.archiveStart -= 15000L;
                Handler handler = cameraActivity.handler;
                // This uses the same debounce as the forward skip, so a forward tap and a back tap
                // within 300 ms cancel out before one applySkip() runs.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(this::applySkip, 300L);
                return;
            }
            case 10: {
                // Tiles 0 to 3 share one sequence: select that player, show the grid, hide
                // loading, then load the tile's camera if cameraInfoByIndex has one.
                CameraActivity.selectPlayer(cameraActivity, 0);
                CameraActivity.showCameraGrid(cameraActivity);
                CameraActivity.hideLoading(cameraActivity);
                // A null entry leaves only the player selection and the grid changes in place.
                CameraInfo cameraInfo = (CameraInfo) cameraActivity.cameraInfoByIndex.get(0);
                if (cameraInfo != null) {
                    cameraActivity.setCameraInfo(cameraInfo);
                    // Alerts load from archiveStart in archive mode and from the current time
                    // otherwise.
                    long startMillis = cameraActivity.isArchiveMode ? cameraActivity.archiveStart : cameraActivity.currentTimeMillis();
                    cameraActivity.loadAlerts(startMillis);
                    cameraActivity.applyVolume();
                    cameraActivity.updateTitle(cameraInfo);
                    return;
                }
                return;
            }
            case 11: {
                // This repeats tile 0 with index 1.
                CameraActivity.selectPlayer(cameraActivity, 1);
                CameraActivity.showCameraGrid(cameraActivity);
                CameraActivity.hideLoading(cameraActivity);
                CameraInfo cameraInfo = (CameraInfo) cameraActivity.cameraInfoByIndex.get(1);
                if (cameraInfo != null) {
                    cameraActivity.setCameraInfo(cameraInfo);
                    long startMillis = cameraActivity.isArchiveMode ? cameraActivity.archiveStart : cameraActivity.currentTimeMillis();
                    cameraActivity.loadAlerts(startMillis);
                    cameraActivity.applyVolume();
                    cameraActivity.updateTitle(cameraInfo);
                    return;
                }
                return;
            }
            case 12: {
                // This repeats tile 0 with index 2.
                CameraActivity.selectPlayer(cameraActivity, 2);
                CameraActivity.showCameraGrid(cameraActivity);
                CameraActivity.hideLoading(cameraActivity);
                CameraInfo cameraInfo = (CameraInfo) cameraActivity.cameraInfoByIndex.get(2);
                if (cameraInfo != null) {
                    cameraActivity.setCameraInfo(cameraInfo);
                    long startMillis = cameraActivity.isArchiveMode ? cameraActivity.archiveStart : cameraActivity.currentTimeMillis();
                    cameraActivity.loadAlerts(startMillis);
                    cameraActivity.applyVolume();
                    cameraActivity.updateTitle(cameraInfo);
                    return;
                }
                return;
            }
            case 13: {
                // This repeats tile 0 with index 3.
                CameraActivity.selectPlayer(cameraActivity, 3);
                CameraActivity.showCameraGrid(cameraActivity);
                CameraActivity.hideLoading(cameraActivity);
                CameraInfo cameraInfo = (CameraInfo) cameraActivity.cameraInfoByIndex.get(3);
                if (cameraInfo != null) {
                    cameraActivity.setCameraInfo(cameraInfo);
                    long startMillis = cameraActivity.isArchiveMode ? cameraActivity.archiveStart : cameraActivity.currentTimeMillis();
                    cameraActivity.loadAlerts(startMillis);
                    cameraActivity.applyVolume();
                    cameraActivity.updateTitle(cameraInfo);
                    return;
                }
                return;
            }
            case 14: {
                Tracker.getInstance();
                Intent intent = new Intent(cameraActivity, CameraSettingsActivity.class);
                // The current cameraInfo is passed as the "camera_info" extra, and the players are
                // released after the settings screen is started.
                intent.putExtra("camera_info", cameraActivity.cameraInfo);
                cameraActivity.startActivity(intent);
                cameraActivity.releasePlayers();
                return;
            }
            case 15:
                cameraActivity.hideCameraGrid();
                return;
            case 16:
                // Both PTZ panels and the button tint always change together with ptzVisible.
                if (cameraActivity.ptzVisible) {
                    cameraActivity.ptzButton.setColorFilter(ContextCompat.getColor(cameraActivity, 2131100577));
                    cameraActivity.ptzLeftPanel.setVisibility(View.GONE);
                    cameraActivity.ptzRightPanel.setVisibility(View.GONE);
                    cameraActivity.ptzVisible = false;
                    return;
                } else {
                    cameraActivity.ptzButton.setColorFilter(ContextCompat.getColor(cameraActivity, 2131100298));
                    cameraActivity.ptzLeftPanel.setVisibility(View.VISIBLE);
                    cameraActivity.ptzRightPanel.setVisibility(View.VISIBLE);
                    cameraActivity.ptzVisible = true;
                    return;
                }
            case 17: {
                // Without an archive tariff the calendar stays closed; an open radio panel is
                // hidden before the snackbar appears.
                if (!cameraActivity.cameraInfo.hasTariffWithArchive()) {
                    if (cameraActivity.isArchiveHidden) {
                        cameraActivity.hideRadio();
                    }
                    cameraActivity.showSnackbar(cameraActivity.getString(2131951844));
                    return;
                }
                Tracker.getInstance();
                cameraActivity.calendarContainer.setVisibility(View.VISIBLE);
                MaterialCalendarView materialCalendarView = (MaterialCalendarView) cameraActivity.findViewById(2131362157);
                TextView textView = (TextView) cameraActivity.findViewById(2131362208);
                // The text view gets a CameraClickListener in mode 1, and the calendar gets a key
                // listener that receives both views.
                textView.setOnClickListener(new CameraClickListener(cameraActivity, 1));
                // Focus moves to the calendar so that its key listener receives key events.
                materialCalendarView.requestFocus();
                materialCalendarView.setOnKeyListener(new CalendarKeyListener(cameraActivity, materialCalendarView, textView));
                // Month titles come from a text array resource.
                materialCalendarView.setTitleFormatter(new MonthArrayTitleFormatter(cameraActivity.getResources().getTextArray(2130903040)));
                RecordIndex recordIndex = Assertions.getRecordIndex();
                CameraInfo cameraInfo = cameraActivity.cameraInfo;
                // Records are looked up by the camera's devcode; a missing or empty list marks no
                // days.
                List records = (List) recordIndex.records.get(cameraInfo.getDevcode());
                // Days that have archive records get marked in the calendar
                ArrayList recordDays;
                if (records != null && !records.isEmpty()) {
                    recordDays = new ArrayList<>();
                    for (RecordEntry entry : (Iterable<RecordEntry>) records) {
                        int year = entry.year;
                        int month = entry.month;
                        int day = entry.day;
                        // Each entry's year, month and day go into CalendarDay.from unchanged.
                        recordDays.add(CalendarDay.from(year, month, day));
                    }
                } else {
                    recordDays = new ArrayList<>();
                }
                RecordDecorator recordDecorator = new RecordDecorator(recordDays);
                // The decorator marks the days with records.
                materialCalendarView.addDecorator(recordDecorator);
                // The same dayFor() result serves as both the selected day and the maximum date
                // below.
                CalendarDay selectedDay = Assertions.getRecordIndex().dayFor(cameraActivity.cameraInfo);
                materialCalendarView.setDateSelected(selectedDay, true);
                MaterialCalendarView.StateBuilder calendarRange = materialCalendarView.state().edit();
                RecordIndex sortedIndex = Assertions.getRecordIndex();
                CameraInfo sortedCameraInfo = cameraActivity.cameraInfo;
                // The list is fetched again and sorted in place with RecordComparator(0), so the
                // list stored in the record index is reordered; its first element after sorting
                // becomes the minimum date.
                List sortedRecords = (List) sortedIndex.records.get(sortedCameraInfo.getDevcode());
                if (sortedRecords != null && sortedRecords.size() > 1) {
                    Collections.sort(sortedRecords, new RecordComparator(0));
                }
                // The earliest record limits the range; without records it starts one year back
                CalendarDay first;
                if (sortedRecords != null && !sortedRecords.isEmpty()) {
                    RecordEntry firstEntry = (RecordEntry) sortedRecords.get(0);
                    int year = firstEntry.year;
                    int month = firstEntry.month;
                    int day = firstEntry.day;
                    first = CalendarDay.from(year, month, day);
                } else {
                    // Without records, the range starts at the same month and day of CalendarDay.today(),
                    // one year earlier.
                    int lastYear = CalendarDay.today().getDate().getYear() - 1;
                    int month = CalendarDay.today().getDate().getMonthValue();
                    int day = CalendarDay.today().getDate().getDayOfMonth();
                    first = CalendarDay.from(lastYear, month, day);
                }
                calendarRange.setMinimumDate(first);
                // The maximum date is dayFor() for the current camera, the same day that was
                // selected above.
                calendarRange.setMaximumDate(Assertions.getRecordIndex().dayFor(cameraActivity.cameraInfo));
                // commit() applies the minimum and maximum dates set on calendarRange.
                calendarRange.commit();
                // resetPlaybackSpeed() runs only once the calendar is set up, not in the no-tariff
                // branch.
                cameraActivity.resetPlaybackSpeed();
                return;
            }
            default: {
                // The static CameraActivity.gridMode picks the player to toggle: values 0 to 3
                // index cameraPlayers, 5 uses videoPlayer, and any other value does nothing.
                int gridMode = CameraActivity.gridMode;
                ArrayList cameraPlayers = cameraActivity.cameraPlayers;
                if (gridMode == 0) {
                    if (((CustomPlayerView) cameraPlayers.get(0)).player.isPlaying()) {
                        ExoPlayer player = ((CustomPlayerView) cameraPlayers.get(0)).player;
                        // Pausing sets playWhenReady to false; the lock icon is set to true when
                        // pausing and to false when resuming.
                        player.setPlayWhenReady(false);
                        cameraActivity.setLockIcon(true);
                        return;
                    }
                    ((CustomPlayerView) cameraPlayers.get(0)).player.play();
                    cameraActivity.setLockIcon(false);
                    return;
                }
                if (gridMode == 1) {
                    if (((CustomPlayerView) cameraPlayers.get(1)).player.isPlaying()) {
                        ExoPlayer player = ((CustomPlayerView) cameraPlayers.get(1)).player;
                        player.setPlayWhenReady(false);
                        cameraActivity.setLockIcon(true);
                        return;
                    }
                    ((CustomPlayerView) cameraPlayers.get(1)).player.play();
                    cameraActivity.setLockIcon(false);
                    return;
                }
                if (gridMode == 2) {
                    if (((CustomPlayerView) cameraPlayers.get(2)).player.isPlaying()) {
                        ExoPlayer player = ((CustomPlayerView) cameraPlayers.get(2)).player;
                        player.setPlayWhenReady(false);
                        cameraActivity.setLockIcon(true);
                        return;
                    }
                    ((CustomPlayerView) cameraPlayers.get(2)).player.play();
                    cameraActivity.setLockIcon(false);
                    return;
                }
                if (gridMode != 3) {
                    if (gridMode != 5) {
                        return;
                    }
                    // Mode 5 toggles videoPlayer through its own isPlaying, pause and start
                    // instead of an ExoPlayer.
                    if (cameraActivity.videoPlayer.isPlaying()) {
                        cameraActivity.videoPlayer.pause();
                        cameraActivity.setLockIcon(true);
                        return;
                    } else {
                        cameraActivity.videoPlayer.start();
                        cameraActivity.setLockIcon(false);
                        return;
                    }
                }
                if (((CustomPlayerView) cameraPlayers.get(3)).player.isPlaying()) {
                    ExoPlayer player = ((CustomPlayerView) cameraPlayers.get(3)).player;
                    player.setPlayWhenReady(false);
                    cameraActivity.setLockIcon(true);
                    return;
                }
                ((CustomPlayerView) cameraPlayers.get(3)).player.play();
                cameraActivity.setLockIcon(false);
                return;
            }
        }
    }

    /**
     * Applies the +-15 s skips once the clicks settle: the archive plays from archiveStart, which in
     * live mode holds the skip offset from now.
     */
    private void applySkip() {
        CameraActivity cameraActivity = this.activity;
        // Without an archive tariff, the skip that has built up is discarded by zeroing
        // archiveStart.
        if (!cameraActivity.cameraInfo.hasTariffWithArchive()) {
            cameraActivity.archiveStart = 0L;
            cameraActivity.showSnackbar(cameraActivity.getString(R.string.no_archive_record));
            return;
        }
        if (!cameraActivity.isArchiveMode) {
            // In live mode archiveStart held only the offset, so adding the current time makes it
            // absolute: an offset of -15000 becomes 15 seconds before now, with a one-hour
            // duration.
            cameraActivity.archiveStart += cameraActivity.currentTimeMillis();
            cameraActivity.archiveDuration = 3600000L;
        }
        if (cameraActivity.timeRuler != null) {
            cameraActivity.timeRuler.setCurrentTime(cameraActivity.archiveStart);
        }
        // A loaded archive goes through playArchiveAtSpeed; otherwise a fresh request starts at
        // archiveStart and runs for archiveDuration.
        if (cameraActivity.archiveLoaded) {
            CameraActivity.playArchiveAtSpeed(cameraActivity);
        } else {
            cameraActivity.playFrom(cameraActivity.archiveStart, cameraActivity.archiveDuration);
        }
    }
}
