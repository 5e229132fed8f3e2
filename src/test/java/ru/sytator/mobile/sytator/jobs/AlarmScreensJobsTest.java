/*
 * UI job tests built on AppJobs that drive the app from login through the camera grid and camera
 * settings. They reach the map, location, motion and sound sensitivity, motion area and scheduler
 * screens, and check both what is shown and what the StandIn server stored. Each test begins with
 * a freshly launched app from AppJobs, plays steps as strings of the start command and idles the
 * looper between them. One test swaps in a Geocoder shadow so a picked map point resolves to a
 * known street.
 */
package ru.sytator.mobile.sytator.jobs;

import android.Manifest;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.gms.maps.MapView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.StandIn;
import ru.sytator.mobile.sytator.ui.camera.settings.CameraAddLocationActivity;
import ru.sytator.mobile.sytator.ui.camera.settings.CamerasOnMapActivity;
import ru.sytator.mobile.sytator.ui.camera.settings.MotionDetectionSensitiveActivity;
import ru.sytator.mobile.sytator.ui.camera.settings.SettingsMotionAreaActivity;
import ru.sytator.mobile.sytator.ui.camera.settings.SettingsSchedulerActivity;
import ru.sytator.mobile.sytator.ui.camera.settings.SoundDetectionSensitiveActivity;
import ru.sytator.mobile.sytator.ui.camera.settings.TimeTableActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The map, location and alarm screens, opened from the camera grid's menu and the camera settings menu. */
public class AlarmScreensJobsTest extends AppJobs {
    /**
     * Depth-first search of the view tree for the first view of the given class, or null; unlike
     * the text search in AppJobs, it does not skip hidden views.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T in = find(((ViewGroup) view).getChildAt(i), type);
                if (in != null) {
                    return in;
                }
            }
        }
        return null;
    }

    @Test
    public void mapShowsPublicAndOwnCamerasAndPlaysAPublicOne() throws Exception {
        logInToCameras();
        play("click:camera_menu_button;click:menu_map;wait:1500");
        assertTrue(driver.current() instanceof CamerasOnMapActivity);
        // the host has no Play services: the user closes the offer to install them
        ShadowDialog.getLatestDialog().cancel();
        assertTrue(shown().contains("Красная площадь"));
        play("click:your_cameras_tab;wait:1000");
        assertTrue(shown().contains("Подъезд"));
        play("click:all_cameras_tab;wait:1000");
        clickText("Красная площадь");
        driver.idle(1000);
        CamerasOnMapActivity map = (CamerasOnMapActivity) driver.current();
        assertEquals(View.VISIBLE, driver.view("video_container").getVisibility());
        // The player's current media URI names the public camera, showing that its stream was
        // loaded.
        assertTrue(map.videoPlayer.player.getCurrentMediaItem().localConfiguration.uri.toString().contains("pub-red-square"));
        // back from the playing camera returns to the list under the map
        play("back;wait:300");
        assertTrue(driver.current() instanceof CamerasOnMapActivity);
        assertEquals(View.GONE, driver.view("video_container").getVisibility());
        // a camera picked again is played: its stream is fetched once more
        int asked = StandIn.server.calls.size();
        clickText("Красная площадь");
        driver.idle(1000);
        assertTrue(StandIn.server.calls.subList(asked, StandIn.server.calls.size()).contains("GET /cam/pub-red-square/hls/pub-red-square"));
    }

    /** The device's geocoder: every point of the map is on one street. */
    @Implements(Geocoder.class)
    public static class StreetGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, "Москва, ул. Новый Арбат, 1");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = StreetGeocoder.class)
    public void locationFromTheMapIsSavedForTheCamera() throws Exception {
        // Location permissions are granted before the screen opens.
        shadowOf((Application) ApplicationProvider.getApplicationContext())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        openSettings("location_option");
        assertTrue(driver.current() instanceof CameraAddLocationActivity);
        MapView map = find(driver.current().getWindow().getDecorView(), MapView.class);
        // Drags the map from (200,200) to (100,150) in five even moves, so the picked point moves
        // and the saved longitude must differ from the value checked below.
        drag(map, 200, 200, 100, 150);
        play("click:confirm_button;wait:300");
        // The confirm dialog's yes button is found by its R id and clicked directly.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        driver.idle(1000);
        assertEquals("Москва, ул. Новый Арбат, 1", camera("iv-entrance").get("address").getAsString());
        assertTrue(Double.parseDouble(camera("iv-entrance").get("longitude").getAsString()) != 37.618423);
    }

    @Test
    public void sensitivityLevelsReachTheCamera() throws Exception {
        openSettings("motion_sensitive_option");
        MotionDetectionSensitiveActivity motion = (MotionDetectionSensitiveActivity) driver.current();
        // The screen opens at level 4; clicking level 2 writes "2" to MotionDetect[0].Level in the
        // server's camera config.
        assertEquals(4, motion.sensitivity);
        play("click:sensitive_level_2;wait:800");
        assertEquals("2", config("MotionDetect[0].Level"));
        play("back;click:sound_sensitive_option;wait:1000");
        assertTrue(driver.current() instanceof SoundDetectionSensitiveActivity);
        assertTrue(shown().contains("50 дБ"));
        play("click:audio_sensitive_dangerous;wait:800");
        // The dangerous level sets the threshold to 80, shown as 80 дБ, where the screen first
        // showed 50 дБ.
        assertEquals("80", config("AudioDetect[0].MutationThreshold"));
        assertTrue(shown().contains("80 дБ"));
    }

    @Test
    public void excludedMotionAreaIsSaved() throws Exception {
        openSettings("motion_area_option");
        assertTrue(driver.current() instanceof SettingsMotionAreaActivity);
        // Apply and exclude are clicked before the drag, which runs from (2,2) to the grid's
        // centre and so covers its top-left quarter.
        play("click:settings_alarm_motion_area_apply;click:settings_motion_area_exlude");
        View grid = driver.view("settings_motion_area");
        drag(grid, 2, 2, grid.getWidth() / 2f, grid.getHeight() / 2f);
        play("click:settings_motion_area_fill_all;wait:1000");
        assertTrue(Long.parseLong(config("MotionDetect[0].MotionDetectWindow[0].Region[0]")) < 4194303L);
    }

    /**
     * Opens the time card, sets the picker and confirms; 8,0 and then 9,0 give the 08:00 - 09:00
     * entry.
     */
    private void pickTime(String card, int hour, int minute) throws Exception {
        play("click:" + card + ";wait:300");
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.idle(300);
    }

    @Test
    public void scheduleEntryIsAddedAndSaved() throws Exception {
        openSettings("scheduler_option");
        assertTrue(driver.current() instanceof SettingsSchedulerActivity);
        assertTrue(shown().contains("08:00 - 20:00"));
        // the seven day tabs share the row's width equally
        List<View> tabs = driver.views("day_tab_frame");
        assertEquals(7, tabs.size());
        assertEquals(tabs.get(0).getWidth(), tabs.get(6).getWidth());
        // The seven tabs fill the row: their total width is within 7 pixels of the list's width,
        // one pixel of rounding per tab.
        assertTrue(tabs.get(0).getWidth() * 7 > driver.view("activity_settings_scheduler_day_list").getWidth() - 7);
        clickText("Пн");
        play("click:activity_settings_scheduler_save;wait:500");
        assertTrue(driver.current() instanceof TimeTableActivity);
        pickTime("scheduler_start_time_card", 8, 0);
        pickTime("scheduler_end_time_card", 9, 0);
        play("click:done;wait:500");
        assertTrue(shown().contains("08:00 - 09:00"));
        play("back;wait:800");
        // 08:00 and 09:00 are stored as seconds from midnight, 8 × 3600 = 28800 and 9 × 3600 =
        // 32400, with day list [1] for the Пн picked above.
        assertTrue(camera("iv-entrance").get("scheduler").getAsString().contains("[28800,32400,[1]]"));
    }
}
