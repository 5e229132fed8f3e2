/*
 * Plays camera video through a GiraffePlayer2 VideoView found in its own inflated layout. That
 * view sits inside a ZoomLayout, which receives the touch events; the class also extends
 * VideoView, but playback goes through the inner view. play() sets the path, starts the inner
 * player and keeps the URL in sourceUrl, so continuePlayback() can reload it later; the loading
 * flag blocks overlapping play() calls until resetLoading() clears it. pause, start, close,
 * setSoundEnabled and isPlaying return early while no video URI is set. saveScreenshot takes the
 * current display bitmap, names it from the camera's name and time zone, and saves it through
 * MediaStore from Android 10 or into the Pictures folder below that, reporting onLoading on
 * success and onPaused on failure.
 */
package app.player2;

import tasks.DelayedRunnable;

import callbacks.CallbackWrapper;

import app.camera.handlers.CameraCallbacks;

import app.camera.settings.DrawableTouchListener;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.otaliastudios.zoom.ZoomLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import utils.NetworkUtils;

import prefs.PreferenceStore;

import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.pojo.CameraInfo;
import ru.sytator.mobile.sytator.ui.camera.CameraActivity;

import tcking.github.com.giraffeplayer2.VideoView;

public final class GiraffeVideoPlayer extends VideoView implements PlayerView {

    /**
     * Inflated layout returned by getView(); saveToPictures and saveToMediaStore take their
     * Context from it.
     */
    public final View rootView;
    /**
     * Every playback call goes through this inner view, not through the VideoView state this class
     * inherits.
     */
    public final VideoView videoView;
    /**
     * Returned by getSurface() and receives touch events.
     */
    public final ZoomLayout zoomLayout;
    public final CameraCallbacks callback;
    /**
     * Set by play() and cleared by resetLoading(); while it is true, play() returns at once.
     */
    public boolean loading = false;

    /**
     * Set only when play() starts a stopped player. continuePlayback() reloads it.
     */
    public String sourceUrl;

    public GiraffeVideoPlayer(CameraActivity cameraActivity, CameraCallbacks callback) {
        super(cameraActivity);
        // Called only for its side effect; the instance is not kept
        PreferenceStore.getInstance();

        // Calls the static View.inflate through inheritance; the layout is not attached to this
        // view.
        rootView = inflate(cameraActivity, R.layout.view_player_giraffe, null);

        this.callback = callback;
        videoView = rootView.findViewById(R.id.videoView);

        zoomLayout = rootView.findViewById(R.id.zoomLayout);
        zoomLayout.setOnTouchListener(
                new DrawableTouchListener(this, 1, callback));
    }

    /**
     * Empty here, as are showControls, suspend, resumeSurface and detachSurface; this player has
     * no separate controls or surface lifecycle to manage.
     */
    @Override
    public void hide() {

    }

    @Override
    public void showControls() {

    }

    @Override
    public void suspend() {

    }

    @Override
    public void resumeSurface() {

    }

    @Override
    public void play(String url, boolean archiveMode) {

        if (loading) return;

        synchronized (this) {
            loading = true;
        }

        if (url == null || (url.isEmpty())) {
            Toast.makeText(getView().getContext(), "error: video link is empty", Toast.LENGTH_LONG)
                    .show();
            resetLoading();
            return;
        }

        // The path is set before the playing check, so it changes even when the branch below only
        // clears the flag.
        videoView.setVideoPath(url);

        // If the player was stopped, it starts, the URL is remembered and a new listener is
        // installed, and loading stays set after this method returns. If it was already playing,
        // loading is cleared at once and sourceUrl keeps its old value.
        if (!videoView.getPlayer().isPlaying()) {
            videoView.getPlayer().start();
            sourceUrl = url;

            final CallbackWrapper callbackWrapper = new CallbackWrapper(17, this);
            videoView.setPlayerListener(callbackWrapper);
        } else {
            resetLoading();
        }
    }

    @Override
    public void continuePlayback(CameraInfo info) {
        // It reloads only when a video has been set before and a URL is remembered. The reload
        // runs only if the player is not playing, and the path is set again before start().
        if (videoView.getVideoInfo() != null && videoView.getVideoInfo().getUri() != null) {

            if (sourceUrl != null && !(sourceUrl.isEmpty())) {

                if (!videoView.getPlayer().isPlaying()) {
                    videoView.setVideoPath(sourceUrl);
                    videoView.getPlayer().start();
                }
            }
        }
    }

    @Override
    public boolean isPlaying() {
        // Without a video URI, this reports false instead of asking the player.
        if (videoView.getVideoInfo() == null || videoView.getVideoInfo().getUri() == null) {
            return false;
        }

        return videoView.getPlayer().isPlaying();
    }

    /**
     * Returns the zoom container rather than the video view.
     */
    public View getSurface() {
        return zoomLayout;
    }

