package app.camera.handlers;

import B4.C_2;

import E1.F_2;

import G1.B_2;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cameras.ui.RecordComparator;
import app.cameras.ui.RecordEntry;
import app.cameras.ui.RecordIndex;

import archive.RecordDecorator;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import common.Assertions;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import prefs.PreferenceStore;

import ru.sytator.mobile.sytator.api.SytatorRetrofitService;
import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.api.pojo.CameraInfo;
import ru.sytator.mobile.sytator.custom.SYTATORApplication;
import ru.sytator.mobile.sytator.custom.TimeRuler;
import ru.sytator.mobile.sytator.ui.camera.CameraActivity;
import ru.sytator.mobile.sytator.ui.camera.CustomPlayerView;
import ru.sytator.mobile.sytator.ui.camera.settings.CameraSettingsActivity;

/**
 * Handles every click on CameraActivity controls; the mode fixed at construction picks the action.
 * Modes 0 to 17 each have a branch, and any other mode toggles playback of the player selected by
 * CameraActivity.gridMode.
 */
public final class CameraClickListener2 implements View.OnClickListener {

    public final CameraActivity activity;
    public final int mode;

    public CameraClickListener2(CameraActivity cameraActivity, int mode) {
        this.mode = mode;
        this.activity = cameraActivity;
    }

