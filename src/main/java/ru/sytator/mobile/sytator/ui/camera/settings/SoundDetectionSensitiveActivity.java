/*
 * Screen for choosing the camera's sound detection threshold, one of five levels from 50 to 90 in
 * steps of 10, shown as decibels. The current value (default 50) and the camera URL come from the
 * intent. Each level icon gets a SensitivityClickListener with an index from 0 to 4. onResume
 * redraws the stored value through highlightLevel and updateLevelText. applySensitivity sends a
 * new level to the camera and shows the progress bar, with the reply going to CallbackWrapper code
 * 7. In demo mode it shows a toast and resets everything to 50 instead. The sensitivity field is
 * the state that highlightLevel and the demo branch both write.
 */
package ru.sytator.mobile.sytator.ui.camera.settings;

import app.camera.settings.SensitivityClickListener;

import app.player.ActionClickListener;

import app.analytics.Tracker;

import androidx.core.content.ContextCompat;

import callbacks.CallbackWrapper;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.CameraControlRetrofitService;
import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.custom.SYTATORApplication;

public class SoundDetectionSensitiveActivity extends AppCompatActivity {
    /**
     * The shared "off" image goes on every icon that is not selected; the other five are the
     * selected images, one per level.
     */
    public Drawable offDrawable;
    public Drawable normalDrawable;
    public Drawable loudDrawable;
    public Drawable annoyingDrawable;
    public Drawable dangerousDrawable;
    public Drawable veryDangerousDrawable;

    public ImageView normalIcon;
    public ImageView loudIcon;
    public ImageView annoyingIcon;
    public ImageView dangerousIcon;
    public ImageView veryDangerousIcon;

    public ProgressBar progressBar;
    public TextView levelText;
    public TextView descriptionText;

