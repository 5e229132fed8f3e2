/*
 * Shows a camera's live stream next to controls for five colour values, day/night mode and
 * vertical flip, and sends changes to the camera through CameraControlRetrofitService.
 * onCreateView binds the views and wires OptionClickListener kinds 0 to 9 and the colour seek bar.
 * It then either reads the camera's VideoColor and VideoInOptions configs or, when there is no URL
 * or in demo mode, resets the controls. The five colour fields are shared state:
 * VideoSettingsCallback fills them from the camera, VideoColorSeekListener writes the bar's value
 * into the one colorMode selects, and setColorModeSelection loads the selected one back into the
 * bar. onResume requests an RTMP stream URL, and onStop closes the player.
 */
package app.camera.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.messages.MessageSink;
import app.camera.handlers.StreamProtocol;
import app.player2.ExoPlayerView;
import stream.StreamUrlCallback;
import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.CameraControlRetrofitService;
import ru.sytator.mobile.sytator.api.SytatorRetrofitService;
import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.api.pojo.CameraInfo;
import ru.sytator.mobile.sytator.custom.SYTATORApplication;
import enums.ColorModeKind;

public class VideoSettingsFragment extends Fragment {

    public TextView presetButtonZero;
    public TextView presetButtonOne;
    public TextView presetButtonTwo;
    public TextView presetButtonThree;
    public TextView presetButtonFour;
    public SeekBar brightnessBar;
    /**
     * Holds the value last passed to setColorModeSelection; ColorModeKind.ordinalOf turns it into
     * the 0 to 4 index used both here and in VideoColorSeekListener.
     */
    public int colorMode;
    /**
     * Set in onAttach only when the host context implements MessageSink; while it is null,
     * showMessage falls back to a Toast.
     */
    public MessageSink messageSink;
    /**
     * Colour values kept between requests; each is 50 until the camera's VideoColor config or the
     * seek bar replaces it, and all five are sent together on every colour change.
     */
    public int brightness = 50;
    public int contrast = 50;
    public int saturation = 50;
    public int hue = 50;
    public int gamma = 50;
    /**
     * Single spinner shared by every camera-control request; each VideoSettingsCallback hides it
     * when its response or failure arrives.
     */
    public ProgressBar loadingBar;
    public TextView dayNightLabel;
    public TextView dayNightDayButton;
    public TextView dayNightNightButton;
    public TextView flipOffButton;
    public TextView flipOnButton;
    public CameraInfo cameraInfo;
    public FrameLayout contentFrame;
    /**
     * Made visible in onCreateView and hidden by playerCallback.onPlaying.
     */
    public ProgressBar streamLoadingBar;
    public ExoPlayerView playerView;