    @Override
    public final void onClick(View view) {
        CameraActivity cameraActivity = this.activity;
        // Every branch returns, so no mode falls through into the next.
        switch (this.mode) {
            case 0: {
                // The speed list dialog is stored in confirmDialog, replacing any earlier
                // reference held there.
                AlertDialog.Builder builder = new AlertDialog.Builder(cameraActivity, 2132017991);
                View inflate = cameraActivity.getLayoutInflater().inflate(2131558725, (ViewGroup) cameraActivity.findViewById(2131363213));
                builder.setView(inflate);
                RecyclerView recyclerView = (RecyclerView) inflate.findViewById(2131363208);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(1);
                recyclerView.setLayoutManager(linearLayoutManager);
                linearLayoutManager.p0(cameraActivity.speedIndex);
                recyclerView.i(new O2.i(recyclerView.getContext(), linearLayoutManager.p));
                recyclerView.setAdapter(cameraActivity.speedAdapter);
                cameraActivity.confirmDialog = builder.show();
                // The screen height is read after show(); a 2400 px tall screen gives a 1200 px
                // dialog.
                int heightPixels = cameraActivity.getResources().getDisplayMetrics().heightPixels;
                Window window = cameraActivity.confirmDialog.getWindow();
                // Fails fast with a NullPointerException if the shown dialog has no window. The
                // width -2 is WRAP_CONTENT.
                Objects.requireNonNull(window);
                // Dialog takes half of the screen height
                window.setLayout(-2, heightPixels / 2);
                return;
            }
            case 1:
                // The flag must be set before refreshLayout(), which rebuilds the layout for the
                // new state.
                cameraActivity.isFullscreen = true;
                cameraActivity.refreshLayout();
                return;
            case 2: {
                // Back to live: reset the offset to 5, switch to live, jump the list to position
                // 0, then turn skips off on the ruler.
                if (cameraActivity.timelineOffset != 5) {
                    cameraActivity.timelineOffset = 5;
                }
                cameraActivity.switchToLive();
                cameraActivity.scrollToPosition(0);
                TimeRuler timeRuler = cameraActivity.timeRuler;
                // timeRuler may still be null; only the ruler step is skipped then.
                if (timeRuler != null) {
                    timeRuler.setSkips(false);
                    return;
                }
                return;
            }
            case 3: {
                // Demo accounts only get a message; neither the quality nor the stored preference
                // changes.
                if (MobileRetrofitService.getInstance().isDemo()) {
                    cameraActivity.showSnackbar(cameraActivity.getString(2131952055));
                    return;
                }
                // Switching down to SD needs a second stream URL. A null or empty getUrl2() keeps
                // the current quality and only shows a message.
                if (cameraActivity.isHighQuality) {
                    if (TextUtils.isEmpty(cameraActivity.cameraInfo.getUrl2())) {
                        cameraActivity.showSnackbar(cameraActivity.getString(2131951845));
                        return;
                    }
                    cameraActivity.isHighQuality = false;
                    cameraActivity.qualityText.setText("SD");
                    String cameraId = cameraActivity.cameraId;
                    String videoKey = "VideoKey_" + cameraId;
                    // Quality is stored per camera, e.g. "VideoKey_42" -> "SD". commit() writes
                    // synchronously, so the value is stored before playLive() restarts the stream.
                    cameraActivity.prefsHelper.sharedPreferences.edit().putString(videoKey, "SD").commit();
                    cameraActivity.playLive();
                    cameraActivity.showSnackbar(cameraActivity.getString(2131952018));
                    return;
                }
                cameraActivity.isHighQuality = true;
                // The same label is shown and saved: "HD" on a discount tariff, "FHD" otherwise.
                String quality = (!cameraActivity.cameraInfo.isDiscountTariff()) ? "FHD" : "HD";
                cameraActivity.qualityText.setText(quality);
                String cameraId = cameraActivity.cameraId;
                String videoKey = "VideoKey_" + cameraId;
                cameraActivity.prefsHelper.sharedPreferences.edit().putString(videoKey, quality).commit();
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
                if (!MobileRetrofitService.getInstance().isDemo()) {
                    // The cloud id request is asynchronous. CameraResultHandler mode 3 maps the
                    // result, mode 4 handles success, and B_2(23) receives the error.
                    J7.l_2 cloudIdRequest = SytatorRetrofitService.getInstance().getCloudIdRx(cameraId).flatMap(new CameraResultHandler(cameraActivity, 3))
                            .subscribeOn(e8.e_2.b);
                    K7.e_2 mainScheduler = K7.b_2.a;
                    // Rejects a null main scheduler with an explicit message before anything is
                    // subscribed.
                    if (mainScheduler == null) {
                        throw new NullPointerException("scheduler == null");
                    }
                    L7.b_2 disposable = cloudIdRequest.observeOn(mainScheduler).subscribe(new CameraResultHandler(cameraActivity, 4), new B_2(23));
                    // Tracked in the activity's disposables so it can be disposed together with
                    // the other subscriptions.
                    cameraActivity.disposables.a(disposable);
                }
                // A hidden archive calls hideRadio(). In archive mode only a message is shown.
                // Otherwise the overlay replaces the list and header.
                if (cameraActivity.isArchiveHidden) {
                    cameraActivity.hideRadio();
                    return;
                } else if (cameraActivity.isArchiveMode) {
                    cameraActivity.showSnackbar(cameraActivity.getString(2131952686));
                    return;
                } else {
                    C_2.i();
                    // isArchiveHidden becomes true only when the overlay view exists.
                    if (cameraActivity.archiveOverlay != null) {
                        cameraActivity.archiveList.setVisibility(8);
                        cameraActivity.archiveHeader.setVisibility(8);
                        cameraActivity.archiveOverlay.setVisibility(0);
                        cameraActivity.isArchiveHidden = true;
                    }
                    // The volume button is tinted even when there is no overlay view.
                    ImageView imageView = cameraActivity.volumeButton;
                    if (imageView != null) {
                        imageView.setColorFilter(N0.c_2.a(SYTATORApplication.appContext, 2131100298), PorterDuff.Mode.SRC_IN);
                        return;
                    }
                    return;
                }
            }
            // Mute toggle on stream 3 (STREAM_MUSIC), with flags 0 so no system volume UI appears.
            case 5: {
                C_2.i();
                boolean soundOn = cameraActivity.soundOn;
                AudioManager audioManager = cameraActivity.audioManager;
                // Muting zeroes both the last and the saved volume.
                if (soundOn) {
                    cameraActivity.lastVolume = 0;
                    cameraActivity.savedVolume = 0;
                    audioManager.setStreamVolume(3, 0, 0);
                } else {
                    String cameraId = cameraActivity.cameraId;
                    // Without a camera id, the current system volume is used. With one, the volume
                    // stored under "AudioKey_" + id is used, defaulting to 5.
                    if (cameraId == null || cameraId.isEmpty()) {
                        cameraActivity.savedVolume = audioManager.getStreamVolume(3);
                    } else {
                        String savedCameraId = cameraActivity.cameraId;
                        PreferenceStore preferenceStore = cameraActivity.prefsHelper;
                        int storedVolume = preferenceStore.sharedPreferences.getInt("AudioKey_" + savedCameraId, 5);
                        cameraActivity.savedVolume = storedVolume;
                    }
                    int volume = cameraActivity.savedVolume;
                    // A stored 0 falls back to half the maximum using integer division; a maximum
                    // of 15 gives 7.
                    if (volume == 0) {
                        // Nothing saved: fall back to half of the maximum volume
                        int halfVolume = audioManager.getStreamMaxVolume(3) / 2;
                        cameraActivity.lastVolume = halfVolume;
                        cameraActivity.savedVolume = halfVolume;
                        audioManager.setStreamVolume(3, halfVolume, 0);
                    } else {
                        cameraActivity.lastVolume = volume;
                        audioManager.setStreamVolume(3, volume, 0);
                    }
                }
                // This branch never writes soundOn, so the icon is set to the opposite of its
                // current value before saveVolume() persists the state.
                cameraActivity.setSoundIcon(!cameraActivity.soundOn);
                cameraActivity.saveVolume();
                return;
            }
            case 6: {
                // Timestamp play and skips are turned off before the ruler moves to the next
                // alert. resetPlayback() runs even when there is no ruler.
                TimeRuler timeRuler = cameraActivity.timeRuler;
                if (timeRuler != null) {
                    timeRuler.setPlayForTimestamp(false);
                    timeRuler.setSkips(false);
                    timeRuler.nextAlert();
                }
                cameraActivity.resetPlayback();
                return;
            }
            case 7: {
                TimeRuler timeRuler = cameraActivity.timeRuler;
                if (timeRuler != null) {
                    timeRuler.setPlayForTimestamp(false);
                    timeRuler.setSkips(false);
                    TimeRuler currentRuler = cameraActivity.timeRuler;
                    // The index is lowered only from 0 or above, so 0 becomes -1 and -1 stays -1.
                    // selectAlert() can therefore receive -1.
                    if (currentRuler.alertIndex >= 0) {
                        currentRuler.alertIndex -= 1;
                    }
                    currentRuler.selectAlert(currentRuler.alertIndex);
                }
                cameraActivity.resetPlayback();
                return;
            }
            case 8: {
                // Skip 15 seconds forward and apply it after a short delay
                cameraActivity.archiveStart += 15000L;
                Handler handler = cameraActivity.handler;
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new E1.t_2(15, this), 300L);
                return;
            }
            case 9: {
                // Skip 15 seconds back and apply it after a short delay
                cameraActivity.archiveStart -= 15000L;
                Handler handler = cameraActivity.handler;
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new E1.t_2(16, this), 300L);
                return;
            }
            case 10: {
                // Selects slot 0, then shows the grid and hides loading. If there is no CameraInfo
                // for the slot, only these three steps run.
                CameraActivity.selectPlayer(cameraActivity, 0);
                CameraActivity.showCameraGrid(cameraActivity);
                CameraActivity.hideLoading(cameraActivity);
                CameraInfo cameraInfo = (CameraInfo) cameraActivity.cameraInfoByIndex.get(0);
                if (cameraInfo != null) {
                    cameraActivity.setCameraInfo(cameraInfo);
                    // Alerts load from archiveStart in archive mode, otherwise from the current
                    // time.
                    long startMillis = cameraActivity.isArchiveMode ? cameraActivity.archiveStart : cameraActivity.getNowMillis();
                    cameraActivity.loadAlerts(startMillis);
                    cameraActivity.applyVolume();
                    cameraActivity.updateTitle(cameraInfo);
                    return;
                }
                return;
            }
            case 11: {
                // Same as mode 10, for slot 1.
                CameraActivity.selectPlayer(cameraActivity, 1);
                CameraActivity.showCameraGrid(cameraActivity);
                CameraActivity.hideLoading(cameraActivity);
                CameraInfo cameraInfo = (CameraInfo) cameraActivity.cameraInfoByIndex.get(1);
                if (cameraInfo != null) {
                    cameraActivity.setCameraInfo(cameraInfo);
                    long startMillis = cameraActivity.isArchiveMode ? cameraActivity.archiveStart : cameraActivity.getNowMillis();
                    cameraActivity.loadAlerts(startMillis);
                    cameraActivity.applyVolume();
                    cameraActivity.updateTitle(cameraInfo);
                    return;
                }
                return;
            }
            case 12: {
                // Same as mode 10, for slot 2.
                CameraActivity.selectPlayer(cameraActivity, 2);
                CameraActivity.showCameraGrid(cameraActivity);
                CameraActivity.hideLoading(cameraActivity);
                CameraInfo cameraInfo = (CameraInfo) cameraActivity.cameraInfoByIndex.get(2);
                if (cameraInfo != null) {
                    cameraActivity.setCameraInfo(cameraInfo);
                    long startMillis = cameraActivity.isArchiveMode ? cameraActivity.archiveStart : cameraActivity.getNowMillis();
                    cameraActivity.loadAlerts(startMillis);
                    cameraActivity.applyVolume();
                    cameraActivity.updateTitle(cameraInfo);
                    return;
                }
                return;
            }
            case 13: {
                // Same as mode 10, for slot 3.
                CameraActivity.selectPlayer(cameraActivity, 3);
                CameraActivity.showCameraGrid(cameraActivity);
                CameraActivity.hideLoading(cameraActivity);
                CameraInfo cameraInfo = (CameraInfo) cameraActivity.cameraInfoByIndex.get(3);
                if (cameraInfo != null) {
                    cameraActivity.setCameraInfo(cameraInfo);
                    long startMillis = cameraActivity.isArchiveMode ? cameraActivity.archiveStart : cameraActivity.getNowMillis();
                    cameraActivity.loadAlerts(startMillis);
                    cameraActivity.applyVolume();
                    cameraActivity.updateTitle(cameraInfo);
                    return;
                }
                return;
            }
            case 14: {
                C_2.i();
                Intent intent = new Intent(cameraActivity, CameraSettingsActivity.class);
                // The extra only compiles if CameraInfo is Parcelable or Serializable. Players are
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
                // Visibility 0 is VISIBLE and 8 is GONE. Both PTZ panels and the button tint
                // always change together with ptzVisible.
                if (cameraActivity.ptzVisible) {
                    cameraActivity.ptzButton.setColorFilter(N0.c_2.a(cameraActivity, 2131100577));
                    cameraActivity.ptzLeftPanel.setVisibility(8);
                    cameraActivity.ptzRightPanel.setVisibility(8);
                    cameraActivity.ptzVisible = false;
                    return;
                } else {
                    cameraActivity.ptzButton.setColorFilter(N0.c_2.a(cameraActivity, 2131100298));
                    cameraActivity.ptzLeftPanel.setVisibility(0);
                    cameraActivity.ptzRightPanel.setVisibility(0);
                    cameraActivity.ptzVisible = true;
                    return;
                }
            case 17: {
                // Without an archive tariff, the calendar never opens; only a hidden overlay is
                // closed and a message is shown.
                if (!cameraActivity.cameraInfo.hasTariffWithArchive()) {
                    if (cameraActivity.isArchiveHidden) {
                        cameraActivity.hideRadio();
                    }
                    cameraActivity.showSnackbar(cameraActivity.getString(2131951844));
                    return;
                }
                C_2.i();
                cameraActivity.calendarContainer.setVisibility(0);
                MaterialCalendarView materialCalendarView = (MaterialCalendarView) cameraActivity.findViewById(2131362157);
                TextView textView = (TextView) cameraActivity.findViewById(2131362208);
                textView.setOnClickListener(new CameraClickListener(cameraActivity, 1));
                materialCalendarView.requestFocus();
                materialCalendarView.setOnKeyListener(new CalendarKeyListener(cameraActivity, materialCalendarView, textView));
                materialCalendarView.setTitleFormatter(new b7.a_2(cameraActivity.getResources().getTextArray(2130903040), 1));
                RecordIndex recordIndex = Assertions.recordIndex();
                CameraInfo cameraInfo = cameraActivity.cameraInfo;
                // A null or empty record list yields an empty day list, so the decorator marks no
                // days.
                List records = (List) recordIndex.recordsByDevcode.get(cameraInfo.getDevcode());
                // Days that have archive records get marked in the calendar
                ArrayList recordDays;
                if (records != null && !records.isEmpty()) {
                    recordDays = new ArrayList<>();
                    for (RecordEntry entry : (Iterable<RecordEntry>) records) {
                        int year = entry.year;
                        int month = entry.month;
                        int day = entry.day;
                        recordDays.add(new a7.b_2(year, month, day));
                    }
                } else {
                    recordDays = new ArrayList<>();
                }
                RecordDecorator recordDecorator = new RecordDecorator(recordDays);
                // Setting q and calling m() pushes the decorator list to the calendar adapter.
                ArrayList decorators = materialCalendarView.k;
                decorators.add(recordDecorator);
                a7.n_2 calendarAdapter = materialCalendarView.f;
                calendarAdapter.q = decorators;
                calendarAdapter.m();
                // The selected day is also the end of the allowed range.
                a7.b_2 selectedDay = Assertions.recordIndex().dayFor(cameraActivity.cameraInfo);
                materialCalendarView.f.p(selectedDay, true);
                a7.m_2 calendarRange = new a7.m_2(materialCalendarView);
                RecordIndex sortedIndex = Assertions.recordIndex();
                CameraInfo sortedCameraInfo = cameraActivity.cameraInfo;
                List sortedRecords = (List) sortedIndex.recordsByDevcode.get(sortedCameraInfo.getDevcode());
                // Sorting runs only for two or more records; the first entry afterwards starts the
                // range.
                if (sortedRecords != null && sortedRecords.size() > 1) {
                    q8.q_2.J(new RecordComparator(0), sortedRecords);
                }
                // The earliest record limits the range; without records it starts one year back
                a7.b_2 first;
                if (sortedRecords != null && !sortedRecords.isEmpty()) {
                    RecordEntry firstEntry = (RecordEntry) sortedRecords.get(0);
                    int year = firstEntry.year;
                    int month = firstEntry.month;
                    int day = firstEntry.day;
                    first = new a7.b_2(year, month, day);
                } else {
                    // Without records, the range starts at the same month and day of a7.b_2.b(),
                    // one year earlier.
                    int lastYear = a7.b_2.b().a.a - 1;
                    short month = a7.b_2.b().a.b;
                    short day = a7.b_2.b().a.c;
                    first = new a7.b_2(lastYear, month, day);
                }
                calendarRange.d = first;
                calendarRange.e = Assertions.recordIndex().dayFor(cameraActivity.cameraInfo);
                // b() applies the start and end set on calendarRange.
                calendarRange.b();
                cameraActivity.resetPlayback();
                return;
            }
            default: {
                // gridMode 0 to 3 picks the CustomPlayerView at that index, so cameraPlayers must
                // hold at least gridMode + 1 entries. Mode 5 uses videoPlayer, and any other
                // value, including 4, does nothing.
                int gridMode = CameraActivity.gridMode;
                ArrayList cameraPlayers = cameraActivity.cameraPlayers;
                if (gridMode == 0) {
                    if (((CustomPlayerView) cameraPlayers.get(0)).player.q()) {
                        F_2 player = ((CustomPlayerView) cameraPlayers.get(0)).player;
                        player.a0(false);
                        cameraActivity.setLockIcon(true);
                        return;
                    }
                    ((CustomPlayerView) cameraPlayers.get(0)).player.r();
                    cameraActivity.setLockIcon(false);
                    return;
                }
                if (gridMode == 1) {
                    if (((CustomPlayerView) cameraPlayers.get(1)).player.q()) {
                        F_2 player = ((CustomPlayerView) cameraPlayers.get(1)).player;
                        player.a0(false);
                        cameraActivity.setLockIcon(true);
                        return;
                    }
                    ((CustomPlayerView) cameraPlayers.get(1)).player.r();
                    cameraActivity.setLockIcon(false);
                    return;
                }
                if (gridMode == 2) {
                    if (((CustomPlayerView) cameraPlayers.get(2)).player.q()) {
                        F_2 player = ((CustomPlayerView) cameraPlayers.get(2)).player;
                        player.a0(false);
                        cameraActivity.setLockIcon(true);
                        return;
                    }
                    ((CustomPlayerView) cameraPlayers.get(2)).player.r();
                    cameraActivity.setLockIcon(false);
                    return;
                }
                if (gridMode != 3) {
                    if (gridMode != 5) {
                        return;
                    }
                    // Pausing sets the lock icon and resuming clears it, the same as for the grid
                    // players.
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
                if (((CustomPlayerView) cameraPlayers.get(3)).player.q()) {
                    F_2 player = ((CustomPlayerView) cameraPlayers.get(3)).player;
                    player.a0(false);
                    cameraActivity.setLockIcon(true);
                    return;
                }
                ((CustomPlayerView) cameraPlayers.get(3)).player.r();
                cameraActivity.setLockIcon(false);
                return;
            }
        }
    }
}
