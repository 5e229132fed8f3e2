/*
 * Sends the five video colour values to the camera once the user lets go of the shared colour seek
 * bar in VideoSettingsFragment. The fragment's colorMode selects which of brightness, contrast,
 * saturation, hue or gamma takes the bar's progress. All five values are then sent together, and
 * the response goes to a VideoSettingsCallback of kind 1.
 */
package app.camera.settings;

import android.view.View;
import android.widget.SeekBar;

import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.CameraControlRetrofitService;
import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import enums.ColorModeKind;

public final class VideoColorSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final VideoSettingsFragment fragment;

    public VideoColorSeekListener(VideoSettingsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Intermediate progress is ignored, so a drag costs one request per gesture rather than one
     * per step.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // In demo mode nothing is stored or sent; the controls return to their defaults and a
        // not-available message is shown.
        if (MobileRetrofitService.getInstance().isDemo()) {
            fragment.resetControls();
            fragment.showMessage(fragment.getLocalizedString(R.string.information_action_not_available));
            return;
        }
        // An ordinal outside 0 to 4 updates no field, yet the request below still goes out with
        // the current values.
        switch (ColorModeKind.ordinalOf(fragment.colorMode)) {
            case 0:
                fragment.brightness = seekBar.getProgress();
                break;
            case 1:
                fragment.contrast = seekBar.getProgress();
                break;
            case 2:
                fragment.saturation = seekBar.getProgress();
                break;
            case 3:
                fragment.hue = seekBar.getProgress();
                break;
            case 4:
                fragment.gamma = seekBar.getProgress();
                break;
        }
        // Without a camera URL, the new value is kept in the fragment but not sent.
        if (fragment.cameraInfo.getUrl() != null && !fragment.cameraInfo.getUrl().isEmpty()) {
            String url = fragment.cameraInfo.getUrl();
            fragment.loadingBar.setVisibility(View.VISIBLE);
            CameraControlRetrofitService.getApi(url).requestToChangeVideoColor(
                    fragment.brightness, fragment.contrast, fragment.saturation, fragment.hue, fragment.gamma)
                    .enqueue(new VideoSettingsCallback(fragment, 1));
        }
    }
}
