package app.player2;

import render.TrackConfig;

import support.AllocatorFactory;
import support.LoadErrorHandler;

import callbacks.DeviceDeleteCallback;

import playback.BufferingPolicy;
import playback.ExoMediaPlayer;
import playback.PlayerBuilder;

import tracks.TrackType;

import listeners.NoOpListener;

import resources.ColorResolver;

import sources.HlsSource;
import sources.MediaSourceBase;

import timeline.EmptyTimeline;

import checks.Assertions;

import factories.RenderersFactory;

import app.camera.handlers.PixelCopyListener;
import app.camera.handlers.SurfaceCallback;

import app.camera.settings.DrawableTouchListener;

import extractors.DefaultExtractor;

import media.MediaItem;

import events.EventLogger;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.ui.PlayerControlView;

import com.google.android.gms.internal.measurement.L1_2;
import com.otaliastudios.zoom.ZoomSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.view.PixelCopy;
import android.view.View;
import android.widget.Toast;

import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.pojo.CameraInfo;

/**
 * PlayerView on ExoMediaPlayer that renders into a ZoomSurfaceView. Sources are HLS, chosen per
 * URL in play().
 */
public final class ExoPlayerView implements PlayerView{

    public final View rootView;
    public final ExoMediaPlayer player;
    public final HlsMediaSource.Factory mediaSourceFactory;

    public final ZoomSurfaceView surfaceView;
    public final PlayerControlView controlView;

    public final AllocatorFactory sourceFactory;
    public final PlayerCallback callback;

    /**
     * loading guards play(). archiveMode keeps the last play() mode for continuePlayback() and for
     * ended events.
     */
    public boolean loading = false;
    public boolean archiveMode = false;
    public boolean enabled = true;

    public ExoPlayerView(FragmentActivity activity, PlayerCallback callback) {
        rootView = View.inflate(activity, R.layout.view_player_exo, null);

        this.callback = callback;

        controlView = rootView.findViewById(R.id.player_control_view);
        surfaceView = rootView.findViewById(R.id.surface_view);
        surfaceView.setBackgroundColor(ColorResolver.getColor(activity, R.color.color_picture_repo));

        TrackConfig trackSelector = new TrackConfig(activity);
        trackSelector.mode = 1;

        // Per-track-type value passed to BufferingPolicy. Only the default type is set.
        HashMap priorityTaskManager = new HashMap<>();
        priorityTaskManager.put(TrackType.DEFAULT.key, 144179200);

        /*
        loadControl
         */
        BufferingPolicy.checkAtLeast("bufferForPlaybackMs", 2000, 0, "0");
        BufferingPolicy.checkAtLeast("bufferForPlaybackAfterRebufferMs", 3000, 0, "0");
        // The durations checked here (2000, 3000, 15000, 50000 ms) must stay in this order. Keep
        // them consistent with the values passed to BufferingPolicy below.
        BufferingPolicy.checkAtLeast("minBufferMs", 15000, 2000, "bufferForPlaybackMs");
        BufferingPolicy.checkAtLeast("minBufferMs", 15000, 3000, "bufferForPlaybackAfterRebufferMs");
        BufferingPolicy.checkAtLeast("maxBufferMs", 50000, 15000, "minBufferMs");
        RenderersFactory renderersFactory = new RenderersFactory();

        BufferingPolicy loadControl =
                new BufferingPolicy(
                        renderersFactory,
                        15000,
                        15000,
                        2000,
                        2000,
                        3000,
                        3000,
                        false,
                        priorityTaskManager
                );

        PlayerBuilder builder = new PlayerBuilder(activity, trackSelector);
        // Each mutation is preceded by a !built check. Setting built last stops any later
        // reconfiguration once ExoMediaPlayer is constructed.
        Assertions.checkState(!builder.built);
        builder.loadControl = new DeviceDeleteCallback(4, loadControl);
        Assertions.checkState(!builder.built);
        builder.built = true;

        player = new ExoMediaPlayer(builder);

        L1_2 dataSourceFactory = new L1_2(activity, 1);

        mediaSourceFactory = new HlsMediaSource.Factory( dataSourceFactory);

        sourceFactory = new AllocatorFactory(1);

        PlayerEventListener playerEventListener = new PlayerEventListener(this, callback);
        // The control view is wired to the player but starts hidden. showControls() reveals it.
        controlView.setPlayer(player);
        controlView.setVisibility(View.GONE);
        player.listeners.add(playerEventListener);

        surfaceView.b.add(
                new SurfaceCallback(1, this)
        );
        surfaceView.setOnTouchListener(
                new DrawableTouchListener(this, 2, callback)
        );
    }

    @Override
    public void hide() {
        this.controlView.setVisibility(View.GONE);
    }

    @Override
    public void showControls() {
        controlView.setVisibility(View.VISIBLE);
    }

    @Override
    public void pause() {
        player.setPlayWhenReady(false);
    }

    @Override
    public void start() {

        player.play();
    }

    @Override
    public void suspend() {
        surfaceView.onPause();
    }

    @Override
    public void detachSurface() {

        player.setSurface(null);
    }

