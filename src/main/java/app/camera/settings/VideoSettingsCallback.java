/*
 * Answers two kinds of events for VideoSettingsFragment: player state changes through
 * PlayerCallback, and Retrofit results from the camera-control API. Kind 0 is the fragment's own
 * player callback. Kinds 1 to 3 answer colour, flip and day/night change requests. Kinds 4 and 5
 * parse the VideoColor and VideoInOptions configuration text into the fragment's fields and
 * selectors. In every kind, each response or failure first hides the fragment's loadingBar.
 */
package app.camera.settings;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tasks.DelayedRunnable;
import stream.StreamUrlCallback;
import app.camera.handlers.StreamProtocol;
import app.player2.PlayerCallback;
import prefs.PreferenceStore;
import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.SytatorRetrofitService;

/**
 * Player callback and camera-control response handler; {@code kind} selects which request it answers.
 */
public final class VideoSettingsCallback implements PlayerCallback, Callback {
    /**
     * Chooses the branch in onResponse and onFailure; any kind other than 1 to 4, such as 0 or 5,
     * takes the default branches there.
     */
    public final int kind;
    public final VideoSettingsFragment fragment;

    public VideoSettingsCallback(VideoSettingsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onPlaying() {
        // This is the only player state acted on; the stream spinner shown in onCreateView stays
        // up until the first onPlaying.
        fragment.streamLoadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onPaused() {
    }

    @Override
    public void onLoading() {
    }

    @Override
    public void onEnded() {
    }

    @Override
    public void onError() {
        // Without camera info there is no device code to switch protocols for, so the error is
        // dropped.
        if (fragment.cameraInfo == null) {
            return;
        }
        // A playback failure moves this device to HLS. The choice is saved in PreferenceStore
        // under its devcode, and an HLS stream URL is requested with the same StreamUrlCallback
        // arguments the fragment uses for RTMP.
        PreferenceStore.getInstance().setStreamProtocol(fragment.cameraInfo.getDevcode(), StreamProtocol.HLS);
        String devcode = fragment.cameraInfo.getDevcode();
        SytatorRetrofitService.getInstance().getStreamUrl(devcode, StreamProtocol.HLS,
                new StreamUrlCallback(fragment, 10, devcode));
        // new Handler() binds to the calling thread's Looper; a DelayedRunnable of kind 12 holding
        // this callback runs there after 2000 ms.
        new Handler().postDelayed(new DelayedRunnable(12, this), 2000);
    }

    @Override
    public void onArchiveUnavailable() {
    }

    @Override
    public void onArchiveRequested() {
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // A failure means no HTTP answer arrived. Kinds 1 to 3 show an error naming the failed
        // change, while the config read (4) and all other kinds only hide the spinner.
        switch (kind) {
            case 1:
                fragment.loadingBar.setVisibility(View.GONE);
                fragment.showMessage(fragment.getLocalizedString(R.string.camera_control_error_video_color_settings));
                break;
            case 2:
                fragment.loadingBar.setVisibility(View.GONE);
                fragment.showMessage(fragment.getLocalizedString(R.string.camera_control_error_flip_settings));
                break;
            case 3:
                fragment.loadingBar.setVisibility(View.GONE);
                fragment.showMessage(fragment.getLocalizedString(R.string.camera_control_error_day_mode));
                break;
            case 4:
                fragment.loadingBar.setVisibility(View.GONE);
                break;
            default:
                fragment.loadingBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Kinds 1 to 3 only report success or failure of the change by HTTP status; kind 4 and the
        // default branch parse the response body.
        switch (kind) {
            case 1:
                fragment.loadingBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    fragment.showMessage(fragment.getLocalizedString(R.string.camera_control_video_color_settings_updated));
                } else {
                    fragment.showMessage(fragment.getLocalizedString(R.string.camera_control_error_video_color_settings));
                }
                break;
            case 2:
                fragment.loadingBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    fragment.showMessage(fragment.getLocalizedString(R.string.camera_control_flip_updated));
                } else {
                    fragment.showMessage(fragment.getLocalizedString(R.string.camera_control_error_flip_settings));
                }
                break;
            case 3:
                fragment.loadingBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    fragment.showMessage(fragment.getLocalizedString(R.string.camera_control_day_mode_updated));
                } else {
                    fragment.showMessage(fragment.getLocalizedString(R.string.camera_control_error_day_mode));
                }
                break;
            case 4: {
                fragment.loadingBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // The cast needs a call whose body converter yields a String; the text is then
                    // read as key=value lines.
                    String result = (String) response.body();
                    BufferedReader br = new BufferedReader(new StringReader(result));
                    String line;
                    String brightnessString = null;
                    String contrastString = null;
                    String saturationString = null;
                    String hueString = null;
                    String gammaString = null;
                    try {
                        // A StringReader stays ready until it is closed, so the loop actually ends
                        // when readLine returns null at the end of the text.
                        while (br.ready() && (line = br.readLine()) != null) {
                            if (line.contains("table.VideoColor[0][0].Brightness=")) {
                                // Everything after the first '=' is kept; for the line
                                // table.VideoColor[0][0].Brightness=45 the value is "45".
                                brightnessString = line.substring(line.indexOf("=") + 1);
                            } else if (line.contains("table.VideoColor[0][0].Contrast=")) {
                                contrastString = line.substring(line.indexOf("=") + 1);
                            } else if (line.contains("table.VideoColor[0][0].Saturation=")) {
                                saturationString = line.substring(line.indexOf("=") + 1);
                            } else if (line.contains("table.VideoColor[0][0].Hue=")) {
                                hueString = line.substring(line.indexOf("=") + 1);
                            } else if (line.contains("table.VideoColor[0][0].Gamma=")) {
                                gammaString = line.substring(line.indexOf("=") + 1);
                            }
                        }
                        br.close();
                        // Only keys found in the text overwrite the fragment's fields; the rest
                        // keep their earlier values, 50 at first. The seek bar is not moved here;
                        // it shows these values when setColorModeSelection next runs.
                        if (brightnessString != null) {
                            fragment.brightness = Integer.parseInt(brightnessString);
                        }
                        if (contrastString != null) {
                            fragment.contrast = Integer.parseInt(contrastString);
                        }
                        if (saturationString != null) {
                            fragment.saturation = Integer.parseInt(saturationString);
                        }
                        if (hueString != null) {
                            fragment.hue = Integer.parseInt(hueString);
                        }
                        if (gammaString != null) {
                            fragment.gamma = Integer.parseInt(gammaString);
                        }
                    } catch (IOException e) {
                        Log.e("SettingsVideoSettings", "Error parseCurrentVideoColorConfig", e);
                    }
                }
                break;
            }
            default: {
                fragment.loadingBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    String result = (String) response.body();
                    BufferedReader br = new BufferedReader(new StringReader(result));
                    String line;
                    String dayNightValue = null;
                    String flipValue = null;
                    try {
                        while (br.ready() && (line = br.readLine()) != null) {
                            // DayNightColor "1" becomes the auto label, "0" the day label, and any
                            // other text the night label.
                            if (line.contains("table.VideoInOptions[0].DayNightColor=")) {
                                String dayNightString = line.substring(line.indexOf("=") + 1);
                                if (dayNightString.equals("1")) {
                                    dayNightValue = "Авто";
                                } else if (dayNightString.equals("0")) {
                                    dayNightValue = "День";
                                } else {
                                    dayNightValue = "Ночь";
                                }
                            } else if (line.contains("table.VideoInOptions[0].Flip=")) {
                                String flipString = line.substring(line.indexOf("=") + 1);
                                // Flip counts as off only for the exact text "false"; anything
                                // else, including "true", is treated as flipped (180).
                                flipValue = flipString.equals("false") ? "0" : "180";
                            }
                        }
                        br.close();
                        if (dayNightValue != null) {
                            // The labels become selector positions: auto gives 1, day gives 0 and
                            // night gives 2, matching the button order in setDayNightSelection.
                            if (dayNightValue.equals("Авто")) {
                                fragment.setDayNightSelection(1);
                            } else {
                                fragment.setDayNightSelection(dayNightValue.equals("День") ? 0 : 2);
                            }
                        }
                        if (flipValue != null) {
                            // "0" highlights the flip-off button; "180" highlights flip-on.
                            fragment.setFlipSelection(!flipValue.equals("0"));
                        }
                    } catch (IOException e) {
                        Log.e("SettingsVideoSettings", "Error parseVideoInOptions", e);
                    }
                }
                break;
            }
        }
    }
}