    @Override
    public void setSoundEnabled(boolean enable) {

        // Ignored until a video URI is set. Both channels get the same volume: 1 is full and 0 is
        // mute.
        if (videoView.getVideoInfo() == null || videoView.getVideoInfo().getUri() == null) {
            return;
        }

        if (enable) {
            videoView.getPlayer().setVolume(1f, 1f);
        } else {
            videoView.getPlayer().setVolume(0, 0);
        }
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void refresh() {

        // new Handler() binds to the calling thread's Looper, so this must be called on a Looper
        // thread; the runnable runs about 1000 ms later.
        Handler handler = new Handler();
        handler.postDelayed(
                new DelayedRunnable(19, this),
                1000);
    }

    @Override
    public void pause() {
        if (videoView.getVideoInfo() == null || videoView.getVideoInfo().getUri() == null) {
            return;
        }

        videoView.getPlayer().pause();
    }

    @Override
    public void start() {
        if (videoView.getVideoInfo() == null || videoView.getVideoInfo().getUri() == null) {
            return;
        }

        videoView.getPlayer().start();
    }

    /**
     * It only stops the player and never releases it, and it does nothing while no URI is set.
     */
    @Override
    public void close() {
        if (videoView.getVideoInfo() == null || videoView.getVideoInfo().getUri() == null) {
            return;
        }

        if (videoView.getPlayer() == null) {
            return;
        }

        videoView.getPlayer().stop();
    }

    @Override
    public void detachSurface() {

    }

    @Override
    public void saveScreenshot(CameraInfo currentCamera) {
        // The API level chooses between MediaStore and a direct file write below.
        int currentapiVersion = Build.VERSION.SDK_INT;
        // Each missing piece (uri, player, display, bitmap) reports a failure (onPaused) and
        // stops.
        if (videoView.getVideoInfo() == null || videoView.getVideoInfo().getUri() == null) {
            callback.onPaused();
            return;
        }

        if (videoView.getPlayer() == null) {
            callback.onPaused();
            return;
        }

        if (videoView.getPlayer().getCurrentDisplay() == null) {
            callback.onPaused();
            return;
        }

        if (videoView.getPlayer().getCurrentDisplay().getBitmap() == null) {
            callback.onPaused();
            return;
        }

        // The bitmap comes from the player's current display, not from a PixelCopy of the view.
        Bitmap screenshot = videoView.getPlayer().getCurrentDisplay().getBitmap();
        if (currentapiVersion >= Build.VERSION_CODES.Q) {
            try {
                // Both branches build the same filename: the camera name, "_screenshot_saved_",
                // then the day, full month name in the default locale, hour and minute in the
                // camera's time zone. An example is
                // Gate_screenshot_saved_<day>-<month>_<HH>-<mm>.jpg, so two shots taken in the
                // same minute get the same name.
                TimeZone timeZone = NetworkUtils.getTimeZone(
                        currentCamera.getDevcode()
                );
                Calendar calendar = Calendar.getInstance(timeZone);
                Date currentLocalTime = calendar.getTime();
                DateFormat date = new SimpleDateFormat("d-MMMM_HH-mm", Locale.getDefault());
                date.setTimeZone(timeZone);
                String localTime = date.format(currentLocalTime);
                String filename = currentCamera.getName() + "_screenshot_saved_" + localTime + ".jpg";
                saveToMediaStore(screenshot, filename);
                // onLoading reports a saved screenshot; any exception from the time-zone lookup,
                // naming or saving goes to onPaused.
                callback.onLoading();
            } catch (Exception exception) {
                Log.e("GiPlayer", "Error saveVideoScreenShot", exception);
                callback.onPaused();
            }
        } else {
            try {
                TimeZone timeZone = NetworkUtils.getTimeZone(
                        currentCamera.getDevcode()
                );
                Calendar calendar = Calendar.getInstance(timeZone);
                Date currentLocalTime = calendar.getTime();
                DateFormat date = new SimpleDateFormat("d-MMMM_HH-mm", Locale.getDefault());
                date.setTimeZone(timeZone);
                String localTime = date.format(currentLocalTime);
                String filename = currentCamera.getName() + "_screenshot_saved_" + localTime + ".jpg";
                // On this path a file with the same name is overwritten.
                saveToPictures(screenshot, filename);
                callback.onLoading();
            } catch(Exception exception) {
                Log.e("GiPlayer", "Error saveVideoScreenShot", exception);
                callback.onPaused();
            }
        }
    }

    /**
     * Writes into the public Pictures folder at JPEG quality 85, then asks the media scanner to
     * index the file asynchronously.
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
     * The entry is pending (IS_PENDING 1) while the bytes are written and published with 0
     * afterwards. Any failure after the insert deletes the row and rethrows, so callers see the
     * exception.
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

    /**
     * Synchronized like the block in play() that sets the flag.
     */
    public synchronized void resetLoading() {
        this.loading = false;
    }
}
