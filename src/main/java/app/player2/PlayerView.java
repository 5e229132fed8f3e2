/*
 * Operations shared by ExoPlayerView and GiraffeVideoPlayer, so a host screen can drive either
 * player through one type.
 */
package app.player2;

import android.view.View;

import ru.sytator.mobile.sytator.api.pojo.CameraInfo;

public interface PlayerView {

    void hide();

    void showControls();

    void pause();

    void start();

    void suspend();

    void detachSurface();

    void resumeSurface();

    void play(String url, boolean archiveMode);

    void continuePlayback(CameraInfo currentCamera);

    boolean isPlaying();

    View getView();

    void setSoundEnabled(boolean enable);

    void refresh();

    void close();

    void saveScreenshot(CameraInfo currentCamera);
}
