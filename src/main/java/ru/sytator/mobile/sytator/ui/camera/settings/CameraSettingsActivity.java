/*
 * Hosts the camera settings screen: a toolbar with a back arrow and a container into which
 * CameraMenuFragment is placed, with the "camera_info" extra as its arguments. The menu fragment
 * is added only on a fresh start and is put on the back stack, so the first back press pops it.
 * Every back press clears the cameras repository cache and resets the record index. Once the back
 * stack is empty, CameraActivity is opened for the same camera. showMessage shows text as a
 * snackbar, or as a toast while no snackbar host is bound.
 */
package ru.sytator.mobile.sytator.ui.camera.settings;

import app.player.ActionClickListener;

import app.messages.MessageSink;

import app.camera.settings.CameraMenuFragment;
import app.camera.settings.KeyNavigationListener;

import app.cameras.ui.CamerasRepository;

import app.ui.UiHelper;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import assertions.Assertions;

import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.pojo.CameraInfo;
import ru.sytator.mobile.sytator.custom.SYTATORApplication;
import ru.sytator.mobile.sytator.ui.camera.CameraActivity;

/**
 * Активность для отображения настроек камеры
 */
public class CameraSettingsActivity extends AppCompatActivity implements MessageSink {
    public ViewGroup snackbarHost;

    public CameraInfo cameraInfo;

    @Override
    public final void showMessage(String message) {
        // snackbarHost is null until onCreate binds it, so early messages fall back to a toast on
        // the application context.
        if (snackbarHost == null) Toast.makeText(SYTATORApplication.instance, message, Toast.LENGTH_SHORT).show();
        else UiHelper.showSnackbar(snackbarHost, message, 8, 200);
    }

    @Override
    public final void onBackPressed() {
        // super runs first, so the back stack count checked below is taken after this press has
        // been handled.
        super.onBackPressed();

        // These resets happen on every back press, including ones that only pop a fragment.
        CamerasRepository.getInstance().clearCache();
        Assertions.getRecordIndex().reset();

        // если навигационный стек пустой открываем окно опциий камеры
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            Intent intent = new Intent(this, CameraActivity.class);

            // cameraInfo stays null when the intent had no "camera_info" extra, and then null is
            // passed on.
            intent.putExtra("camera_info", cameraInfo);

            // убираем из истории эту же активность
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_activity);

        snackbarHost = findViewById(R.id.snackbar_host);

        Toolbar toolbar = findViewById(R.id.camera_settings_action_bar);
        toolbar.setTitle("");

        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setSelected(true);
        toolbarTitle.setText(R.string.settings);

        ImageView backArrow = findViewById(R.id.back_arrow);
        backArrow.setOnClickListener(new ActionClickListener(3, this));
        backArrow.setOnKeyListener(new KeyNavigationListener(0, this));

        setSupportActionBar(toolbar);

        Bundle extras = new Bundle();
        // Without the extra, the fragment gets an empty bundle and cameraInfo stays null.
        if (getIntent().hasExtra("camera_info")) {
            cameraInfo = getIntent().getParcelableExtra("camera_info");
            extras.putParcelable("camera_info", cameraInfo);
        }

        // On recreation the fragment manager restores the menu fragment itself; adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .setReorderingAllowed(true)
                    .add(R.id.settings, CameraMenuFragment.class, extras)
                    .addToBackStack(null)
                    .commit();
        }
    }
}
