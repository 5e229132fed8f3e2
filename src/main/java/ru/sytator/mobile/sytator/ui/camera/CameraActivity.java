/*
 * Shows one camera's video, live or from the archive, either in the single main player (gridMode
 * 5) or in one of four grid players (gridMode 0-3), together with a time ruler, a list of alerts,
 * and speed, quality, volume, radio and PTZ controls. onCreate reads the start time, duration,
 * camera and push flag from the intent extras, binds every view and listener, builds the main
 * player and loads the days with alerts. It then either stays on the archive date (opens from
 * events or a push) or calls switchToLive. Live video goes through playLive, which passes a stream
 * URL request to StreamUrlCallback; archive video goes through requestArchive with
 * ArchiveUrlCallback, or through playArchiveAtSpeed, which builds the HLS URL itself. The static
 * gridMode decides which player playUrl, takeSnapshot, showPlayerLoading and onResume address. The
 * volume is kept per camera under "AudioKey_" plus the devcode.
 */
package ru.sytator.mobile.sytator.ui.camera;

import compat.ReceiverCompat;

import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import receivers.DownloadReceiver;

import androidx.media3.exoplayer.ExoPlayer;

import polling.PollingTask;

import functions.ReduceFunction;

import androidx.constraintlayout.widget.ConstraintSet;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.camera.handlers.DayAlertsRequest;
import camerahandlers.ArchiveUrlCallback;
import app.camera.handlers.CameraCallbacks;
import app.camera.handlers.CameraClickListener;
import app.camera.handlers.CameraControlClickListener;
import app.camera.handlers.CameraResultHandler;
import app.camera.handlers.FocusKeyListener;
import camerahandlers.NoOpClickListener;
import app.camera.handlers.PtzTouchListener;
import app.camera.handlers.ScaledScroller;
import app.camera.handlers.StreamProtocol;
import camerahandlers.StreamUrlCallback;

import alerts.AlarmsTimeCallback;
import app.cameras.ui.DayAlertsCallbacks;
import app.cameras.ui.CamerasRepository;
import app.cameras.ui.EventsManager;
import app.cameras.ui.RecordEntry;
import app.cameras.ui.RecordIndex;

import assertions.Assertions;

import app.player2.ExoPlayerView;
import app.player2.GiraffeVideoPlayer;
import app.player2.PlayerView;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.MediaActionSound;
import android.opengl.GLSurfaceView;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.CameraGridAdapter;
import adapters.ScaleAdapter;
import adapters.SpeedAdapter;

import app.player.MixedListAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import utils.NetworkUtils;

import prefs.PreferenceStore;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.time.LocalDate;
import java.util.TimeZone;

import ru.sytator.mobile.sytator.api.SytatorRetrofitService;
import ru.sytator.mobile.sytator.api.SytatorRetrofitServiceKotlin;
import ru.sytator.mobile.sytator.api.pojo.Alert;
import ru.sytator.mobile.sytator.api.pojo.CameraInfo;
import ru.sytator.mobile.sytator.custom.SYTATORApplication;
import ru.sytator.mobile.sytator.custom.TimeRuler;
import ru.sytator.mobile.sytator.custom.UpSelectorTimeView;
import ru.sytator.mobile.sytator.ui.main.MainActivity;
import ru.sytator.mobile.sytator.utils.adapters.SpeedyLinearLayoutManager;

import snackbar.SnackbarHelper;

import timeline.AnimationThread;

import workers.ProgressWorker;

import datepicker.DialogActionHandler;
import datepicker.FocusEffectListener;

public class CameraActivity extends AppCompatActivity {
    public static RecordEntry alertResult;
    // Активный плеер: 0-3 — плееры сетки, 5 — одиночный плеер
    public static int gridMode = -1;
    public RecyclerView archiveList;
    public SpeedyLinearLayoutManager archiveLayoutManager;
    public ScaledScroller smoothScroller;
    public CameraGridAdapter cameraGridAdapter;
    public RecyclerView cameraGrid;
    public RelativeLayout cameraGridContainer;
    public CustomPlayerView player0;
    public CustomPlayerView player1;
    public RelativeLayout radioOverlay;
    public CustomPlayerView player2;
    public ImageView radioTalkIcon;
    public CustomPlayerView player3;
    public TextView radioText;
    /**
     * Music-stream volume for the current camera. applyVolume loads it from "AudioKey_" plus
     * cameraId (default 5), onKeyDown refreshes it from the AudioManager after each volume key,
     * and saveVolume writes it back.
     */
    public int savedVolume;
    /**
     * Set only by onKeyDown, to the stream level read before the pressed key is applied.
     */
    public int lastVolume;
    // the screenshot's shutter sound, made once and released with the screen
    public MediaActionSound shutterSound;
    /**
     * Quality label shown in qualityText. loadVideoQuality reads it from "VideoKey_" plus cameraId
     * with "HD" as default; "FHD" and "HD" make isHighQuality true, and any other label makes it
     * false.
     */
    public String videoQuality;
    public ImageView soundButton;
    public ImageView eventsListButton;
    public ImageView recordButton;
    public ImageView leftControl;
    public RelativeLayout calendarContainer;
    public ImageView rightControl;
    public TextView dayNameText;
    public TextView dayNumberText;
    /**
     * When true, snackbars and the 16:9 ratio target playerContainerFullscreen instead of
     * playerContainer, the timeline is pinned to the top in applyVolume, and updatePtzButton
     * leaves the PTZ button as it is.
     */
    public boolean isWideScreen;
    public TextView timelineCaption;
    /**
     * Set from the orientation in onConfigurationChanged, cleared by onBackPressed and onResume;
     * while it is true, refreshLiveEvents, showCameraGrid and showAlerts return without doing
     * anything.
     */
    public boolean isFullscreen;
    public String sourceName;
    public ConstraintLayout controlsLayout;
    public boolean isFromPush;
    public ConstraintSet controlsConstraints;
    /**
     * When true, leaving with Back starts MainActivity in a new, cleared task instead of only
     * finishing this screen.
     */
    public boolean isLiveRequest;
    public ConstraintSet hiddenConstraints;
    public String cameraId;
    /**
     * Player choice read in createVideoPlayer: 0 builds a GiraffeVideoPlayer, any other value an
     * ExoPlayerView. showPlayerLoading also uses it to pick the tint of the loading bar.
     */
    public int playerType;
    public ProgressWorker progressWorker;
    public ConstraintLayout playerContainer;
    public PollingTask pollingTask;
    public FrameLayout playerFrame;
    public boolean isPlayerInitialized;
    public PlayerView videoPlayer;
    public String cloudServerId;
    public TextView cameraNameText;
    public ProgressBar loadingBar;
    public String cloudServerIp;
    public View headerView;
    public ConstraintLayout playerContainerFullscreen;
    public RelativeLayout toolbarContainer;
    public RelativeLayout timelineContainer;
    public ImageView lockButton;
    public TextView speedButton;
    /**
     * When set, the next onPause stops the progress worker and the polling thread and then clears
     * the flag, so this happens once per setting.
     */
    public boolean pauseHandled;
    public FrameLayout calendarButton;
    public ImageView eventsButton;
    public TextView speedText;
    public ImageView volumeButton;
    public RelativeLayout ptzLeftPanel;
    public ImageView radioButtonView;
    public RelativeLayout ptzRightPanel;
    public ImageView exportButton;
    public ImageView ptzButton;
    public TextView qualityText;
    public CameraInfo cameraInfo;
    /**
     * Start of the archive interval in milliseconds; 0 means live. onCreate switches to archive
     * mode when it is above 0, and requestArchive and playArchiveAtSpeed divide it by 1000 for the
     * server.
     */
    public long archiveStart;
    public TimeRuler timeRuler;
    public AlertDialog speedDialog;
    /**
     * Length of the archive interval in milliseconds; playFrom uses 3,600,000 (one hour) when it
     * falls back to live.
     */
    public long archiveDuration;
    /**
     * Position, in the order the alerts were received, of the last alert whose start time matches
     * archiveStart in showAlerts.
     */
    public int currentAlertIndex;
    public SpeedAdapter speedAdapter;
    public int speedIndex;
    public AlertDialog scaleDialog;
    public ScaleAdapter scaleAdapter;
    public int scaleIndex;
    public MixedListAdapter alertsAdapter;
    public RecyclerViewSkeletonScreen archiveListHelper;
    /**
     * Список плееров сетки.
     */
    public final ArrayList<CustomPlayerView> cameraPlayers = new ArrayList<>();
    /**
     * Камеры сетки, ключ - номер поля плеера.
     */
    public final HashMap<Integer, CameraInfo> cameraInfoByIndex = new HashMap<>();
    public final HashMap<String, String> streamUrls = new HashMap<>();
    public boolean isHighQuality = true;
    /**
     * While true, showAlerts leaves the archive list hidden and updateOrientation calls hideRadio,
     * which clears the flag again.
     */
    public boolean isArchiveHidden = false;
    public final PreferenceStore prefsHelper = PreferenceStore.getInstance();
    public final AudioManager audioManager = (AudioManager) SYTATORApplication.instance.getSystemService(Context.AUDIO_SERVICE);
    public boolean soundOn = true;
    public final Handler handler = new Handler();
    /**
     * Makes hidePortraitControls capture hiddenConstraints only on its first run, so the snapshot
     * always reflects the layout before the first switch to fullscreen.
     */
    public boolean constraintsInitialized = false;
    public int timelineOffset = 0;
    public boolean isPaused = false;
    public boolean alertsVisible = false;
    public LocalDate calendarDate = LocalDate.now();
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set by playLive before it sends a stream URL request; while the flag is true, further
     * playLive calls are dropped with a log line, so repeated taps do not start parallel requests.
     */
    public boolean isLiveRequestPending = false;
    public boolean isArchiveMode = false;
    public boolean archiveLoaded = false;
    public boolean radioEnabled = false;
    public boolean isTimelineExpanded = false;
    public boolean ptzVisible = false;
    /**
     * Gate for refreshLiveEvents: cleared when a refresh starts and set back to true in the branch
     * that needs no network call, so overlapping refreshes are dropped.
     */
    public boolean isPlaybackReady = true;
    /**
     * Speed multiplier placed into the archive HLS URL and passed to the time ruler;
     * resetPlaybackSpeed returns it to 1.
     */
    public int playbackSpeed = 1;
    public final LinkedList pendingRequests = new LinkedList<>();
    /**
     * Each listener is a separate CameraCallbacks bound to this activity. They go to the polling
     * task, the speed and scale adapters, the alert list, the players and the camera grid, which
     * lets one class route events from all of those sources back here.
     */
    public final CameraCallbacks timelineListener = new CameraCallbacks(this);
    public final CameraCallbacks speedListener = new CameraCallbacks(this);
    public final CameraCallbacks scaleListener = new CameraCallbacks(this);
    public final CameraCallbacks archiveItemListener = new CameraCallbacks(this);
    public final CameraCallbacks playerListener = new CameraCallbacks(this);
    /**
     * Registered for DOWNLOAD_COMPLETE in onCreate and unregistered in onDestroy, so it listens
     * only while the screen exists.
     */
    public final DownloadReceiver downloadReceiver = new DownloadReceiver(2, this, false);
    public final CameraCallbacks gridListener = new CameraCallbacks(this);

