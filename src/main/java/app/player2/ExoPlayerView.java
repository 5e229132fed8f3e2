/*
 * Plays live and archive camera video with a Media3 ExoPlayer that draws into a zoomable surface
 * view. A control view bound to the same player starts hidden. play() builds a media source for
 * the URL, replaces whatever was loaded and starts playback. The loading flag turns away further
 * play() calls until resetLoading() clears it; PlayerEventListener clears it on every
 * playing-state change, playback-state change or error, and play() clears it itself when the URL
 * is empty. The archiveMode flag stored by play() decides which PlayerCallback events
 * continuePlayback() and the listener send. Screenshots are copied off the surface with PixelCopy
 * on a dedicated handler thread, and two helpers write a JPEG to shared storage; after close()
 * releases the player it must not be used again.
 */
package app.player2;

import app.camera.handlers.PixelCopyListener;
import app.camera.handlers.SurfaceCallback;

import app.camera.settings.DrawableTouchListener;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.rtmp.RtmpDataSource;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.upstream.DefaultAllocator;
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.ui.PlayerControlView;

import com.otaliastudios.zoom.ZoomSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;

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
 * PlayerView on ExoPlayer that renders into a ZoomSurfaceView. Sources are HLS, chosen per
 * URL in play().
 */
public final class ExoPlayerView implements PlayerView{

    /**
     * Inflated layout returned by getView(); its Context is also used for toasts, the content
     * resolver and the media scanner.
     */
    public final View rootView;
    public final ExoPlayer player;
    /**
     * One HLS factory shared by every play() call that takes the HLS path. It sits on a
     * DefaultDataSource, so it reads http(s) as well as local URIs.
     */
    public final HlsMediaSource.Factory mediaSourceFactory;

    public final ZoomSurfaceView surfaceView;
    public final PlayerControlView controlView;

    /**
     * RTMP data source used only by the progressive path in play().
     */
    public final RtmpDataSource.Factory sourceFactory;
    public final PlayerCallback callback;

    /**
     * True from the start of play() until resetLoading(). While it is set, play() returns without
     * touching the player.
     */
    public boolean loading = false;
    /**
     * Last value passed to play(); continuePlayback() and PlayerEventListener read it to choose
     * the archive callbacks.
     */
    public boolean archiveMode = false;
    public boolean enabled = true;

