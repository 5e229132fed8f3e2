/*
 * Lets the user pick one of five motion detection sensitivity levels for the camera at the "url"
 * extra. onCreate reads the current level, 3 if absent, loads one lit drawable per level plus a
 * shared inactive one, and gives each icon a SensitivityClickListener with its own index. onResume
 * draws the stored level. setSensitivity sends a new level to the camera through
 * CameraControlRetrofitService, shows the progress bar and leaves the response to CallbackWrapper.
 * In demo mode nothing is sent, and the screen falls back to level 3.
 */
package ru.sytator.mobile.sytator.ui.camera.settings;

import app.analytics.Tracker;

import app.player.ActionClickListener;

import callbacks.CallbackWrapper;

import app.camera.settings.SensitivityClickListener;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.CameraControlRetrofitService;
import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.custom.SYTATORApplication;

public class MotionDetectionSensitiveActivity extends AppCompatActivity {
    /**
     * Levels 1 to 5 light one icon; any other value leaves all five inactive.
     */
    public int sensitivity;

    public Drawable level1Drawable;
    public Drawable level2Drawable;
    public Drawable level3Drawable;
    public Drawable level4Drawable;
    public Drawable level5Drawable;
    /**
     * One drawable object is set on every icon that is not lit.
     */
    public Drawable inactiveDrawable;
    public ProgressBar progressBar;
    public ImageView level1Icon;
    public ImageView level2Icon;
    public ImageView level3Icon;
    public ImageView level4Icon;
    public ImageView level5Icon;
    /**
     * When null or empty, setSensitivity does nothing.
     */
    public String cameraUrl;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.motion_detection_sensitive_activity);

        // Defaults to 3 when the extra is missing.
        sensitivity = getIntent().getIntExtra("sensitive_value", 3);
        cameraUrl = getIntent().getStringExtra("url");

        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setSelected(true);
        toolbarTitle.setText(R.string.menu_sensitive);

        ImageView backArrow = findViewById(R.id.back_arrow);
        backArrow.setOnClickListener(new ActionClickListener(5, this));

        progressBar = findViewById(R.id.set_sensitive_loading_indicator);

        inactiveDrawable = ContextCompat.getDrawable(SYTATORApplication.instance, R.drawable.sensitive_level_1_icon_inactive);

        level1Drawable = ContextCompat.getDrawable(SYTATORApplication.instance, R.drawable.sensitive_level_1_icon);
        level2Drawable = ContextCompat.getDrawable(SYTATORApplication.instance, R.drawable.sensitive_level_2_icon);
        level3Drawable = ContextCompat.getDrawable(SYTATORApplication.instance, R.drawable.sensitive_level_3_icon);
        level4Drawable = ContextCompat.getDrawable(SYTATORApplication.instance, R.drawable.sensitive_level_4_icon);
        level5Drawable = ContextCompat.getDrawable(SYTATORApplication.instance, R.drawable.sensitive_level_5_icon);

        level1Icon = findViewById(R.id.sensitive_level_1);
        // Listeners get indices 0 to 4 in icon order, while updateSensitivityIcons takes levels 1
        // to 5.
        level1Icon.setOnClickListener(new SensitivityClickListener(
                this,
                0
        ));

        level2Icon = findViewById(R.id.sensitive_level_2);
        level2Icon.setOnClickListener(new SensitivityClickListener(
                this,
                1
        ));

        level3Icon = findViewById(R.id.sensitive_level_3);
        level3Icon.setOnClickListener(new SensitivityClickListener(
                this,
                2
        ));

        level4Icon = findViewById(R.id.sensitive_level_4);
        level4Icon.setOnClickListener(new SensitivityClickListener(
                this,
                3
        ));

        level5Icon = findViewById(R.id.sensitive_level_5);
        level5Icon.setOnClickListener(new SensitivityClickListener(
                this,
                4
        ));
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Redraws from the stored field, so coming back to the screen shows the last level kept.
        updateSensitivityIcons(sensitivity);
    }

    public final void updateSensitivityIcons(int sensitivity) {
        // All icons are reset first, so at most one stays lit after the switch. Example: 4 lights
        // only level4Icon; 0 or 6 lights none.
        level1Icon.setImageDrawable(inactiveDrawable);
        level2Icon.setImageDrawable(inactiveDrawable);
        level3Icon.setImageDrawable(inactiveDrawable);
        level4Icon.setImageDrawable(inactiveDrawable);
        level5Icon.setImageDrawable(inactiveDrawable);

        // The argument is stored even when it is outside 1 to 5.
        this.sensitivity = sensitivity;

        switch (sensitivity) {
            case 1:
                level1Icon.setImageDrawable(level1Drawable);
                break;
            case 2:
                level2Icon.setImageDrawable(level2Drawable);
                break;
            case 3:
                level3Icon.setImageDrawable(level3Drawable);
                break;
            case 4:
                level4Icon.setImageDrawable(level4Drawable);
                break;
            case 5:
                level5Icon.setImageDrawable(level5Drawable);
                break;
        }
    }

    public final void setSensitivity(int sensitivity) {
        // Without a URL the call returns before any message, request or redraw.
        if (cameraUrl == null || cameraUrl.isEmpty()) return;

        // в демо-режиме настройку камеры не отправляем, а показываем сообщение и возвращаем средний уровень
        if (MobileRetrofitService.getInstance().isDemo()) {
            Toast.makeText(SYTATORApplication.instance, R.string.demo_cant_call_camera, Toast.LENGTH_SHORT).show();

            // The icons go back to level 3, not to the level that was asked for.
            updateSensitivityIcons(3);

            this.sensitivity = 3;
        } else {
            // обращение к трекеру перед отправкой настройки
            Tracker.getInstance();

            // Only the progress bar changes before the request; the icons are not redrawn in this
            // branch.
            progressBar.setVisibility(View.VISIBLE);

            // A Retrofit interface is built for cameraUrl on each call; enqueue sends the request
            // asynchronously, and CallbackWrapper receives the outcome.
            CameraControlRetrofitService.getApi(cameraUrl).setMotionSensitive(sensitivity).enqueue(new CallbackWrapper(
                    3,
                    this
            ));
        }
    }
}