    /**
     * Обновление событий за день для текущего времени.
     */
    public static void refreshLiveEvents(CameraActivity activity, long time) {
        if (!activity.isFullscreen) {
            activity.resetPlaybackSpeed();
            if (activity.isPlaybackReady) {
                activity.isPlaybackReady = false;
                RecyclerViewSkeletonScreen helper = activity.archiveListHelper;
                if (helper != null) {
                    helper.show();
                }
                MixedListAdapter adapter = activity.alertsAdapter;
                if (adapter != null) {
                    // Removing and then re-inserting the same number of items makes the
                    // RecyclerView rebind every row, so the skeleton covers the whole list.
                    int count = adapter.getItemCount();
                    adapter.notifyItemRangeRemoved(0, count);
                    MixedListAdapter adapter2 = activity.alertsAdapter;
                    int count2 = adapter2.getItemCount();
                    adapter2.notifyItemRangeInserted(0, count2);
                }
                // Alerts are fetched only when the tariff includes an archive, the camera has
                // alerts and the "arch_watch" permission is not "0". A null permission map counts
                // as allowed.
                if (activity.cameraInfo.hasTariffWithArchive() && activity.cameraInfo.hasAlerts() && (activity.cameraInfo.getPermissions()
                        == null || !"0".equals(activity.cameraInfo.getPermissions().get("arch_watch")))) {
                    EventsManager manager = EventsManager.getInstance();
                    CameraInfo camera = activity.cameraInfo;
                    DayAlertsRequest callback = new DayAlertsRequest(activity, time);
                    // reduce folds all items the alert stream emits into one value, so
                    // DayAlertsRequest receives a single result per day rather than one call per
                    // page.
                    Maybe reduced = manager.getCameraAlerts(camera, time, false).reduce(new ReduceFunction(27));
                    // The network work runs on the io scheduler and the results are delivered on
                    // the Android main thread. The three DayAlertsCallbacks, tagged 0, 1 and 2,
                    // fill RxJava's onSuccess, onError and onComplete slots in that order.
                    Observable flowable = reduced.toObservable().subscribeOn(Schedulers.io());
                    Scheduler scheduler = AndroidSchedulers.mainThread();
                    if (scheduler == null) {
                        throw new NullPointerException("scheduler == null");
                    }
                    Disposable disposable = flowable.observeOn(scheduler).subscribe(new DayAlertsCallbacks(callback, 0),
                            new DayAlertsCallbacks(callback, 1), new DayAlertsCallbacks(callback, 2));
                    // The subscription is kept in the EventsManager's alertsLoader, not in this
                    // activity's disposables.
                    manager.alertsLoader.add(disposable);
                } else {
                    // No alerts to fetch: playback starts directly in the current mode, and the
                    // gate and skeleton are reset in the same call.
                    if (activity.isArchiveMode) {
                        activity.requestArchive();
                    } else {
                        activity.playLive();
                    }
                    activity.applyVolume();
                    List<Alert> emptyList = new ArrayList<>();
                    activity.isTimelineExpanded = false;
                    activity.showAlerts(emptyList);
                    activity.isPlaybackReady = true;
                    RecyclerViewSkeletonScreen helper2 = activity.archiveListHelper;
                    if (helper2 != null) {
                        helper2.hide();
                    }
                }
            }
        }
    }

    /**
     * Outside fullscreen, shows the grid views and asks CamerasRepository for the camera list,
     * which is delivered to a new CameraCallbacks bound to the activity.
     */
    public static void showCameraGrid(CameraActivity activity) {
        if (!activity.isFullscreen) {
            View grid = activity.cameraGrid;
            if (grid != null && activity.cameraGridContainer != null) {
                grid.setVisibility(View.VISIBLE);
                activity.cameraGridContainer.setVisibility(View.VISIBLE);
            }
            CamerasRepository.getInstance().loadCameras(new CameraCallbacks(activity));
        }
    }

    /**
     * Prepares the ruler for archive playback: it plays on timestamp, skips, takes the horizontal
     * layout in fullscreen, jumps to archiveStart and redraws. The speed is then reset to 1.
     */
    public static void prepareTimeRuler(CameraActivity activity) {
        TimeRuler ruler = activity.timeRuler;
        if (ruler != null) {
            ruler.setPlayForTimestamp(true);
            activity.timeRuler.setSkips(true);
            activity.timeRuler.setHorizontalMode(activity.isFullscreen);
        }
        long start = activity.archiveStart;
        TimeRuler ruler2 = activity.timeRuler;
        if (ruler2 != null) {
            ruler2.setCurrentTime(start);
            activity.timeRuler.invalidate();
        }
        activity.resetPlaybackSpeed();
    }

    /**
     * Hides the spinners of all four grid players and of the main player.
     */
    public static void hideLoading(CameraActivity activity) {
        for (CustomPlayerView player : activity.cameraPlayers) {
            player.progressBar.setVisibility(View.GONE);
        }
        activity.loadingBar.setVisibility(View.GONE);
    }

    /**
     * A negative index means no alert at that position and is ignored. Otherwise the alert is
     * highlighted both on the ruler and in the list.
     */
    public static void onTimelinePosition(CameraActivity activity, int index) {
        if (index >= 0) {
            TimeRuler ruler = activity.timeRuler;
            if (ruler != null) {
                ruler.selectAlert(index);
            }
            activity.selectAlertItem(index);
        }
    }

    /**
     * Воспроизведение архива с текущей скоростью.
     */
    public static void playArchiveAtSpeed(CameraActivity activity) {
        String url = String.format(Locale.getDefault(), "https://%s/nvr/hlsrew/%d/%s/%d/%d/index.m3u8",
                activity.cameraInfo.getStorageDomain(), activity.playbackSpeed, activity.cameraId,
                activity.archiveStart / 1000L, activity.archiveDuration / 1000L);
        if (!url.isEmpty()) {
            // archiveLoaded records that archive playback at a chosen speed is running;
            // resetPlaybackSpeed clears it.
            activity.archiveLoaded = true;
            activity.playUrl(url, true);
            int speed = activity.playbackSpeed;
            TimeRuler ruler = activity.timeRuler;
            if (ruler != null) {
                ruler.setPlaybackSpeed(speed);
            }
        }
    }