    /**
     * Holds the last value passed to highlightLevel; only 50, 60, 70, 80 and 90 have a matching
     * icon and label.
     */
    public int sensitivity;
    public String cameraUrl;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_alarm_sound_detection_sensitive);

        // Falls back to 50, the normal level, when the extra is missing.
        sensitivity = getIntent().getIntExtra("sensitive_value", 50);
        cameraUrl = getIntent().getStringExtra("url");

        //Title
        TextView title = findViewById(R.id.settings_menu_title);
        title.setSelected(true);
        title.setText(R.string.settings_app_name_sound_detection_sensitive);

        //Back button
        ImageView backButton = findViewById(R.id.settings_back);
        // The back icon goes to ActionClickListener with action code 8.
        backButton.setOnClickListener(new ActionClickListener(8, this));

        progressBar = findViewById(R.id.sensitive_progress);

        //Icons
        offDrawable = ContextCompat.getDrawable(SYTATORApplication.instance,
                R.drawable.ic_audio_sensitive_off);
        normalDrawable = ContextCompat.getDrawable(SYTATORApplication.instance,
                R.drawable.ic_audio_sensitive_normal);
        loudDrawable = ContextCompat.getDrawable(SYTATORApplication.instance,
                R.drawable.ic_audio_sensitive_loud);
        annoyingDrawable = ContextCompat.getDrawable(SYTATORApplication.instance,
                R.drawable.ic_audio_sensitive_annoying);
        dangerousDrawable = ContextCompat.getDrawable(SYTATORApplication.instance,
                R.drawable.ic_audio_sensitive_dangerous);
        veryDangerousDrawable = ContextCompat.getDrawable(SYTATORApplication.instance,
                R.drawable.ic_audio_sensitive_very_dangerous);

        levelText = findViewById(R.id.sensitive_level);
        descriptionText = findViewById(R.id.sensitivity_description);

        normalIcon = findViewById(R.id.audio_sensitive_normal);
        // Listener indices 0 to 4 follow the icon order from normal to very dangerous.
        normalIcon.setOnClickListener(new SensitivityClickListener(this, 0));

        loudIcon = findViewById(R.id.audio_sensitive_loud);
        loudIcon.setOnClickListener(new SensitivityClickListener(this, 1));

        annoyingIcon = findViewById(R.id.audio_sensitive_annoying);
        annoyingIcon.setOnClickListener(new SensitivityClickListener(this, 2));

        dangerousIcon = findViewById(R.id.audio_sensitive_dangerous);
        dangerousIcon.setOnClickListener(new SensitivityClickListener(this, 3));

        veryDangerousIcon = findViewById(R.id.audio_sensitive_very_dangerous);
        veryDangerousIcon.setOnClickListener(new SensitivityClickListener(this, 4));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Done in onResume, so each return to the screen redraws from the stored field.
        highlightLevel(sensitivity);
        updateLevelText(sensitivity);
    }

    /**
     * First turns all five icons off, then lights only the one that matches. For example, 70
     * lights the annoying icon. Any value outside the five cases leaves every icon off but is
     * still stored.
     */
    public final void highlightLevel(int sensitivity) {
        normalIcon.setImageDrawable(offDrawable);
        loudIcon.setImageDrawable(offDrawable);
        annoyingIcon.setImageDrawable(offDrawable);
        dangerousIcon.setImageDrawable(offDrawable);
        veryDangerousIcon.setImageDrawable(offDrawable);


        this.sensitivity = sensitivity;
        switch (sensitivity) {
            case 50:
                normalIcon.setImageDrawable(normalDrawable);
                break;
            case 60:
                loudIcon.setImageDrawable(loudDrawable);
                break;
            case 70:
                annoyingIcon.setImageDrawable(annoyingDrawable);
                break;
            case 80:
                dangerousIcon.setImageDrawable(dangerousDrawable);
                break;
            case 90:
                veryDangerousIcon.setImageDrawable(veryDangerousDrawable);
                break;
        }
    }

    public final void applySensitivity(int level) {
        // With no camera URL nothing happens: nothing is sent and the display is not changed.
        if (cameraUrl == null || cameraUrl.isEmpty()) {
            return;
        }

        // In demo mode the requested level is ignored, and the display and field are reset to 50.
        if (MobileRetrofitService.getInstance().isDemo()) {
            Toast.makeText(SYTATORApplication.instance, R.string.message_editing_disabled, Toast.LENGTH_SHORT)
                    .show();
            highlightLevel(50);
            updateLevelText(50);
            sensitivity = 50;
        } else {
            // The returned instance is discarded; only the call itself takes effect here.
            Tracker.getInstance();
            // The bar is made visible before the request is queued; hiding it is not done in this
            // class.
            progressBar.setVisibility(View.VISIBLE);
            CameraControlRetrofitService.getApi(cameraUrl)
                    .setAudioSensitive(level)
                    .enqueue(new CallbackWrapper(7, this));
        }
    }

    /**
     * Writes the value as "<n> дБ" using the default locale, then sets a color and description for
     * the five known levels. For example, 60 gives "60 дБ" in gray_blue with the loud-speech
     * label. Other values change only the number and keep the previous color and description. The
     * null checks let this run before the views are found.
     */
    public final void updateLevelText(int sensitivity) {
        if (levelText != null) {
            levelText.setText(String.format(Locale.getDefault(), "%d дБ", sensitivity));
        }

        // The cases are not in numeric order, but each value appears once, so the order has no
        // effect.
        switch (sensitivity) {
            case 80:
                if (levelText != null) {
                    levelText.setTextColor(ContextCompat.getColor(SYTATORApplication.instance, R.color.orange));
                }
                if (descriptionText != null) {
                    descriptionText.setText("Опасная громкость");
                }
                break;
            case 60:
                if (levelText != null) {
                    levelText.setTextColor(ContextCompat.getColor(SYTATORApplication.instance, R.color.gray_blue));
                }
                if (descriptionText != null) {
                    descriptionText.setText("Громкая речь");
                }
                break;
            case 70:
                if (levelText != null) {
                    levelText.setTextColor(ContextCompat.getColor(SYTATORApplication.instance, R.color.yellow));
                }
                if (descriptionText != null) {
                    descriptionText.setText("Раздражающая громкость");
                }
                break;
            case 90:
                if (levelText != null) {
                    levelText.setTextColor(ContextCompat.getColor(SYTATORApplication.instance, R.color.red));
                }
                if (descriptionText != null) {
                    descriptionText.setText("Очень опасная громкость");
                }
                break;
            case 50:
                if (levelText != null) {
                    levelText.setTextColor(ContextCompat.getColor(SYTATORApplication.instance, R.color.green));
                }
                if (descriptionText != null) {
                    descriptionText.setText("Обычная речь");
                }
                break;
        }
    }
}
