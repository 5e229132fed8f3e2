package app.camera.settings;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ru.sytator.mobile.sytator.api.CameraControlRetrofitService;
import ru.sytator.mobile.sytator.api.pojo.CameraInfo;
import ru.sytator.mobile.sytator.ui.camera.settings.CameraAddLocationActivity;
import ru.sytator.mobile.sytator.ui.camera.settings.MotionDetectionSensitiveActivity;
import ru.sytator.mobile.sytator.ui.camera.settings.SettingsMotionAreaActivity;
import ru.sytator.mobile.sytator.ui.camera.settings.SettingsSchedulerActivity;
import ru.sytator.mobile.sytator.ui.camera.settings.SoundDetectionSensitiveActivity;

/**
 * Rows of the camera settings menu that open the location and alarm screens (activities of their own) with the
 * extras each reads: kind 0 location, 1 motion sensitivity, 2 sound sensitivity, 3 motion area, 4 alarm schedule.
 * The sensitivity rows first read the current level from the camera's config API.
 */
public final class AlarmPageClickListener implements View.OnClickListener, Callback<String> {
    public final CameraMenuFragment fragment;
    public final int kind;

    public AlarmPageClickListener(CameraMenuFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        CameraInfo camera = fragment.cameraInfo;
        Context context = fragment.requireContext();
        switch (kind) {
            case 0:
                context.startActivity(new Intent(context, CameraAddLocationActivity.class).putExtra("camera_info", camera));
                return;
            case 1:
                CameraControlRetrofitService.getApi(camera.getUrl()).requestGetConfigByName("MotionDetect").enqueue(this);
                return;
            case 2:
                CameraControlRetrofitService.getApi(camera.getUrl()).requestGetConfigByName("AudioDetect").enqueue(this);
                return;
            case 3:
                context.startActivity(new Intent(context, SettingsMotionAreaActivity.class)
                        .putExtra("camera_url", camera.getUrl())
                        .putExtra("camera_image", camera.getUrl() + "cgi-bin/snapshot.cgi"));
                return;
            default:
                context.startActivity(new Intent(context, SettingsSchedulerActivity.class)
                        .putExtra("devcode", camera.getDevcode())
                        .putExtra("scheduler", camera.getScheduler() == null ? "[]" : camera.getScheduler()));
        }
    }

    /** The config reply is "table.X=value" lines; the level is the one under the key of this row. */
    @Override
    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
        String key = kind == 1 ? "table.MotionDetect[0].Level=" : "table.AudioDetect[0].MutationThreshold=";
        Integer level = null;
        if (response.isSuccessful() && response.body() != null) {
            for (String line : response.body().split("\r?\n")) {
                if (line.startsWith(key)) {
                    level = Integer.valueOf(line.substring(key.length()).trim());
                }
            }
        }
        start(level);
    }

    @Override
    public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
        start(null);
    }

    /** Without a level read from the camera the screen starts at its own default. */
    private void start(Integer level) {
        if (!fragment.isAdded()) {
            return;
        }
        Context context = fragment.requireContext();
        Intent intent = new Intent(context, kind == 1 ? MotionDetectionSensitiveActivity.class : SoundDetectionSensitiveActivity.class)
                .putExtra("url", fragment.cameraInfo.getUrl());
        if (level != null) {
            intent.putExtra("sensitive_value", level);
        }
        context.startActivity(intent);
    }
}