    /**
     * Выбор активного плеера и включение звука только у него.
     */
    public static void selectPlayer(CameraActivity activity, int mode) {
        ArrayList<CustomPlayerView> cameraPlayers = activity.cameraPlayers;
        for (CustomPlayerView camera : cameraPlayers) {
            camera.setFocused(false);
            camera.setSelected(false);
        }
        switch (mode) {
            case 0 -> {
                gridMode = 0;
                cameraPlayers.get(0).setSelected(true);
            }
            case 1 -> {
                gridMode = 1;
                cameraPlayers.get(1).setSelected(true);
            }
            case 2 -> {
                gridMode = 2;
                cameraPlayers.get(2).setSelected(true);
            }
            case 3 -> {
                gridMode = 3;
                cameraPlayers.get(3).setSelected(true);
            }
            case 5 -> gridMode = 5;
            default -> {
            }
        }
        for (CustomPlayerView camera : cameraPlayers) {
            camera.setSoundEnabled(false);
        }
        PlayerView player = activity.videoPlayer;
        if (player != null) {
            player.setSoundEnabled(false);
        }
        // The sound switch reads gridMode, not mode, so an unknown mode unmutes the previously
        // active player again.
        switch (gridMode) {
            case 0 -> cameraPlayers.get(0).setSoundEnabled(true);
            case 1 -> cameraPlayers.get(1).setSoundEnabled(true);
            case 2 -> cameraPlayers.get(2).setSoundEnabled(true);
            case 3 -> cameraPlayers.get(3).setSoundEnabled(true);
            case 5 -> {
                PlayerView player2 = activity.videoPlayer;
                if (player2 != null) {
                    player2.setSoundEnabled(true);
                }
            }
            default -> {
            }
        }
    }

    /**
     * Запуск воспроизведения ссылки в активном плеере.
     *
     * @param isArchive {@code true} - ссылка на архив
     */
    public final void playUrl(final String url, boolean isArchive) {
        if (isArchive) {
            // A permission is denied only when the map exists, the key is present and its value is
            // exactly "0"; a missing map or key allows playback.
            if (cameraInfo.getPermissions() != null && cameraInfo.getPermissions().get("arch_watch") != null &&
                    Objects.equals(cameraInfo.getPermissions().get("arch_watch"), "0")) {
                String message = getString(2131952450);
                showSnackbar(message);
                playLive();
                return;
            }
        } else {
            if (cameraInfo.getPermissions() != null && cameraInfo.getPermissions().get("live_watch") != null &&
                    Objects.equals(cameraInfo.getPermissions().get("live_watch"), "0")) {
                String message = getString(2131952451);
                showSnackbar(message);
                return;
            }
        }
        if (url == null || url.isEmpty()) {
            String message = "error: video link is empty";
            showSnackbar(message);
            return;
        }
        switch (gridMode) {
            case 0 -> cameraPlayers.get(0).startPlayback(url, isArchive);

            case 1 -> cameraPlayers.get(1).startPlayback(url, isArchive);

            case 2 -> cameraPlayers.get(2).startPlayback(url, isArchive);

            case 3 -> cameraPlayers.get(3).startPlayback(url, isArchive);

            case 5 -> videoPlayer.play(url, isArchive);
            default -> {
            }
        }
    }

    /**
     * Запрос ссылки на архив.
     */
    public final void requestArchive() {
        showPlayerLoading();
        int deltaStart = (int) (archiveStart / 1000L);
        int deltaEnd = (int) (archiveDuration / 1000L);
        SytatorRetrofitService sytatorService = SytatorRetrofitService.getInstance();
        sytatorService.getArchiveStreamUrl(cameraId, deltaStart, deltaEnd, new ArchiveUrlCallback(this));
    }

    /**
     * Получение пути трансляции для Лайв.
     */
    public final void playLive() {
        if (isLiveRequestPending) {
            Log.d("Play", "playLiveUrl() Request skipped - already in progress");
            return;
        }
        isLiveRequestPending = true;
        StreamProtocol protocol = PreferenceStore.getInstance().getStreamProtocol(cameraId);

        this.isArchiveMode = false;
        loadVideoQuality();
        resetPlaybackSpeed();
        showDate(Calendar.getInstance(NetworkUtils.getTimeZone(cameraId)));
        showPlayerLoading();
        SytatorRetrofitService sytatorService = SytatorRetrofitService.getInstance();
        sytatorService.getStreamUrl(cameraId, protocol, new StreamUrlCallback(this, protocol));
    }

