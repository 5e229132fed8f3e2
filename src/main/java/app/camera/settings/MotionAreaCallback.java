/*
 * Retrofit callback for the motion area screen; its mode picks the request it answers. Mode 0
 * takes the camera's motion configuration text, copies the Region values of the first detection
 * window into activity.motionCells and hands them to the area view. Any other mode answers a save:
 * on success it returns to MainActivity and shows a fixed toast. Network failures and unsuccessful
 * responses change nothing and show nothing in either mode.
 */
package app.camera.settings;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.sytator.mobile.sytator.custom.SYTATORApplication;
import ru.sytator.mobile.sytator.custom.MotionAreaView;
import ru.sytator.mobile.sytator.ui.camera.settings.SettingsMotionAreaActivity;
import ru.sytator.mobile.sytator.ui.main.MainActivity;

public final class MotionAreaCallback implements Callback {

    public final SettingsMotionAreaActivity activity;
    public final int mode;

    public MotionAreaCallback(SettingsMotionAreaActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    private final void ignoreError(Call call, Throwable th) {
    }

    private final void ignoreErrorAlt(Call call, Throwable th) {
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        // Failures are dropped in both modes; the screen keeps its current state and no error is
        // shown.
        switch (this.mode) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        SettingsMotionAreaActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                if (response.isSuccessful()) {
                    String config = (String) response.body();
                    activity.getClass();
                    // Read consecutive "...Region[n]=value" lines into the area cells
                    BufferedReader bufferedReader = new BufferedReader(new StringReader(config));
                    // Only the line for the next expected index matches, so regions must come in
                    // order. Example: after Region[0] and Region[1], a Region[3] line is skipped
                    // because the search is for Region[2], and no later cell is filled unless a
                    // Region[2] line follows.
                    int region = 0;
                    while (true) {
                        try {
                            // StringReader.ready() stays true while the reader is open, so the
                            // loop actually ends when readLine returns null.
                            if (!bufferedReader.ready()) {
                                break;
                            }
                            String line = bufferedReader.readLine();
                            if (line == null) {
                                break;
                            }
                            if (line.contains(String.format(Locale.getDefault(), "table.MotionDetect[0].MotionDetectWindow[0].Region[%d]=", Integer.valueOf(region)))) {
                                // The value after the first '=' is parsed as a long; a non-numeric
                                // value throws NumberFormatException, which the IOException
                                // handler does not catch.
                                activity.motionCells[region] = Long.parseLong(line.substring(line.indexOf("=") + 1));
                                region++;
                            }
                        } catch (IOException e) {
                            Log.e("SettingsMotionArea", "Error parseMotionConfig", e);
                            return;
                        }
                    }
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        Log.e("SettingsMotionArea", "Error parseMotionConfig", e);
                        return;
                    }
                    // Without an area view the cells are kept but not drawn.
                    MotionAreaView motionAreaView = activity.motionArea;
                    if (motionAreaView != null) {
                        motionAreaView.setAreas(activity.motionCells);
                        return;
                    }
                    return;
                }
                return;
            default:
                // An error status is ignored like a failure: the screen stays and nothing is shown
                // as saved.
                if (!response.isSuccessful()) {
                    return;
                }
                activity.getClass();
                Intent intent = new Intent(activity, MainActivity.class);
                // CLEAR_TOP removes screens above an existing MainActivity instead of stacking
                // another copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                activity.finish();
                // The toast uses the application context, so it still shows after the activity has
                // finished.
                Toast.makeText(SYTATORApplication.instance, "\u0417\u043e\u043d\u0430 \u0434\u0435\u0442\u0435\u043a\u0446\u0438\u0438 \u0443\u0441\u043f\u0435\u0448\u043d\u043e \u0441\u043e\u0445\u0440\u0430\u043d\u0435\u043d\u0430", Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