    @Override
    public void resumeSurface() {

        surfaceView.onResume();
    }

    @Override
    public void play(String url, boolean archiveMode) {

        if (loading) return;

        synchronized (this) {
            loading = true;
        }

        // This is stored before the url check, so even a rejected call changes the mode.
        this.archiveMode = archiveMode;

        if (url == null || (url.isEmpty())) {
            Toast.makeText(rootView.getContext(), "error: video link is empty", Toast.LENGTH_LONG)
                    .show();
            resetLoading();
            return;
        }

        MediaSourceBase mediaSource;
        // This is a substring match: "hls" anywhere in the URL, including host or query, selects
        // HlsMediaSource. Other URLs get HlsSource with its own extractor and error handler.
        if (archiveMode || url.contains("hls"))
            mediaSource = mediaSourceFactory.createMediaSource(MediaItem.fromUri(url));

        else mediaSource =
                new HlsSource(
                        MediaItem.fromUri(url),
                        sourceFactory,
                        new DeviceDeleteCallback(22, new DefaultExtractor()),
                        NoOpListener.INSTANCE,
                        new LoadErrorHandler(15));

        // stop() drops the previous stream before its sources are replaced. loading stays true
        // until a PlayerEventListener event resets it.
        player.stop();
        player.setMediaSources(Collections.singletonList(mediaSource));
        player.prepare();
        player.play();
    }

    public void callHideIcons() {

        surfaceView.setBackground(null);
    }

    @Override
    public void continuePlayback(CameraInfo currentCamera) {
        // An idle player cannot resume locally, so the callback is asked for a new URL. Archive is
        // requested only in archive mode when the camera has an archive tariff; otherwise live is
        // requested.
        if (!player.isPlaying()) {
            // 1: idle
            if (player.getPlaybackState() == 1) {
                if (archiveMode) {

                    if (currentCamera.hasTariffWithArchive()){
                        callback.onArchiveRequested();
                    } else {
                        callback.onLiveRequested();
                    }
                } else {
                    callback.onLiveRequested();
                }
            } else {
                player.setPlayWhenReady(true);
                player.play();
            }
        }
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void setSoundEnabled(boolean enable) {

        if (enable) {
            player.setVolume(1f);
        } else {
            player.setVolume(0);
        }
    }

    @Override
    public void refresh() {
        // Not implemented for ExoPlayer
    }

    @Override
    public void close() {

        // Playback stops and the video output is detached before release().
        player.setPlayWhenReady(false);
        player.stop();
        player.setVideoOutput(null);

        // Values below are read or built but never used
        Object defaultLogger = EventLogger.DEFAULT;
        EmptyTimeline emptyTimeline = EmptyTimeline.EMPTY;
        long position = player.playbackInfo.position;
        new EventLogger(emptyTimeline);
        player.release();
    }

    @Override
    public void saveScreenshot(CameraInfo currentCamera) {

        // The bitmap matches the view's current size. A zero width or height, as before layout,
        // makes createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(
                this.surfaceView.getWidth(),
                this.surfaceView.getHeight(),
                Bitmap.Config.ARGB_8888);

        // PixelCopy delivers its result on this dedicated thread, not the UI thread. The thread is
        // handed to PixelCopyListener.
        HandlerThread thread = new HandlerThread("PixelCopier");
        thread.start();

        PixelCopyListener pixelCopyListener = new PixelCopyListener(
                this,
                currentCamera,
                bitmap,
                thread,
                1);

        // PixelCopy.request on a SurfaceView needs API 24 or later.
        PixelCopy.request(this.surfaceView, bitmap, pixelCopyListener, new Handler(thread.getLooper()));
    }

    /**
     * Called by PlayerEventListener on every event except size changes. synchronized matches
     * play().
     */
    public synchronized void resetLoading() {

        this.loading = false;
    }

    /**
     * Same as GiraffeVideoPlayer: shots in the same minute overwrite each other, and the scan is
     * asynchronous.
     */
    public void saveToPictures(Bitmap screenshot, String filename) throws IOException {
        File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("Cannot create directory");
        }

        File imageFile = new File(directory, filename);
        try (OutputStream out = new FileOutputStream(imageFile)) {
            screenshot.compress(Bitmap.CompressFormat.JPEG, 85, out);
            out.flush();
        }

        MediaScannerConnection.scanFile(
                rootView.getContext(),
                new String[]{imageFile.getAbsolutePath()},
                new String[]{"image/jpeg"},
                null
        );
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    public void saveToMediaStore(Bitmap screenshot, String filename) throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Camview");
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);

        ContentResolver resolver = rootView.getContext().getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        if (uri == null) {
            throw new IOException("Failed to create MediaStore entry");
        }

        try {
            try (OutputStream out = resolver.openOutputStream(uri)) {
                if (out == null) {
                    throw new IOException("Failed to open output stream");
                }

                screenshot.compress(Bitmap.CompressFormat.JPEG, 85, out);
                out.flush();
            }

            ContentValues updateValues = new ContentValues();
            updateValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
            resolver.update(uri, updateValues, null, null);
        } catch (Exception e) {
            resolver.delete(uri, null, null);
            throw e;
        }
    }
}