    /**
     * Отображение списка событий.
     *
     * @param allAlerts список событий
     */
    public final void showAlerts(List<Alert> allAlerts) {
        if (isFullscreen) return;
        int count = 0;
        for (Alert data : allAlerts) {
            long startTime = data.getStartTime();
            boolean micros = isFromPush;
            // Times are compared in buckets of 1,000 units, or of 1,000,000 units when the screen
            // was opened from a push. For example, with the 1,000 divisor, 125,400 and 125,900
            // both become 125 and match. Because the loop keeps going, the last matching alert
            // wins.
            long timer = micros ? startTime / 1000000L : startTime / 1000L;
            long start = this.archiveStart;
            if (timer == (micros ? start / 1000000L : start / 1000L)) {
                currentAlertIndex = count;
                if (count < 0)
                    currentAlertIndex = 0;
            }
            count++;
        }
        if (timeRuler != null)
            timeRuler.setAlerts(allAlerts);
        if (allAlerts.isEmpty()) {
            archiveList.setVisibility(View.GONE);
            // With no alerts, the list is hidden and the caption shows the "dd MMMM" date of
            // archiveStart in the camera's time zone, or today when archiveStart is 0.
            DateFormat dateFormat = new SimpleDateFormat("dd MMMM", Locale.getDefault());
            Calendar c = Calendar.getInstance(NetworkUtils.getTimeZone(cameraId));
            if (archiveStart > 0L) {
                c.setTimeInMillis(archiveStart);
            }
            String result = String.format(Locale.getDefault(), getString(2131952008), dateFormat.format(c.getTime()));
            timelineCaption.setText(result);
        } else {
            if (!isArchiveHidden) archiveList.setVisibility(View.VISIBLE);
            if (alertsAdapter != null) {
                alertsAdapter.selectedPosition = -1;
                // The adapter's own backing list is refilled in place and reversed, so the list
                // shows the alerts in the opposite order from the ruler. selectAlertItem
                // translates indices to match.
                ArrayList newItems = (ArrayList) alertsAdapter.extra;
                newItems.clear();
                newItems.addAll(allAlerts);
                Collections.reverse(newItems);
                alertsAdapter.notifyDataSetChanged();
            }
            if (isWideScreen) {
                timelineCaption.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Обновить имена камер в заголовке.
     *
     * @param defaultCamera камера, имя которой идёт первым
     */
    public final void updateTitle(CameraInfo defaultCamera) {
        StringBuilder newTitle = new StringBuilder(defaultCamera.getName());
        for (CameraInfo camera : cameraInfoByIndex.values()) {
            if (camera == defaultCamera) continue;
            newTitle.append(", ");
            newTitle.append(camera.getName());
        }
        if (cameraNameText != null) {
            cameraNameText.setText(newTitle);
        }
    }

    /**
     * Настройка режима архив/лайв.
     * Устанавливает volume.
     */
    public final void applyVolume() {
        loadVideoQuality();
        radioButtonView.setVisibility(isArchiveMode ? View.GONE : View.VISIBLE);

        if (cameraId != null && !cameraId.isEmpty()) {
            savedVolume = prefsHelper.preferences.getInt("AudioKey_" + cameraId, 5);
        } else {
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }

        // Flag 0 changes the volume without showing the system volume panel.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
        setSoundIcon(savedVolume != 0);
        if (!cameraInfo.isRadioEnabled()) {
            radioEnabled = false;
            radioButtonView.setVisibility(View.GONE);
        }
        long initialTime = isArchiveMode ? archiveStart : currentTimeMillis();
        if (timeRuler != null)
            timeRuler.setCurrentTime(initialTime);
        TimeZone tz = NetworkUtils.getTimeZone(cameraId);
        if (timeRuler != null)
            timeRuler.setTimezone(tz);
        if (isWideScreen) {
            setVideoAspectRatio();
            ConstraintLayout.LayoutParams vbParams = (ConstraintLayout.LayoutParams) timelineContainer.getLayoutParams();
            vbParams.verticalBias = 0.0F;
            timelineContainer.setLayoutParams(vbParams);
        } else {
            if (isTimelineExpanded) {
                setVideoAspectRatio();
                ConstraintLayout.LayoutParams vbParams = (ConstraintLayout.LayoutParams) timelineContainer.getLayoutParams();
                vbParams.verticalBias = 0.0F;
                timelineContainer.setLayoutParams(vbParams);
            } else {
                ConstraintLayout.LayoutParams vbParams = (ConstraintLayout.LayoutParams) timelineContainer.getLayoutParams();
                vbParams.verticalBias = 0.1F;
                timelineContainer.setLayoutParams(vbParams);
            }
        }
    }

    /**
     * Сохранение кадра.
     */
    public final void takeSnapshot() {
        switch (gridMode) {
            case 0 -> cameraPlayers.get(0).takeSnapshot(cameraInfo);
            case 1 -> cameraPlayers.get(1).takeSnapshot(cameraInfo);
            case 2 -> cameraPlayers.get(2).takeSnapshot(cameraInfo);
            case 3 -> cameraPlayers.get(3).takeSnapshot(cameraInfo);
            case 5 -> videoPlayer.saveScreenshot(cameraInfo);
            default -> {
            }
        }
    }

    /**
     * Сохранение уровня звука.
     */
    public final void saveVolume() {
        if (cameraId != null && !cameraId.isEmpty()) {
            prefsHelper.preferences.edit().putInt("AudioKey_" + cameraId, savedVolume).commit();
        }
    }

    /**
     * Выделить событие в списке.
     *
     * @param checkIndex Индекс события.
     */
    public final void selectAlertItem(int checkIndex) {
        if (alertsAdapter != null && checkIndex >= 0 && checkIndex < alertsAdapter.getItemCount()) {
            int newIndex = alertsAdapter.getItemCount() - 1 - checkIndex;
            alertsAdapter.selectedPosition = newIndex;
            alertsAdapter.notifyDataSetChanged();
            scrollToAlert(newIndex);
        }
    }

    /**
     * Установка иконки динамика.
     *
     * @param set {@code true} - звук включён
     */
    public final void setSoundIcon(boolean set) {
        soundOn = set;
        if (soundButton != null) {
            soundButton.setImageDrawable(set ? ContextCompat.getDrawable(SYTATORApplication.instance, 2131231143)
                    : ContextCompat.getDrawable(SYTATORApplication.instance, 2131231142));
        }
    }

    /**
     * Both formatters use the camera's time zone, so the weekday and day number follow the
     * camera's local date, whatever zone the given calendar carries.
     */
    public final void showDate(Calendar myCalendar) {
        DateFormat dayNameFormat = new SimpleDateFormat("EEE", Locale.getDefault());
        DateFormat dayNumberFormat = new SimpleDateFormat("dd", Locale.getDefault());
        dayNameFormat.setTimeZone(NetworkUtils.getTimeZone(cameraId));
        dayNumberFormat.setTimeZone(NetworkUtils.getTimeZone(cameraId));

        String name = dayNameFormat.format(myCalendar.getTime());
        String number = dayNumberFormat.format(myCalendar.getTime());

        dayNameText.setText(name);
        dayNumberText.setText(number);
    }

    public final void setCameraInfo(CameraInfo value) {
        cameraInfo = value;
        // The devcode is kept in cameraId. Every per-camera preference key and time zone
        // lookup uses it, so set the camera first.
        cameraId = value.getDevcode();
    }

    /**
     * Сброс скорости до нормальной.
     */
    public final void resetPlaybackSpeed() {
        playbackSpeed = 1;
        speedIndex = 0;
        SpeedAdapter adapter = speedAdapter;
        adapter.selectedPosition = 0;
        adapter.notifyDataSetChanged();
        speedText.setText(2131951957);
        if (timeRuler != null)
            timeRuler.setPlaybackSpeed(1);
        archiveLoaded = false;
    }

    /**
     * Перестроение экрана под текущую ориентацию.
     */
    public final void updateOrientation() {
        int buildVersion = Build.VERSION.SDK_INT;
        if (buildVersion >= Build.VERSION_CODES.R) {
            if (isFullscreen) {
                hidePortraitControls();
                enterFullscreenLayout();
                hideCameraGrid();
                setFullscreenBackground();
                focusFirstPlayer();
                playerContainerFullscreen.setFocusable(true);
            } else {
                showPortraitControls();
                exitFullscreenLayout();
                videoPlayer.refresh();
                if (eventsButton != null) {
                    eventsButton.setFocusable(true);
                    eventsButton.requestFocus();
                }
            }
        } else {
            if (isFullscreen) {
                hidePortraitControls();
                enterFullscreenLayout();
                hideCameraGrid();
                setFullscreenBackground();
                focusFirstPlayer();
                playerContainerFullscreen.setFocusable(true);
            } else {
                showPortraitControls();
                exitFullscreenLayout();
                videoPlayer.refresh();
                if (eventsButton != null) {
                    eventsButton.setFocusable(true);
                    eventsButton.requestFocus();
                }
            }
        }
        if (isArchiveHidden) hideRadio();
        long timestamp;
        if (isArchiveMode) {
            timestamp = archiveStart;
        } else {
            timestamp = currentTimeMillis();
        }
        loadAlerts(timestamp);

        Calendar c = getArchiveCalendar();
        showDate(c);
    }

    /**
     * Установка отступов для боковых кнопок.
     *
     * @param increased {@code true} - увеличенные отступы
     */
    public final void setControlMargins(boolean increased) {
        if (leftControl == null || rightControl == null) return;
        if (increased) {
            int marginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36.0F, getResources().getDisplayMetrics());
            ViewGroup.MarginLayoutParams leftParams = (ViewGroup.MarginLayoutParams) leftControl.getLayoutParams();
            leftParams.setMarginStart(marginPx);
            leftControl.setLayoutParams(leftParams);
            ViewGroup.MarginLayoutParams rightParams = (ViewGroup.MarginLayoutParams) rightControl.getLayoutParams();
            rightParams.setMarginEnd(marginPx);
            rightControl.setLayoutParams(rightParams);
        } else {
            int marginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28.0F, getResources().getDisplayMetrics());
            ViewGroup.MarginLayoutParams leftParams = (ViewGroup.MarginLayoutParams) leftControl.getLayoutParams();
            leftParams.setMarginStart(marginPx);
            leftControl.setLayoutParams(leftParams);
            ViewGroup.MarginLayoutParams rightParams = (ViewGroup.MarginLayoutParams) rightControl.getLayoutParams();
            rightParams.setMarginEnd(marginPx);
            rightControl.setLayoutParams(rightParams);
        }
    }

    /**
     * With the single player, its view fills the height at its natural width, archive controls are
     * shown, and the grid is hidden. With the grid, the grid container is stretched over the whole
     * parent.
     */
    public final void enterFullscreenLayout() {
        if (gridMode == 5) {
            ViewGroup.LayoutParams fsParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            videoPlayer.getView().setLayoutParams(fsParams);
            if (isArchiveMode)
                videoPlayer.showControls();
            hidePlayerGrid();
        } else {
            ViewGroup.LayoutParams fsParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            playerContainerFullscreen.setLayoutParams(fsParams);
        }
    }

    /**
     * Hides the main player view and restores the control constraints captured in onCreate. In
     * single-player mode the grid is hidden as well.
     */
    public final void exitFullscreenLayout() {
        if (gridMode == 5) {
            videoPlayer.hide();
            controlsConstraints.applyTo(controlsLayout);
            hidePlayerGrid();
        } else {
            videoPlayer.hide();
            controlsConstraints.applyTo(controlsLayout);
        }
    }

    /**
     * Установка фокуса на первый плеер.
     */
    public final void focusFirstPlayer() {
        if (player0 == null) return;
        for (CustomPlayerView player : cameraPlayers) {
            player.setFocused(false);
            player.setSelected(false);
        }
        cameraPlayers.get(0).setFocused(true);
        cameraPlayers.get(0).setSelected(true);
        player0.setFocusable(true);
        player0.requestFocus();
    }

    /**
     * Online puts the ruler at the current time in the camera's zone; offline puts it at
     * archiveStart.
     */
    public final void setOnline(boolean online) {
        if (timeRuler != null)
            timeRuler.setOnline(online);
        long timeMs = online ? currentTimeMillis() : archiveStart;
        if (timeRuler != null)
            timeRuler.setCurrentTime(timeMs);
    }

    /**
     * Tells the ruler whether the shown moment, archiveStart in archive mode or now otherwise,
     * falls on the camera's current day. NetworkUtils.isToday receives seconds and the devcode.
     */
    public final void updateTodayStatus() {
        String devcode = cameraInfo.getDevcode();
        boolean isToday = NetworkUtils.isToday((isArchiveMode ? archiveStart : currentTimeMillis()) / 1000L, devcode);
        timeRuler.setTodayStatus(isToday);
    }

    /**
     * Установка качества видео из сохранённых настроек.
     */
    public final void loadVideoQuality() {
        if (cameraId != null && !cameraId.isEmpty()) {
            videoQuality = prefsHelper.preferences.getString("VideoKey_" + cameraId, "HD");
        }
        qualityText.setText(videoQuality);
        if (!videoQuality.equals("FHD") && !videoQuality.equals("HD")) {
            isHighQuality = false;
        } else {
            isHighQuality = true;
        }
    }

    /**
     * Установка соотношения сторон видео 16:9.
     */
    public final void setVideoAspectRatio() {
        try {
            if (isWideScreen) {
                ConstraintLayout.LayoutParams vbParams = (ConstraintLayout.LayoutParams) playerContainerFullscreen.getLayoutParams();
                vbParams.dimensionRatio = "16:9";
                playerContainerFullscreen.setLayoutParams(vbParams);
            } else {
                ConstraintLayout.LayoutParams vbParams = (ConstraintLayout.LayoutParams) playerContainer.getLayoutParams();
                vbParams.dimensionRatio = "16:9";
                playerContainer.setLayoutParams(vbParams);
            }
        } catch (Exception e) {
            Log.e("CameraActivity", "Error setVideoViewRectangle", e);
        }
    }

    /**
     * The player kind is stored per camera under "cameraPlayer_" plus cameraId (default 1), so
     * cameraId must be set before this runs. playerFrame must also be bound, or the view is never
     * attached.
     */
    public final void createVideoPlayer() {
        int type = playerType = prefsHelper.preferences.getInt("cameraPlayer_" + cameraId, 1);
        if (type == 0) {
            GiraffeVideoPlayer giraffePlayer = new GiraffeVideoPlayer(this, playerListener);
            videoPlayer = giraffePlayer;
            giraffePlayer.rootView.setBackground(null);
            if (playerFrame != null)
                playerFrame.addView(videoPlayer.getView());
        } else {
            ExoPlayerView exoPlayer = new ExoPlayerView(this, playerListener);
            videoPlayer = exoPlayer;
            if (playerFrame != null)
                playerFrame.addView(videoPlayer.getView());
        }
    }

    /**
     * Returns unless all five portrait views are bound. hiddenConstraints is the layout that
     * hidePortraitControls saved before its first change, so applying it undoes the timeline
     * re-anchoring done there.
     */
    public final void showPortraitControls() {
        if (headerView == null || toolbarContainer == null || archiveList == null || timelineContainer == null ||
                timelineCaption == null) return;

        headerView.setVisibility(View.VISIBLE);
        toolbarContainer.setVisibility(View.VISIBLE);

        if (hiddenConstraints != null) {
            hiddenConstraints.applyTo(controlsLayout);
        }
        timelineContainer.setVisibility(View.VISIBLE);
        timelineContainer.setAlpha(1.0F);
        timelineContainer.setClickable(true);
        timelineContainer.setFocusable(true);

        archiveList.setVisibility(View.VISIBLE);
        if (isWideScreen && !isTimelineExpanded)
            timelineCaption.setVisibility(View.VISIBLE);
    }

    /**
     * Всплывающее сообщение.
     *
     * @param message Текст сообщения.
     */
    public final void showSnackbar(String message) {
        if (isWideScreen) {
            SnackbarHelper.show(playerContainerFullscreen, message, 52, 0);
        } else {
            SnackbarHelper.show(playerContainer, message, 8, 0);
        }
    }

    /**
     * On narrow screens, the PTZ button is visible only for cameras with PTZ enabled.
     */
    public final void updatePtzButton() {
        if (isWideScreen) {
            return;
        }
        ptzButton.setVisibility(cameraInfo.isPTZEnable() ? View.VISIBLE : View.GONE);
    }

    /**
     * Показ индикатора загрузки в активном плеере.
     */
    public final void showPlayerLoading() {
        switch (gridMode) {
            case 0 -> cameraPlayers.get(0).showProgress();
            case 1 -> cameraPlayers.get(1).showProgress();
            case 2 -> cameraPlayers.get(2).showProgress();
            case 3 -> cameraPlayers.get(3).showProgress();
            case 5 -> {
                loadingBar.setVisibility(View.VISIBLE);
                if (loadingBar != null)
                    if (playerType == 0) {
                        loadingBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(SYTATORApplication.instance, 2131099783), PorterDuff.Mode.MULTIPLY);
                    } else {
                        loadingBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(SYTATORApplication.instance, 2131100472), PorterDuff.Mode.MULTIPLY);
                    }
            }
            default -> {
            }
        }
    }

    /**
     * Прокрутить список событий к позиции.
     * Для длинных списков позиция ставится сразу, без плавной прокрутки.
     *
     * @param index Позиция в списке.
     */
    public final void scrollToAlert(int index) {
        if (smoothScroller == null || archiveLayoutManager == null) return;
        if (alertsAdapter != null && alertsAdapter.getItemCount() > 150) {
            SpeedyLinearLayoutManager manager = archiveLayoutManager;
            manager.scrollToPositionWithOffset(index, 0);
        } else {
            ScaledScroller scroller = smoothScroller;
            scroller.setTargetPosition(index);
            archiveLayoutManager.startSmoothScroll(scroller);
        }
    }

    /**
     * Closes the main player and fully tears down each grid ExoPlayer: it stops playback, detaches
     * the surface and releases the player.
     */
    public final void releasePlayers() {
        videoPlayer.close();
        for (CustomPlayerView view : cameraPlayers) {
            ExoPlayer player = view.player;
            player.setPlayWhenReady(false);
            player.stop();
            player.setVideoSurface(null);
            player.release();
        }
    }

    /**
     * Установка перемещения PTZ.
     *
     * @param btn  Кнопка перемещения.
     * @param code Код направления перемещения.
     */
    public final void setupPtzButton(ImageView btn, String code) {
        btn.setOnTouchListener(new PtzTouchListener(this, code));
    }

    /**
     * Блокировка таймлайна.
     *
     * @param locked {@code true} - заблокировать.
     */
    public final void setLockIcon(boolean locked) {
        if (locked) {
            if (timeRuler != null) {
                AnimationThread thread = timeRuler.scrollThread;
                if (thread != null) {
                    thread.locked = true;
                    thread.ruler.scrollLocked = true;
                }
            }
            lockButton.setImageDrawable(ContextCompat.getDrawable(SYTATORApplication.instance, 2131231130));
        } else {
            if (timeRuler != null) {
                AnimationThread thread = timeRuler.scrollThread;
                if (thread != null) {
                    thread.locked = false;
                    thread.ruler.scrollLocked = false;
                }
            }
            lockButton.setImageDrawable(ContextCompat.getDrawable(SYTATORApplication.instance, 2131231124));
        }
    }

    @Override
    public final void onBackPressed() {
        if (isFullscreen) {
            isFullscreen = false;
            updateOrientation();
        } else {
            if (calendarContainer != null && calendarContainer.getVisibility() == View.VISIBLE) {
                calendarContainer.setVisibility(View.GONE);
            } else {
                releasePlayers();
                if (isLiveRequest) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
                super.onBackPressed();
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isFullscreen = true;
            updateOrientation();
        } else {
            isFullscreen = false;
            updateOrientation();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558431);
        // On API 33 and above, the download receiver is registered through ReceiverCompat; earlier
        // versions call registerReceiver directly.
        if (Build.VERSION.SDK_INT >= 33) {
            ReceiverCompat.register(this, downloadReceiver, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
        } else {
            registerReceiver(downloadReceiver, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
        }
        BaseBundle extras = getIntent().getExtras();
        Objects.requireNonNull(extras);
        archiveStart = extras.getLong("startOf", 0L);
        archiveDuration = getIntent().getExtras().getLong("duration", 0L);
        // Any start above 0 opens the screen in archive mode; a missing "startOf" extra reads as 0
        // and means live.
        isArchiveMode = archiveStart > 0L;
        CameraInfo newCamera = (CameraInfo) getIntent().getParcelableExtra("camera_info");
        Objects.requireNonNull(newCamera);
        setCameraInfo(newCamera);
        gridMode = 5;

        toolbarContainer = (RelativeLayout) findViewById(2131362235);
        timelineContainer = (RelativeLayout) findViewById(2131362234);

        dayNameText = (TextView) findViewById(2131362116);
        dayNumberText = (TextView) findViewById(2131362115);

        calendarContainer = (RelativeLayout) findViewById(2131361888);
        calendarContainer.setVisibility(View.GONE);

        LinearLayout cameraEvents = (LinearLayout) findViewById(2131362114);
        cameraEvents.setVisibility(cameraInfo.hasTariffWithArchive() ? View.VISIBLE : View.GONE);
        cameraEvents.setOnClickListener(new CameraControlClickListener(this, 17));
        showDate(Calendar.getInstance(NetworkUtils.getTimeZone(cameraId)));

        exportButton = (ImageView) findViewById(2131362921);
        exportButton.setVisibility(View.GONE);
        exportButton.setOnClickListener(new NoOpClickListener(0));

        lockButton = (ImageView) findViewById(2131362159);
        lockButton.setOnClickListener(new CameraControlClickListener(this, 18));
        calendarButton = (FrameLayout) findViewById(2131362162);
        speedText = (TextView) findViewById(2131362161);
        calendarButton.setOnClickListener(new CameraControlClickListener(this, 0));

        eventsButton = (ImageView) findViewById(2131362451);
        eventsButton.setOnClickListener(new CameraControlClickListener(this, 1));
        speedButton = (TextView) findViewById(2131362158);
        speedButton.setOnClickListener(new CameraControlClickListener(this, 2));
        speedAdapter = new SpeedAdapter(speedListener);
        scaleAdapter = new ScaleAdapter(scaleListener);

        UpSelectorTimeView upSelectorTimeView = (UpSelectorTimeView) findViewById(2131363172);
        timeRuler = (TimeRuler) findViewById(2131362140);
        timeRuler.setTimeZone(cameraInfo);
        timeRuler.setUpSelectorTimeView(upSelectorTimeView);
        TimeZone tz = NetworkUtils.getTimeZone(cameraId);
        if (timeRuler != null)
            timeRuler.setTimezone(tz);
        // The saved scale (default 1800) is looked up in the scale array resource. On a match, the
        // ruler, scaleIndex and the adapter selection take that position; for example, 3600 at
        // index 2 gives scaleIndex 2. Without a match, all three keep their defaults.
        int timescaleIn = prefsHelper.preferences.getInt("scaleResolution", 1800);
        int[] timescaleArray = getResources().getIntArray(2130903045);
        for (int i = 0; i < timescaleArray.length; i++) {
            int value = timescaleArray[i];
            if (value == timescaleIn) {
                scaleIndex = i;
                timeRuler.setScaleResolution(value);
                scaleAdapter.selectedPosition = i;
                scaleAdapter.notifyDataSetChanged();
            }
        }
        timeRuler.setHasArchive(cameraInfo.hasTariffWithArchive());
        timeRuler.setOnTimeSeekerListener(new CameraCallbacks(this));
        // Time picked in a dialog arrives as fragment results under two keys, handled by
        // CameraResultHandler variants 1 and 2.
        getSupportFragmentManager().setFragmentResultListener("selected_time_result", this, new CameraResultHandler(this, 1));
        getSupportFragmentManager().setFragmentResultListener("selected_time_outside", this, new CameraResultHandler(this, 2));

        qualityText = (TextView) findViewById(2131362194);
        qualityText.setOnClickListener(new CameraControlClickListener(this, 3));
        volumeButton = (ImageView) findViewById(2131362139);
        volumeButton.setOnClickListener(new CameraClickListener(this, 2));

        // Порядок перехода фокуса
        if (lockButton != null && timeRuler != null) {
            // A view keeps one OnKeyListener, so when lockButton is focusable, the listener set
            // further down with variant 7 replaces this variant 3.
            lockButton.setNextFocusDownId(timeRuler.getId());
            lockButton.setOnKeyListener(new FocusKeyListener(this, 3));
            timeRuler.setNextFocusUpId(lockButton.getId());
            timeRuler.setOnKeyListener(new FocusKeyListener(this, 4));
        }
        if (speedButton != null && timeRuler != null) {
            speedButton.setNextFocusDownId(timeRuler.getId());
            speedButton.setOnKeyListener(new FocusKeyListener(this, 5));
        }
        if (timeRuler != null) {
            cameraEvents.setNextFocusDownId(timeRuler.getId());
            cameraEvents.setOnKeyListener(new FocusKeyListener(this, 6));
        }

        // The polling task reports through timelineListener; onPause can stop its thread and
        // onDestroy drops the reference.
        PollingTask pollable = new PollingTask();
        pollable.listener = timelineListener;
        pollingTask = pollable;

        radioOverlay = (RelativeLayout) findViewById(2131363165);
        radioTalkIcon = (ImageView) findViewById(2131363164);
        radioText = (TextView) findViewById(2131363163);
        radioButtonView = (ImageView) findViewById(2131362129);
        // The radio button is shown only in live mode, matching applyVolume.
        radioButtonView.setVisibility(isArchiveMode ? View.GONE : View.VISIBLE);
        radioButtonView.setOnClickListener(new CameraControlClickListener(this, 4));
        soundButton = (ImageView) findViewById(2131362130);
        soundButton.setOnClickListener(new CameraControlClickListener(this, 5));
        eventsListButton = (ImageView) findViewById(2131362729);
        eventsListButton.setOnClickListener(new CameraControlClickListener(this, 6));
        recordButton = (ImageView) findViewById(2131362806);
        recordButton.setOnClickListener(new CameraControlClickListener(this, 7));

        if (lockButton != null && recordButton != null) {
            if (lockButton.isFocusable()) {
                lockButton.setNextFocusLeftId(recordButton.getId());
                lockButton.setOnKeyListener(new FocusKeyListener(this, 7));
            }
        }

        leftControl = (ImageView) findViewById(2131363004);
        leftControl.setOnClickListener(new CameraControlClickListener(this, 8));
        rightControl = (ImageView) findViewById(2131363003);
        rightControl.setOnClickListener(new CameraControlClickListener(this, 9));

        if (recordButton != null && rightControl != null) {
            if (recordButton.isFocusable()) {
                recordButton.setNextFocusLeftId(rightControl.getId());
                recordButton.setOnKeyListener(new FocusKeyListener(this, 8));
            }
        }

        ImageView camerasListButton = (ImageView) findViewById(2131362705);
        SharedPreferences prefs = prefsHelper.preferences;
        // The camera list button is visible unless the preference says the user has a single
        // camera; a missing preference counts as more than one.
        camerasListButton.setVisibility(prefs.getBoolean("user_has_more_one_camera", true) ? View.VISIBLE : View.GONE);
        camerasListButton.setOnClickListener(new DialogActionHandler(this, 2, camerasListButton));

        controlsLayout = (ConstraintLayout) findViewById(2131362128);
        controlsConstraints = new ConstraintSet();
        // Snapshot of the initial control layout; exitFullscreenLayout applies it to return to
        // this state.
        if (controlsLayout != null) controlsConstraints.clone(controlsLayout);

        timelineCaption = (TextView) findViewById(2131361896);
        archiveList = (RecyclerView) findViewById(2131361897);
        archiveLayoutManager = new SpeedyLinearLayoutManager(RecyclerView.VERTICAL);
        smoothScroller = new ScaledScroller(this, 0);
        archiveList.setLayoutManager(archiveLayoutManager);
        archiveList.addItemDecoration(new DividerItemDecoration(this, archiveLayoutManager.getOrientation()));
        alertsAdapter = new MixedListAdapter(archiveItemListener);
        // The adapter receives the camera's time zone, which keeps alert times in the camera's
        // local time.
        alertsAdapter.data = NetworkUtils.getTimeZone(cameraId);
        archiveList.setAdapter(alertsAdapter);
        RecyclerView listRecyclerView = archiveList;
        // The skeleton placeholder covers the alert list from the start, until refreshLiveEvents
        // or a DayAlertsRequest replaces it.
        RecyclerViewSkeletonScreen.Builder builder = Skeleton.bind(listRecyclerView);
        builder.adapter(alertsAdapter);
        builder.load(2131558600);
        RecyclerViewSkeletonScreen helper = new RecyclerViewSkeletonScreen(builder);
        helper.show();
        archiveListHelper = helper;
        cameraGridContainer = (RelativeLayout) findViewById(2131362704);
        cameraGrid = (RecyclerView) findViewById(2131362706);

        ImageView gridCloseButton = (ImageView) findViewById(2131362103);
        gridCloseButton.setOnClickListener(new CameraControlClickListener(this, 15));

        // The grid column count comes from preferences, 3 when not set.
        int camerasColumns = prefs.getInt("cameras_grid_columns", 3);
        GridLayoutManager cameraGridLayout = new GridLayoutManager(this, camerasColumns);
        cameraGrid.setLayoutManager(cameraGridLayout);
        cameraGridAdapter = new CameraGridAdapter(new CameraResultHandler(this, 0));
        cameraGrid.setAdapter(cameraGridAdapter);

        headerView = findViewById(2131363138);
        Toolbar actionBar = (Toolbar) findViewById(2131363136);
        actionBar.setTitle("");
        this.cameraNameText = (TextView) findViewById(2131363140);
        this.cameraNameText.setSelected(true);
        if (cameraInfo != null) {
            this.cameraNameText.setText(cameraInfo.getName());
        }
        ImageView collapseControlsButton = (ImageView) findViewById(2131363137);
        // exportButton was set to GONE above, so during onCreate this branch is not taken and
        // down-focus goes to the volume button.
        if (exportButton != null && exportButton.getVisibility() == View.VISIBLE) {
            collapseControlsButton.setNextFocusDownId(exportButton.getId());
            collapseControlsButton.setOnKeyListener(new FocusKeyListener(this, 0));
        } else if (volumeButton != null) {
            collapseControlsButton.setNextFocusDownId(volumeButton.getId());
            collapseControlsButton.setOnKeyListener(new FocusKeyListener(this, 1));
        }
        collapseControlsButton.setOnClickListener(new CameraClickListener(this, 0));

        ImageView qualityButton = (ImageView) findViewById(2131362574);

        qualityButton.setImageDrawable(ContextCompat.getDrawable(this, 2131231141));
        qualityButton.setVisibility(View.VISIBLE);

        if (qualityText != null) {
            qualityButton.setNextFocusDownId(qualityText.getId());
            qualityButton.setOnKeyListener(new FocusKeyListener(this, 2));
        }
        qualityButton.setOnClickListener(new CameraControlClickListener(this, 14));
        setSupportActionBar(actionBar);

        playerContainer = (ConstraintLayout) findViewById(2131362575);
        playerFrame = (FrameLayout) findViewById(2131362576);
        loadingBar = (ProgressBar) findViewById(2131362577);
        // Runs after playerFrame is bound, so the new player view can be attached to it.
        createVideoPlayer();
        playerContainerFullscreen = (ConstraintLayout) findViewById(2131363206);
        player0 = (CustomPlayerView) findViewById(2131362251);
        player0.setListener(playerListener);
        player0.setOnClickListener(new CameraControlClickListener(this, 10));
        player1 = (CustomPlayerView) findViewById(2131362252);
        player1.setListener(playerListener);
        player1.setOnClickListener(new CameraControlClickListener(this, 11));
        player2 = (CustomPlayerView) findViewById(2131362253);
        player2.setListener(playerListener);
        player2.setOnClickListener(new CameraControlClickListener(this, 12));
        player3 = (CustomPlayerView) findViewById(2131362254);
        player3.setListener(playerListener);
        player3.setOnClickListener(new CameraControlClickListener(this, 13));
        // The list position equals the grid field number, which is what gridMode 0-3 and the
        // cameraInfoByIndex keys refer to.
        cameraPlayers.add(player0);
        cameraPlayers.add(player1);
        cameraPlayers.add(player2);
        cameraPlayers.add(player3);
        // Sets D-pad focus for the 2x2 grid: 0 and 1 on top, 2 and 3 below.
        if (player0 != null && player1 != null && player2 != null && player3 != null) {
            player0.setNextFocusRightId(player1.getId());
            player0.setNextFocusDownId(player2.getId());
            player1.setNextFocusLeftId(player0.getId());
            player1.setNextFocusDownId(player3.getId());
            player2.setNextFocusUpId(player0.getId());
            player2.setNextFocusRightId(player3.getId());
            player3.setNextFocusUpId(player1.getId());
            player3.setNextFocusLeftId(player2.getId());
        }
        if (player0 != null && player1 != null && player2 != null && player3 != null && playerContainerFullscreen != null) {
            // A single FocusEffectListener instance is shared by all four players.
            FocusEffectListener focusListener = new FocusEffectListener(1, this);
            player0.setOnFocusChangeListener(focusListener);
            player1.setOnFocusChangeListener(focusListener);
            player2.setOnFocusChangeListener(focusListener);
            player3.setOnFocusChangeListener(focusListener);
        }

        // Кнопки управления PTZ
        ptzLeftPanel = (RelativeLayout) findViewById(2131362829);
        ptzRightPanel = (RelativeLayout) findViewById(2131362828);
        ptzButton = (ImageView) findViewById(2131362160);
        // cameraInfo and ptzButton are both set at this point, which updatePtzButton needs.
        updatePtzButton();
        ptzButton.setOnClickListener(new CameraControlClickListener(this, 16));

        ImageView zoomInButton = (ImageView) findViewById(2131362831);
        ImageView zoomOutButton = (ImageView) findViewById(2131362830);
        setupPtzButton(zoomInButton, "zoomin");
        setupPtzButton(zoomOutButton, "zoomout");

        ImageView upButton = (ImageView) findViewById(2131362827);
        ImageView rightButton = (ImageView) findViewById(2131362826);
        ImageView leftButton = (ImageView) findViewById(2131362825);
        ImageView downButton = (ImageView) findViewById(2131362824);
        setupPtzButton(upButton, "up");
        setupPtzButton(rightButton, "right");
        setupPtzButton(leftButton, "left");
        setupPtzButton(downButton, "down");
        // Both grids start hidden, and applyVolume then sets volume, radio and timeline for the
        // chosen camera.
        hidePlayerGrid();
        hideCameraGrid();
        applyVolume();
        BaseBundle extras1 = getIntent().getExtras();
        Objects.requireNonNull(extras1);
        sourceName = extras1.getString("source", "");
        // Both flags come from the same extra. switchToLive later clears isFromPush, but
        // isLiveRequest keeps its value for back navigation.
        isLiveRequest = isFromPush = getIntent().getExtras().getBoolean("isFromPush", false);
        updateTodayStatus();
        // The ruler and the alert load both start at archiveStart in archive mode, and at the
        // current time otherwise.
        long allowedTimeBorder;
        if (isArchiveMode) {
            allowedTimeBorder = archiveStart;
        } else {
            allowedTimeBorder = currentTimeMillis();
        }
        if (timeRuler != null)
            timeRuler.setCurrentTime(allowedTimeBorder);
        long timestamp;
        if (isArchiveMode) {
            timestamp = archiveStart;
        } else {
            timestamp = currentTimeMillis();
        }
        loadAlerts(timestamp);
        // Opens from the events list or from a push keep the archive date on screen and ruler;
        // every other open goes straight to live video.
        if (sourceName.equals("events") || isFromPush) {
            showDate(getArchiveCalendar());
            if (timeRuler != null)
                timeRuler.setCurrentCalendar(getArchiveCalendar());
        } else {
            switchToLive();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downloadReceiver);
        for (CustomPlayerView cameraPlayer : cameraPlayers) {
            cameraPlayer.player.release();
        }
        videoPlayer.close();
        if (shutterSound != null) {
            shutterSound.release();
        }
        AnimationThread thread = timeRuler.scrollThread;
        if (thread != null) {
            thread.running = false;
            thread.interrupt();
        }
        disposables.dispose();
        progressWorker = null;
        pollingTask = null;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The volume is saved before the key is applied; savedVolume is read again after it, so
        // onPause stores the level this press left. The key is consumed, so the window does not
        // adjust the stream a second time.
        lastVolume = this.savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        saveVolume();
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP -> {
                // At level 0, raising the volume turns sound back on, so the icon switches before
                // the stream changes.
                if (savedVolume == 0) {
                    setSoundIcon(true);
                }
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                return true;
            }
            case KeyEvent.KEYCODE_VOLUME_DOWN -> {
                // At level 1 or below, one lower step reaches 0; for example, 1 becomes 0, so the
                // muted icon is shown.
                if (savedVolume <= 1) {
                    setSoundIcon(false);
                }
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                return true;
            }
            default -> {
                return super.onKeyDown(keyCode, event);
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (pauseHandled) {
            pauseHandled = false;
            if (pollingTask != null) {
                if (progressWorker != null) {
                    progressWorker.running = false;
                    if ((Thread) pollingTask.thread != null) {
                        pollingTask.running = false;
                        pollingTask.thread = null;
                    }
                }
            }
        }
        for (CustomPlayerView player : cameraPlayers) {
            player.player.setPlayWhenReady(false);
        }
        videoPlayer.pause();
        for (CustomPlayerView player : cameraPlayers) {
            GLSurfaceView surface = player.surface;
            if (surface != null) {
                surface.onPause();
            }
        }
        videoPlayer.suspend();
        saveVolume();
    }

    @Override
    public final void onResume() {
        super.onResume();

        for (CustomPlayerView camera : cameraPlayers) {
            camera.surface.onResume();
        }
        videoPlayer.resumeSurface();

        isFullscreen = false;
        updateOrientation();
        // Playback resumes automatically only for plain opens. Event and push opens keep their
        // archive position until switchToLive clears those flags.
        if (!isFromPush && !sourceName.equals("events")) {
            switch (gridMode) {
                case 0 -> cameraPlayers.get(0).resumePlayback(cameraInfo);
                case 1 -> cameraPlayers.get(1).resumePlayback(cameraInfo);
                case 2 -> cameraPlayers.get(2).resumePlayback(cameraInfo);
                case 3 -> cameraPlayers.get(3).resumePlayback(cameraInfo);
                case 5 -> videoPlayer.continuePlayback(cameraInfo);
                default -> {
                }
            }
            // Перезапуск остальных плееров сетки
            for (Map.Entry<Integer, CameraInfo> entry : cameraInfoByIndex.entrySet()) {
                int key = entry.getKey();
                // The active field was already resumed above. For the others, a missing or empty
                // cached URL for their devcode leaves that player as it is.
                if (key == gridMode) continue;
                CameraInfo camera = entry.getValue();
                if (key == 0) {
                    if (!cameraPlayers.get(0).player.isPlaying()) {
                        String liveUrl = streamUrls.get(camera.getDevcode());
                        if (liveUrl == null || liveUrl.isEmpty()) continue;
                        cameraPlayers.get(0).showProgress();
                        cameraPlayers.get(0).startPlayback(liveUrl, false);
                    }
                }
                if (key == 1) {
                    if (!cameraPlayers.get(1).player.isPlaying()) {
                        String liveUrl = streamUrls.get(camera.getDevcode());
                        if (liveUrl == null || liveUrl.isEmpty()) continue;
                        cameraPlayers.get(1).showProgress();
                        cameraPlayers.get(1).startPlayback(liveUrl, false);
                    }
                }
                if (key == 2) {
                    if (!cameraPlayers.get(2).player.isPlaying()) {
                        String liveUrl = streamUrls.get(camera.getDevcode());
                        if (liveUrl == null || liveUrl.isEmpty()) continue;
                        cameraPlayers.get(2).showProgress();
                        cameraPlayers.get(2).startPlayback(liveUrl, false);
                    }
                }
                if (key == 3) {
                    if (!cameraPlayers.get(3).player.isPlaying()) {
                        String liveUrl = streamUrls.get(camera.getDevcode());
                        if (liveUrl != null && !liveUrl.isEmpty()) {
                            cameraPlayers.get(3).showProgress();
                            cameraPlayers.get(3).startPlayback(liveUrl, false);
                        }
                    }
                }
            }
        }

        // Without camera info, PTZ, radio and export are all hidden. With camera info, each is
        // hidden only when its permission key is exactly "0".
        if (cameraInfo == null) {
            hidePtz();
            hideRadio();
            if (exportButton != null) {
                exportButton.setVisibility(View.GONE);
            }
        } else {
            if (cameraInfo.getPermissions() != null && cameraInfo.getPermissions().get("live_ptz") != null &&
                    Objects.equals(cameraInfo.getPermissions().get("live_ptz"), "0")) {
                hidePtz();
            }
            if (cameraInfo.getPermissions() != null && cameraInfo.getPermissions().get("live_radio") != null &&
                    Objects.equals(cameraInfo.getPermissions().get("live_radio"), "0")) {
                hideRadio();
                radioEnabled = false;
                radioButtonView.setVisibility(View.GONE);
            }
            if (cameraInfo.getPermissions() != null && cameraInfo.getPermissions().get("arch_watch") != null &&
                    Objects.equals(cameraInfo.getPermissions().get("arch_watch"), "0")) {
                if (exportButton != null) {
                    exportButton.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Загрузка дней с событиями; кэш обновляется не чаще раза в 2 минуты.
     */
    public final void loadAlerts(long timestamp) {
        if (timeRuler != null) {
            if (cameraInfo != null && cameraInfo.getTariffId() != null) {
                timeRuler.showHours = !cameraInfo.getTariffId().equals("7");
            }
        }
        RecordIndex index = Assertions.getRecordIndex();
        CameraInfo camera = this.cameraInfo;
        DayAlertsRequest callback = new DayAlertsRequest(this, timestamp);
        index.callback = callback;
        if (!index.loading) {
            index.loading = true;
            String devcode = camera.getDevcode();
            PreferenceStore preferences = index.preferences;
            SharedPreferences sharedPreferences = preferences.preferences;
            long lastUpdate = 0L;
            // The last update time is stored per devcode. A ClassCastException means an older int
            // value; it is read, widened to long and written back, so later reads succeed.
            try {
                lastUpdate = sharedPreferences.getLong("activeDays_" + devcode, 0L);
            } catch (ClassCastException e) {
                // Старое значение хранилось как int
                int storedValue = sharedPreferences.getInt("activeDays_" + devcode, -1);
                if (storedValue != -1) {
                    String key = "activeDays_" + devcode;
                    lastUpdate = storedValue;
                    preferences.putLong(lastUpdate, key);
                }
            }
            // 120,000 ms is two minutes. For example, with lastUpdate 1,000,000 and now 1,100,000,
            // 1,100,000 is not above 1,120,000, so the cache is used. The server is also asked
            // when the cache is empty or has no entry for this devcode.
            if (System.currentTimeMillis() > lastUpdate + 120000L) {
                SytatorRetrofitServiceKotlin.INSTANCE.getInstance().getAlarmsTime(camera.devcode, new AlarmsTimeCallback(index, camera, timestamp));
            } else {
                LinkedHashMap cache = index.cache;
                if (cache.isEmpty()) {
                    SytatorRetrofitServiceKotlin.INSTANCE.getInstance().getAlarmsTime(camera.devcode, new AlarmsTimeCallback(index, camera, timestamp));
                } else {
                    List days = (List) cache.get(camera.getDevcode());
                    if (days == null) {
                        SytatorRetrofitServiceKotlin.INSTANCE.getInstance()
                                .getAlarmsTime(camera.devcode, new AlarmsTimeCallback(index, camera, timestamp));
                    } else {
                        // A cache hit builds the result and delivers it synchronously on this
                        // thread, then clears loading so the next call can run.
                        RecordEntry result = RecordIndex.buildResult(camera, days, timestamp);
                        DayAlertsRequest resultCallback = index.callback;
                        if (resultCallback != null) {
                            resultCallback.onResult(result);
                        }
                        index.loading = false;
                    }
                }
            }
        }
    }

    /**
     * Календарь в часовом поясе камеры на время начала архива.
     */
    public final Calendar getArchiveCalendar() {
        Calendar setTime = Calendar.getInstance(NetworkUtils.getTimeZone(cameraId));
        if (archiveStart > 0L) {
            setTime.setTimeInMillis(archiveStart);
        }
        return setTime;
    }

    /**
     * Текущее время в часовом поясе камеры.
     *
     * @return значение в миллисекундах
     */
    public final long currentTimeMillis() {
        return Calendar.getInstance(NetworkUtils.getTimeZone(cameraId)).getTimeInMillis();
    }

    /**
     * Скрытие элементов портретного режима.
     */
    public final void hidePortraitControls() {
        if (headerView == null || toolbarContainer == null || archiveList == null || timelineContainer == null ||
                timelineCaption == null) return;
        headerView.setVisibility(View.GONE);
        toolbarContainer.setVisibility(View.GONE);
        if (!constraintsInitialized) {
            hiddenConstraints = new ConstraintSet();
            hiddenConstraints.clone(controlsLayout);
            constraintsInitialized = true;
        }
        ConstraintSet updateConstraints = new ConstraintSet();
        updateConstraints.clone(controlsLayout);
        updateConstraints.clear(timelineContainer.getId(), ConstraintSet.TOP);
        updateConstraints.clear(timelineContainer.getId(), ConstraintSet.BOTTOM);
        int id = timelineContainer.getId();
        ConstraintSet.Constraint targetParams = updateConstraints.getConstraint(id);
        if (targetParams != null) {
            ConstraintSet.Layout updateConfig = targetParams.layout;
            updateConfig.bottomToBottom = ConstraintSet.PARENT_ID;
            updateConfig.bottomToTop = -1;
            updateConfig.baselineToBaseline = -1;
            updateConfig.baselineToTop = -1;
            updateConfig.baselineToBottom = -1;
        }
        updateConstraints.applyTo(controlsLayout);
        timelineContainer.setVisibility(View.VISIBLE);
        timelineContainer.setAlpha(0.0F);
        timelineContainer.setClickable(false);
        timelineContainer.setFocusable(false);
        archiveList.setVisibility(View.GONE);
        timelineCaption.setVisibility(View.GONE);
    }

    /**
     * Closes the radio overlay and clears isArchiveHidden, showing the list only when the timeline
     * is expanded, and greys the radio button. Cameras without an archive tariff always get the
     * list back.
     */
    public final void hideRadio() {
        if (radioOverlay != null) {
            archiveList.setVisibility(isTimelineExpanded ? View.VISIBLE : View.GONE);
            radioOverlay.setVisibility(View.GONE);
            isArchiveHidden = false;
        }
        if (radioButtonView != null) {
            radioButtonView.setColorFilter(ContextCompat.getColor(SYTATORApplication.instance, 2131099860), PorterDuff.Mode.SRC_IN);
        }
        if (!cameraInfo.hasTariffWithArchive()) {
            archiveList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Скрытие плееров сетки.
     */
    public final void hidePlayerGrid() {
        playerContainerFullscreen.setVisibility(View.GONE);
        for (CustomPlayerView player : cameraPlayers) {
            player.surface.setVisibility(View.GONE);
        }
    }

    public final void setFullscreenBackground() {
        playerContainerFullscreen.setBackgroundColor(ContextCompat.getColor(this, android.R.color.black));
        playerContainerFullscreen.setPadding(0, 0, 0, 0);
    }

    /**
     * Убрать панель PTZ.
     */
    public final void hidePtz() {
        ptzButton.setVisibility(View.GONE);
        ptzButton.setColorFilter(ContextCompat.getColor(this, 2131100577));
        ptzLeftPanel.setVisibility(View.GONE);
        ptzRightPanel.setVisibility(View.GONE);
        ptzVisible = false;
    }

    /**
     * Сделать сетку невидимой.
     */
    public final void hideCameraGrid() {
        if (cameraGrid != null && cameraGridContainer != null) {
            cameraGrid.setVisibility(View.GONE);
            cameraGridContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Сбросить в Live, установив текущее время.
     */
    public final void switchToLive() {
        isArchiveMode = false;
        isFromPush = false;
        sourceName = "";
        resetPlaybackSpeed();
        Calendar c = Calendar.getInstance(NetworkUtils.getTimeZone(cameraId));
        showDate(c);
        if (timeRuler != null)
            timeRuler.setCurrentCalendar(c);
        loadAlerts(currentTimeMillis());
        playLive();
    }

    /**
     * Воспроизведение архива с указанного времени, для будущего времени - лайв.
     */
    public final void playFrom(final long startTime, final long duration) {
        Calendar now = Calendar.getInstance(NetworkUtils.getTimeZone(cameraId));
        if (now.getTimeInMillis() > startTime) {
            archiveStart = startTime;
            archiveDuration = duration;
            requestArchive();
        } else {
            archiveStart = now.getTimeInMillis();
            archiveDuration = 3600000L;
            playLive();
        }
    }
}
