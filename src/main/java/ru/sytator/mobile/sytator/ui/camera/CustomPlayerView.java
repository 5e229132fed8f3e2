/*
 * The constructor inflates camera_player_layout, wires the surface's callback and touch handling
 * to SurfaceCallback and CameraTouchListener, and creates one ExoPlayer that serves the view for
 * its whole life. startPlayback replaces the player's media with an HLS source for archive or an
 * RTMP progressive source for live, and records which mode it used. resumePlayback then either
 * resumes the player or reports to the PlayerCallback. takeSnapshot copies the surface pixels on a
 * dedicated thread and passes the result to PixelCopyListener.
 */
package ru.sytator.mobile.sytator.ui.camera;

import colors.ColorResolver;

import app.camera.handlers.CameraTouchListener;
import app.camera.handlers.PixelCopyListener;
import app.camera.handlers.SurfaceCallback;
import handlers.PlaybackListener;

import app.player2.PlayerCallback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.PixelCopy;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.rtmp.RtmpDataSource;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.ui.PlayerControlView;

import com.otaliastudios.zoom.ZoomSurfaceView;

import java.util.Collections;
import java.util.List;

import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.pojo.CameraInfo;
import ru.sytator.mobile.sytator.custom.SYTATORApplication;

/**
 * A FrameLayout showing a zoomable surface fed by an ExoPlayer, with a loading spinner and
 * focus and selection indicators. It plays an HLS url, either live or archive.
 */