    /**
     * Created with the fragment so the same kind-0 callback is handed to the player; its onError
     * also drives the HLS fallback.
     */
    public final VideoSettingsCallback playerCallback = new VideoSettingsCallback(this, 0);

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MessageSink) {
            this.messageSink = (MessageSink) context;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera_video_settings, container, false);
        if (getArguments() != null) {
            // cameraInfo comes only from the "camera_info" argument, and the code below
            // dereferences it without a check, so the fragment needs that argument.
            this.cameraInfo = (CameraInfo) getArguments().getParcelable("camera_info");
        }
        this.loadingBar = (ProgressBar) view.findViewById(R.id.loading_panel);
        this.presetButtonZero = (TextView) view.findViewById(R.id.preset_button_zero);
        this.presetButtonOne = (TextView) view.findViewById(R.id.preset_button_one);
        this.presetButtonTwo = (TextView) view.findViewById(R.id.preset_button_two);
        this.presetButtonThree = (TextView) view.findViewById(R.id.preset_button_three);
        this.presetButtonFour = (TextView) view.findViewById(R.id.preset_button_four);
        this.brightnessBar = (SeekBar) view.findViewById(R.id.brightness_bar);
        // Each OptionClickListener gets the kind of its button: 0 to 4 for the colour presets, 5
        // to 7 for day/night, and 8 and 9 for flip.
        this.presetButtonZero.setOnClickListener(new OptionClickListener(this, 0));
        this.presetButtonOne.setOnClickListener(new OptionClickListener(this, 1));
        this.presetButtonTwo.setOnClickListener(new OptionClickListener(this, 2));
        this.presetButtonThree.setOnClickListener(new OptionClickListener(this, 3));
        this.presetButtonFour.setOnClickListener(new OptionClickListener(this, 4));
        this.brightnessBar.setOnSeekBarChangeListener(new VideoColorSeekListener(this));
        // This runs before the day/night and flip views are looked up, which works because
        // setColorModeSelection touches only the preset buttons and brightnessBar.
        setColorModeSelection(1);
        this.dayNightLabel = (TextView) view.findViewById(R.id.day_night_label);
        this.dayNightDayButton = (TextView) view.findViewById(R.id.day_night_day_button);
        this.dayNightNightButton = (TextView) view.findViewById(R.id.day_night_night_button);
        this.flipOffButton = (TextView) view.findViewById(R.id.flip_off_button);
        this.flipOnButton = (TextView) view.findViewById(R.id.flip_on_button);
        this.dayNightLabel.setOnClickListener(new OptionClickListener(this, 5));
        this.dayNightDayButton.setOnClickListener(new OptionClickListener(this, 6));
        this.dayNightNightButton.setOnClickListener(new OptionClickListener(this, 7));
        this.flipOffButton.setOnClickListener(new OptionClickListener(this, 8));
        this.flipOnButton.setOnClickListener(new OptionClickListener(this, 9));
        // This condition and the next one are exact opposites, so either the controls are reset or
        // both configs are requested, never a mix of the two.
        if (this.cameraInfo.getUrl() == null || this.cameraInfo.getUrl().isEmpty() || MobileRetrofitService.getInstance().isDemo()) {
            resetControls();
        } else {
            String url = this.cameraInfo.getUrl();
            this.loadingBar.setVisibility(View.VISIBLE);
            // The VideoColor reply (kind 4) fills the colour fields; the VideoInOptions reply
            // (kind 5) sets the day/night and flip selections.
            CameraControlRetrofitService.getApi(url).requestGetConfigByName("VideoColor").enqueue(new VideoSettingsCallback(this, 4));
        }
        if (this.cameraInfo.getUrl() != null && !this.cameraInfo.getUrl().isEmpty() && !MobileRetrofitService.getInstance().isDemo()) {
            String url = this.cameraInfo.getUrl();
            this.loadingBar.setVisibility(View.VISIBLE);
            CameraControlRetrofitService.getApi(url).requestGetConfigByName("VideoInOptions").enqueue(new VideoSettingsCallback(this, 5));
        }
        this.contentFrame = (FrameLayout) view.findViewById(R.id.content_frame);
        this.streamLoadingBar = (ProgressBar) view.findViewById(R.id.video_stream_loading);
        this.streamLoadingBar.setVisibility(View.VISIBLE);
        // The player reports playback events to playerCallback, whose onPlaying hides
        // streamLoadingBar.
        this.playerView = new ExoPlayerView(requireActivity(), this.playerCallback);
        this.playerView.callHideIcons();
        ViewGroup group = this.contentFrame;
        // If the layout has no content_frame, the player is still created but is not shown.
        if (group != null) {
            group.addView(this.playerView.rootView);
        }
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        String devcode = this.cameraInfo.getDevcode();
        // Each resume starts with RTMP; if playback fails, playerCallback.onError stores HLS for
        // this devcode and requests an HLS URL.
        SytatorRetrofitService.getInstance().getStreamUrl(devcode, StreamProtocol.RTMP, new StreamUrlCallback(this, 10, devcode));
    }

    @Override
    public final void onStop() {
        super.onStop();
        ExoPlayerView exoPlayerView = this.playerView;
        // The player is built in onCreateView; the null check covers a stop that comes before any
        // view was created.
        if (exoPlayerView != null) {
            exoPlayerView.close();
        }
    }

    public final void setColorModeSelection(int mode) {
        // The drawables come through the application instance, so this does not depend on the
        // fragment's own context.
        Drawable inactiveBg = ContextCompat.getDrawable(SYTATORApplication.instance, R.drawable.preset_button_inactive);
        Drawable activeBg = ContextCompat.getDrawable(SYTATORApplication.instance, R.drawable.preset_button_active);
        this.colorMode = mode;
        // All five buttons are cleared first, so exactly one preset ends up highlighted, or none
        // when ordinalOf returns a value outside 0 to 4.
        this.presetButtonZero.setBackground(inactiveBg);
        this.presetButtonOne.setBackground(inactiveBg);
        this.presetButtonTwo.setBackground(inactiveBg);
        this.presetButtonThree.setBackground(inactiveBg);
        this.presetButtonFour.setBackground(inactiveBg);
        switch (ColorModeKind.ordinalOf(mode)) {
            case 0:
                this.presetButtonZero.setBackground(activeBg);
                // The single seek bar shows whichever value the selected preset owns; for example,
                // ordinal 2 loads saturation.
                this.brightnessBar.setProgress(this.brightness);
                return;
            case 1:
                this.presetButtonOne.setBackground(activeBg);
                this.brightnessBar.setProgress(this.contrast);
                return;
            case 2:
                this.presetButtonTwo.setBackground(activeBg);
                this.brightnessBar.setProgress(this.saturation);
                return;
            case 3:
                this.presetButtonThree.setBackground(activeBg);
                this.brightnessBar.setProgress(this.hue);
                return;
            case 4:
                this.presetButtonFour.setBackground(activeBg);
                this.brightnessBar.setProgress(this.gamma);
                return;
            default:
                return;
        }
    }

    public final void setDayNightSelection(int mode) {
        Drawable inactiveBg = ContextCompat.getDrawable(SYTATORApplication.instance, R.drawable.preset_button_inactive);
        Drawable activeBg = ContextCompat.getDrawable(SYTATORApplication.instance, R.drawable.preset_button_active);
        this.dayNightLabel.setBackground(inactiveBg);
        this.dayNightDayButton.setBackground(inactiveBg);
        this.dayNightNightButton.setBackground(inactiveBg);
        // Mode 0 is day, 1 is the auto label and 2 is night, matching the parse in
        // VideoSettingsCallback; any other value leaves all three buttons inactive.
        if (mode == 0) {
            this.dayNightDayButton.setBackground(activeBg);
        } else if (mode == 1) {
            this.dayNightLabel.setBackground(activeBg);
        } else if (mode == 2) {
            this.dayNightNightButton.setBackground(activeBg);
        }
    }

    public final void setFlipSelection(boolean flipOn) {
        Drawable inactiveBg = ContextCompat.getDrawable(SYTATORApplication.instance, R.drawable.preset_button_inactive);
        Drawable activeBg = ContextCompat.getDrawable(SYTATORApplication.instance, R.drawable.preset_button_active);
        this.flipOffButton.setBackground(inactiveBg);
        this.flipOnButton.setBackground(inactiveBg);
        if (flipOn) {
            this.flipOnButton.setBackground(activeBg);
        } else {
            this.flipOffButton.setBackground(activeBg);
        }
    }

    /**
     * Restores only the default display: colour selection 1, auto day/night, flip off and the bar
     * at 50. The bar first takes the selected field's value inside setColorModeSelection, then is
     * forced to 50, and the five colour fields themselves stay unchanged.
     */
    public final void resetControls() {
        setColorModeSelection(1);
        setDayNightSelection(1);
        setFlipSelection(false);
        this.brightnessBar.setProgress(50);
    }

    public final void setDayNightMode(int mode) {
        // Without a URL the request is dropped silently, with no message and no reset.
        if (this.cameraInfo.getUrl() == null || this.cameraInfo.getUrl().isEmpty()) {
            return;
        }
        if (MobileRetrofitService.getInstance().isDemo()) {
            resetControls();
            showMessage(getLocalizedString(R.string.information_action_not_available));
            return;
        }
        String url = this.cameraInfo.getUrl();
        this.loadingBar.setVisibility(View.VISIBLE);
        // Kind 3 reports the outcome of the change and hides the spinner.
        CameraControlRetrofitService.getApi(url).requestToDayNightMode(mode).enqueue(new VideoSettingsCallback(this, 3));
    }

    public final void setFlipVertical(boolean flipOn) {
        // Same guards as setDayNightMode: no URL returns silently, and demo mode resets the
        // controls and shows a message.
        if (this.cameraInfo.getUrl() == null || this.cameraInfo.getUrl().isEmpty()) {
            return;
        }
        if (MobileRetrofitService.getInstance().isDemo()) {
            resetControls();
            showMessage(getLocalizedString(R.string.information_action_not_available));
            return;
        }
        String url = this.cameraInfo.getUrl();
        this.loadingBar.setVisibility(View.VISIBLE);
        // Kind 2 reports the outcome of the flip change and hides the spinner.
        CameraControlRetrofitService.getApi(url).requestToFlipVertically(flipOn).enqueue(new VideoSettingsCallback(this, 2));
    }

    public final void showMessage(String message) {
        if (messageSink == null) {
            // The application context lets this work while the fragment is detached.
            Toast.makeText(SYTATORApplication.instance, message, Toast.LENGTH_SHORT).show();
        } else {
            messageSink.showMessage(message);
        }
    }

    public final String getLocalizedString(int resId) {
        // Fragment.getString needs an attached context, so a detached fragment, for example when a
        // late response arrives, reads the string from the application instead.
        if (isAdded()) {
            return getString(resId);
        }
        return SYTATORApplication.instance.getString(resId);
    }
}
