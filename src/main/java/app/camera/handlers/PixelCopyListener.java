/*
 * Takes the result of a PixelCopy into bitmap and, on success, writes the bitmap as a JPEG named
 * after the camera and its local time. It then posts the outcome to the player's callback on the
 * main looper and quits thread. Saving happens on the thread that calls the listener, before that
 * thread is quit. Kind 1 defers the writing to ExoPlayerView. Every other kind is cast to
 * CustomPlayerView and written by save here.
 */
package app.camera.handlers;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.PixelCopy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.player2.ExoPlayerView;
import app.player2.PlayerCallback;
import ru.sytator.mobile.sytator.api.pojo.CameraInfo;
import ru.sytator.mobile.sytator.ui.camera.CustomPlayerView;
import utils.NetworkUtils;

/**
 * Saves a copied video frame as "<camera>_screenshot_saved_<d-MMMM_HH-mm>.jpg" in Pictures/Camview
 * and reports saved (onLoading) or failed (onPaused) on the main thread. Kind 0: a CustomPlayerView
 * tile; kind 1: ExoPlayerView, which saves through its own helpers.
 */
public final class PixelCopyListener implements PixelCopy.OnPixelCopyFinishedListener {
    public final Object view;
    public final CameraInfo camera;
    public final Bitmap bitmap;
    /**
     * Quit at the end of every callback, so a listener and its thread serve exactly one copy.
     */
    public final HandlerThread thread;
    public final int kind;

    public PixelCopyListener(Object view, CameraInfo camera, Bitmap bitmap, HandlerThread thread, int kind) {
        this.view = view;
        this.camera = camera;
        this.bitmap = bitmap;
        this.thread = thread;
        this.kind = kind;
    }

    @Override
    public void onPixelCopyFinished(int copyResult) {
        boolean saved = false;
        if (copyResult == PixelCopy.SUCCESS) {
            // the time is the camera's, as in the other player's screenshot names
            SimpleDateFormat stamp = new SimpleDateFormat("d-MMMM_HH-mm", Locale.getDefault());
            // Formats the name in the camera's own time zone, looked up by its devcode, rather
            // than the phone's.
            stamp.setTimeZone(NetworkUtils.getTimeZone(camera.getDevcode()));
            // A camera named Gate at 14:07 on 5 March, with an English locale, gives
            // "Gate_screenshot_saved_5-March_14-07.jpg". The month name follows the default
            // locale.
            String filename = camera.getName() + "_screenshot_saved_" + stamp.format(new Date()) + ".jpg";
            try {
                if (kind == 1) {
                    ExoPlayerView player = (ExoPlayerView) view;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        player.saveToMediaStore(bitmap, filename);
                    } else {
                        player.saveToPictures(bitmap, filename);
                    }
                } else {
                    save(((CustomPlayerView) view).getContext(), filename);
                }
                saved = true;
            } catch (IOException | RuntimeException e) {
                saved = false;
            }
        }
        // The callback is read on this thread. It may be null, which the posted code checks before
        // calling it.
        PlayerCallback callback = kind == 1 ? ((ExoPlayerView) view).callback : ((CustomPlayerView) view).listener;
        // saved is reassigned above, so an unchanging copy is needed for the lambda.
        boolean result = saved;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) return;
            if (result) {
                callback.onLoading();
            } else {
                callback.onPaused();
            }
        });
        // The outcome was posted to the main looper, not to this thread, so quitting here does not
        // drop it.
        thread.quitSafely();
    }

    private void save(Context context, String filename) throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            // On Q and later the entry goes under Pictures/Camview through MediaStore, with no
            // direct file path or storage permission involved.
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Camview");
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // insert returns null when the resolver cannot create the entry. This is turned into
            // an IOException so the caller reports failure.
            if (uri == null) throw new IOException("Failed to create MediaStore entry");
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                if (out == null) throw new IOException("Failed to open output stream");
                // Quality 85 on the JPEG scale of 0 to 100. The stream is closed by the try block
                // whether or not compress succeeds.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            }
        } else {
            File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Camview");
            // The existence check comes first because mkdirs also returns false when the directory
            // is already there.
            if (!directory.exists() && !directory.mkdirs()) throw new IOException("Cannot create directory");
            try (OutputStream out = new FileOutputStream(new File(directory, filename))) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            }
        }
    }
}