public class CustomPlayerView extends FrameLayout {
    /**
     * Passed as the last argument to PixelCopyListener in takeSnapshot.
     */
    public static final int DEFAULT_VALUE = 0;
    public final ExoPlayer player;
    public final ProgressBar progressBar;
    public final ZoomSurfaceView surface;
    public final ImageView selectedIndicator;
    public final ImageView focusIndicator;
    /**
     * Null until setListener is called; resumePlayback calls it without checking.
     */
    public PlayerCallback listener;
    /**
     * The mode of the last startPlayback call, read by resumePlayback to choose its callback.
     */
    public boolean archivePlayback;
    public boolean enabled;
    @SuppressLint("ClickableViewAccessibility")
    public CustomPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layout params are in pixels, so the spinner is 50 by 50 px, centred in the frame.
        LayoutParams pr = new LayoutParams(50, 50);
        enabled = true;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.camera_player_layout, this, true);
        // The control view is bound to the player but hidden, so none of its built-in controls
        // show.
        PlayerControlView playerView = (PlayerControlView)view.findViewById(R.id.exo_play_act);
        surface = (ZoomSurfaceView) view.findViewById(R.id.video_surface);
        int color = ColorResolver.getColor(context, R.color.shaded);
        surface.setBackgroundColor(color);

        SurfaceCallback callback = new SurfaceCallback(0, this);
        surface.addCallback(callback);
        surface.setOnTouchListener(new CameraTouchListener(1, this));

        progressBar = (ProgressBar) findViewById(R.id.progressBar_cyclic_act);
        pr.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(pr);

        focusIndicator = (ImageView) findViewById(R.id.focus_indicator_act);
        selectedIndicator = (ImageView)findViewById(R.id.selected_indicator_act);
        ImageView arrow = (ImageView) findViewById(R.id.img_exo_arrow_act);

        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
        // Extension renderers are allowed when available, ranked after the built-in renderers of
        // the same type.
        renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
        ExoPlayer.Builder builder = new ExoPlayer.Builder(context, renderersFactory);
        player = builder.build();

        PlaybackListener playbackListener = new PlaybackListener(this);
        playerView.setPlayer(player);
        playerView.setVisibility(View.GONE);
        player.addListener(playbackListener);
    }

    /**
     * Volume 0 mutes without pausing; playback position and state are unaffected.
     */
    public final void setSoundEnabled(boolean soundEnabled) {
        ExoPlayer player = this.player;
        if(soundEnabled){
            player.setVolume(1f);
        }else {
            player.setVolume(0);
        }
    }

    public final void startPlayback(String url, boolean archive) {
        archivePlayback = archive;
        ExoPlayer player = this.player;
        // Pausing and stopping first halts the previous stream before setMediaSources replaces the
        // playlist with the new single source.
        player.setPlayWhenReady(false);
        player.stop();

        if (archive){
            Context context = getContext();
            DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(context);
            HlsMediaSource.Factory hlsFactory = new HlsMediaSource.Factory(dataSourceFactory);
            // Archive URLs are treated as HLS, fetched through DefaultDataSource.
            MediaSource mediaSource = hlsFactory.createMediaSource(MediaItem.fromUri(url));

            List list = Collections.singletonList(mediaSource);
            player.setMediaSources(list);
            player.prepare();
            player.setPlayWhenReady(true);
        }else {
            // Live URLs are read over RTMP by a progressive source, and the default extractors
            // parse the container.
            RtmpDataSource.Factory rtmpFactory = new RtmpDataSource.Factory();

            DefaultExtractorsFactory defaultExtractorsFactory = new DefaultExtractorsFactory();

            DefaultLoadErrorHandlingPolicy defaultLoadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();
            MediaItem mediaItem = MediaItem.fromUri(url);
            Object localConfiguration = mediaItem.localConfiguration;
            // getClass() throws NullPointerException if the media item has no local configuration;
            // fromUri always supplies one.
            localConfiguration.getClass();

            // Every item is given a DRM manager that supports no DRM, so protected streams are not
            // played.
            DrmSessionManager drmSessionManager = DrmSessionManager.DRM_UNSUPPORTED;
            MediaSource mediaSource =
                    new ProgressiveMediaSource.Factory(rtmpFactory, defaultExtractorsFactory)
                            .setDrmSessionManagerProvider(item -> drmSessionManager)
                            .setLoadErrorHandlingPolicy(defaultLoadErrorHandlingPolicy)
                            .createMediaSource(mediaItem);
            List list = Collections.singletonList(mediaSource);
            player.setMediaSources(list);
            player.prepare();
            player.setPlayWhenReady(true);
        }
    }

    /**
     * Does nothing while playing. listener must be set through setListener first, or the idle-state
     * branch throws NullPointerException.
     */
    public final void resumePlayback(CameraInfo cameraInfo) {
          if (!player.isPlaying()){
                // When idle nothing is resumed; the listener decides instead. An archive request
                // is raised only for archive playback on a camera whose tariff includes archive.
                if (player.getPlaybackState() == Player.STATE_IDLE){
                    if (archivePlayback) {
                        if (cameraInfo.hasTariffWithArchive()){
                            listener.onArchiveRequested();
                        }else {
                            listener.onArchiveUnavailable();
                        }
                    }else {
                        listener.onArchiveUnavailable();
                    }
                }else {
                    player.setPlayWhenReady(true);
                    player.play();
                }
            }
    }

    public final void takeSnapshot(CameraInfo cameraInfo) {
        // The bitmap matches the surface's current size. Before layout that size is 0, and
        // createBitmap then throws IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(surface.getWidth(), surface.getHeight(), Bitmap.Config.ARGB_8888);

        // The PixelCopy result is delivered on this new thread's looper rather than the UI thread.
        // The thread and bitmap go to PixelCopyListener with the camera info.
        HandlerThread handlerThread = new HandlerThread("PixelCopier");
        handlerThread.start();
        PixelCopy.request(
                surface,
                bitmap,
                new PixelCopyListener(
                        CustomPlayerView.this,
                        cameraInfo,
                        bitmap,
                        handlerThread,
                        DEFAULT_VALUE),
                new Handler(handlerThread.getLooper()));
    }

    public final void showProgress() {
        ProgressBar progressBar = this.progressBar;
        progressBar.setVisibility(View.VISIBLE);
        // MULTIPLY with white keeps the spinner's original colours.
        int color = ColorResolver.getColor(SYTATORApplication.instance, R.color.white);
        progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    public ZoomSurfaceView getSurface() {
        return surface;
    }

    /**
     * Shows or hides the focus marker; hidden uses GONE, so it takes no space.
     */
    public void setFocused(boolean focus) {
        int visibility = focus ? View.VISIBLE : View.GONE;
        focusIndicator.setVisibility(visibility);
    }

    public void setListener(PlayerCallback listener) {
        this.listener = listener;
    }

    @Override
    public void setSelected(boolean selected) {
        int visibility = selected ? View.VISIBLE : View.GONE;
        selectedIndicator.setVisibility(visibility);
    }
}