    public ExoPlayerView(FragmentActivity activity, PlayerCallback callback) {
        rootView = View.inflate(activity, R.layout.view_player_exo, null);

        this.callback = callback;

        controlView = rootView.findViewById(R.id.player_control_view);
        surfaceView = rootView.findViewById(R.id.surface_view);
        surfaceView.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_picture_repo));

        // With EXTENSION_RENDERER_MODE_ON, extension renderers bundled with the app are added
        // after the built-in ones, so they only take formats the built-in decoders cannot handle.
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(activity);
        renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);

        /*
        loadControl
         */
        // The durations (2000, 3000, 15000, 50000 ms) must keep playback <= min <= max.
        DefaultAllocator allocator = new DefaultAllocator(true, 64 * 1024);

        // Argument order is min 15 s, max 50 s, then 2 s buffered before playback starts and 3 s
        // before it resumes after a stall. Loading continues until at least 15 s is buffered and
        // pauses at 50 s.
        DefaultLoadControl loadControl =
                new DefaultLoadControl.Builder()
                        .setAllocator(allocator)
                        .setBufferDurationsMs(15000, 50000, 2000, 3000)
                        .build();

        ExoPlayer.Builder builder = new ExoPlayer.Builder(activity, renderersFactory);
        builder.setLoadControl(loadControl);

        player = builder.build();

        DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(activity);

        mediaSourceFactory = new HlsMediaSource.Factory( dataSourceFactory);

        sourceFactory = new RtmpDataSource.Factory();

        // The listener needs this view as well as the callback, because it clears loading, resizes
        // surfaceView and reads archiveMode.
        PlayerEventListener playerEventListener = new PlayerEventListener(this, callback);
        controlView.setPlayer(player);
        controlView.setVisibility(View.GONE);
        player.addListener(playerEventListener);

        surfaceView.addCallback(
                new SurfaceCallback(1, this)
        );
        surfaceView.setOnTouchListener(
                new DrawableTouchListener(this, 2, callback)
        );
    }

    @Override
    public void hide() {
        // Only the controls are hidden; playback and the surface are unaffected.
        this.controlView.setVisibility(View.GONE);
    }

    @Override
    public void showControls() {
        controlView.setVisibility(View.VISIBLE);
    }

    @Override
    public void pause() {
        // Clearing playWhenReady keeps the media and its buffer, so start() resumes from the same
        // position.
        player.setPlayWhenReady(false);
    }

    @Override
    public void start() {

        player.play();
    }

    @Override
    public void suspend() {
        // Only the surface view's rendering is paused; the player keeps its state, and
        // resumeSurface() undoes this.
        surfaceView.onPause();
    }

    @Override
    public void detachSurface() {

        // The player keeps decoding with no output surface until one is attached again.
        player.clearVideoSurface();
    }

    @Override
    public void resumeSurface() {

        surfaceView.onResume();
    }

    @Override
    public void play(String url, boolean archiveMode) {

        // This also stops a second tap from restarting a stream that is still loading.
        if (loading) return;

        synchronized (this) {
            loading = true;
        }

        // The mode is stored before the URL check, so it changes even when the URL is empty and
        // nothing is played.
        this.archiveMode = archiveMode;

        if (url == null || (url.isEmpty())) {
            Toast.makeText(rootView.getContext(), "error: video link is empty", Toast.LENGTH_LONG)
                    .show();
            // An empty URL never reaches the player, so no listener event would clear the flag;
            // without this call, every later play() would be ignored.
            resetLoading();
            return;
        }

        MediaSource mediaSource;
        // This is a substring match: "hls" anywhere in the URL, including host or query, selects
        // HlsMediaSource. Other URLs get a progressive RTMP source with its own error handler.
        if (archiveMode || url.contains("hls"))
            mediaSource = mediaSourceFactory.createMediaSource(MediaItem.fromUri(url));

        else mediaSource =
                new ProgressiveMediaSource.Factory(sourceFactory, new DefaultExtractorsFactory())
                        .setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy())
                        .createMediaSource(MediaItem.fromUri(url));

        // stop() returns the player to idle so the old source is dropped. setMediaSources replaces
        // the playlist with this single item, prepare() starts loading, and play() lets playback
        // begin once 2 s is buffered.
        player.stop();
        player.setMediaSources(Collections.singletonList(mediaSource));
        player.prepare();
        player.play();
    }

    public void callHideIcons() {

        // Removes the background colour set in the constructor.
        surfaceView.setBackground(null);
    }

    @Override
    public void continuePlayback(CameraInfo currentCamera) {
        // Nothing happens while video is playing. An idle player has no prepared media to resume,
        // so the callback is told instead; any other state is resumed in place.
        if (!player.isPlaying()) {
            if (player.getPlaybackState() == Player.STATE_IDLE) {
                if (archiveMode) {

                    // currentCamera is dereferenced only on this archive-mode, idle path.
                    if (currentCamera.hasTariffWithArchive()){
                        callback.onArchiveRequested();
                    } else {
                        callback.onArchiveUnavailable();
                    }
                } else {
                    callback.onArchiveUnavailable();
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
            // 1 is full volume and 0 mutes; decoding continues either way.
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

        // Playback is stopped and the surface detached before release(). After release, the player
        // must not be called again.
        player.setPlayWhenReady(false);
        player.stop();
        player.clearVideoSurface();

        player.release();
    }

    @Override
    public void saveScreenshot(CameraInfo currentCamera) {

        // The bitmap matches the surface's current size; a surface that has not been laid out yet
        // has width or height 0, and createBitmap throws for that.
        Bitmap bitmap = Bitmap.createBitmap(
                this.surfaceView.getWidth(),
                this.surfaceView.getHeight(),
                Bitmap.Config.ARGB_8888);

        HandlerThread thread = new HandlerThread("PixelCopier");
        thread.start();

        // The listener gets the bitmap, the camera and the copier thread; PixelCopy delivers its
        // result on that thread.
        PixelCopyListener pixelCopyListener = new PixelCopyListener(
                this,
                currentCamera,
                bitmap,
                thread,
                1);

        PixelCopy.request(this.surfaceView, bitmap, pixelCopyListener, new Handler(thread.getLooper()));
    }

    /**
     * Synchronized like the block that sets the flag in play(); PlayerEventListener calls it from
     * player events.
     */
    public synchronized void resetLoading() {

        this.loading = false;
    }

    /**
     * Writes straight into the public Pictures folder. A file with the same name is overwritten,
     * the JPEG quality is 85, and the scan lets gallery apps find the file; the scan runs
     * asynchronously with no completion callback.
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

    /**
     * The row is inserted with IS_PENDING 1 so it stays hidden while the bytes are written, then
     * switched to 0 to publish it. On any failure after the insert, the row is deleted and the
     * exception rethrown, so no empty entry is left behind. The file goes into a subfolder of
     * Pictures.
     */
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
