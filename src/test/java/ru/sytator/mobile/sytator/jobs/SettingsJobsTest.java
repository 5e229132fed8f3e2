/*
 * Tests of the camera settings pages, most starting from openSettings with an option id and then
 * driving the page with play steps and clickText. Results are checked in StandIn.server's camera
 * JSON through camera(), in the device configuration through config(key), in recorded requests
 * through calls(prefix), and in preferences or the clipboard. Dialog widgets are found with
 * inDialog, which reads the most recently shown dialog, so each dialog must be open before its
 * widget is clicked. drag turns a share of a bar's width into a touch position.
 */
package ru.sytator.mobile.sytator.jobs;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import prefs.PreferenceStore;
import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.StandIn;
import ru.sytator.mobile.sytator.ui.camera.CameraActivity;
import ru.sytator.mobile.sytator.ui.camera.settings.CameraSettingsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The camera settings pages, opened from the camera screen's settings icon, on the stand-in. */
public class SettingsJobsTest extends AppJobs {
    private View inDialog(int id) {
        // ShadowDialog.getLatestDialog() returns null when no dialog has been shown, so calling
        // this earlier throws NullPointerException.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) ApplicationProvider.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip; if nothing was copied the clip is null and the
        // call throws.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The user drags the bar's thumb to this share of its width. */
    private void drag(View bar, float share) throws Exception {
        // x is measured from the bar's left edge inside its padding. With width 500, padding 20 on
        // each side and share 0.3, x = 20 + 0.3 × 460 = 158. Down, move and up are sent at that
        // point at half the bar's height.
        float x = bar.getPaddingLeft() + share * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        touch(bar, x, bar.getHeight() / 2f, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP);
    }

    @Test
    public void menuPagesShowTheCameraAndDeleteRemovesIt() throws Exception {
        openSettings("tv_sync_option");
        assertTrue(driver.current() instanceof CameraSettingsActivity);
        // The page reached from this option shows the camera's serial.
        assertTrue(shown().contains("6J0AB1C2D3E4F"));
        play("back;click:tanks_settings_option;wait:800");
        // Another page shows the firmware version string.
        assertTrue(shown().contains("2.800.0000000.4.R"));
        play("back;click:tv_device_history_option;wait:300");
        inDialog(R.id.delete_confirm).performClick();
        driver.idle(1000);
        // After the delete confirmation the server no longer has the camera, so camera() returns
        // null.
        assertNull(camera("iv-entrance"));
    }

    @Test
    public void sharedAndGenericCamerasGateTheirPages() throws Exception {
        // Logs in as the second account, which owns a shared camera.
        play("type:login_main_phone=79007654321;type:login_main_password=secret2;click:login_main_login;wait:1000");
        play("click:confirm_btn_license;wait:1000");
        openCamera("Холл (общая)");
        play("click:settings_button;wait:800;click:tv_motion_option;wait:500");
        // For the shared camera the group page has no action buttons.
        assertTrue(driver.views("group_action_button").isEmpty());
        play("click:tv_device_history_option;wait:300");
        // The history option opens no dialog at all, and the camera stays on the server.
        assertNull(ShadowDialog.getLatestDialog());
        assertNotNull(camera("ap-shared-lobby"));

        // Restarts the server and the app, then logs in again before the second camera is checked.
        stopServer();
        startApp();
        logInToCameras();
        openCamera("Офис, вход");
        play("click:settings_button;wait:800");
        // For this camera the detectors option is hidden while the motion option stays visible.
        assertEquals(View.GONE, driver.view("tv_detectors_option").getVisibility());
        assertEquals(View.VISIBLE, driver.view("tv_motion_option").getVisibility());
    }

    @Test
    public void renameShowsInTheSettings() throws Exception {
        openSettings("alarm_settings_option");
        play("click:camera_name_text;wait:300");
        ((EditText) inDialog(R.id.new_camera_name)).setText("Ворота");
        inDialog(R.id.set_player_button).performClick();
        driver.idle(800);
        assertEquals("Ворота", camera("iv-entrance").get("name").getAsString());
        // The new name reaches both the server record and the settings label.
        assertEquals("Ворота", ((TextView) driver.view("camera_name_text")).getText().toString());
    }

    @Test
    public void playerAndProtocolAreKeptAndBackOffersAReload() throws Exception {
        openSettings("alarm_settings_option");
        play("click:player_giraffe;click:protocol_hls");
        // The protocol is stored per camera as soon as it is tapped.
        assertEquals("HLS", PreferenceStore.getInstance().getStreamProtocol("iv-entrance").name());
        // The player choice is stored under cameraPlayer_ plus the devcode. The default of 1 makes
        // a missing key fail the check for 0.
        assertEquals(0, PreferenceStore.getInstance().preferences.getInt("cameraPlayer_iv-entrance", 1));
        play("back;wait:300");
        // Back offers a reload; confirming returns to CameraActivity using the chosen player type
        // 0.
        inDialog(R.id.confirm_button).performClick();
        driver.idle(1500);
        assertTrue(driver.current() instanceof CameraActivity);
        assertEquals(0, ((CameraActivity) driver.current()).playerType);
    }

    @Test
    public void timeZoneIsKeptForTheCamera() throws Exception {
        openSettings("alarm_settings_option");
        play("click:camera_time_zone;wait:300");
        // The zone is picked by its display name in the default locale, and the label must then
        // contain the same name.
        clickText(java.util.TimeZone.getTimeZone("Asia/Yekaterinburg").getDisplayName());
        driver.idle(300);
        assertTrue(((TextView) driver.view("camera_time_zone")).getText().toString()
                .contains(java.util.TimeZone.getTimeZone("Asia/Yekaterinburg").getDisplayName()));
    }

    @Test
    public void cameraMovesToAnotherGroup() throws Exception {
        openSettings("tv_motion_option");
        // Selects the group by its visible name before the action button moves the camera; the
        // confirm button is found by its numeric id.
        clickText("Офис");
        play("click:group_action_button;wait:300");
        inDialog(2131363259).performClick();
        driver.idle(800);
        // The camera's group_id on the server becomes "3".
        assertEquals("3", camera("iv-entrance").get("group_id").getAsString());
    }

    @Test
    public void groupIsCreatedFromTheMenuAndDeletedWhileEmpty() throws Exception {
        openSettings("tv_motion_option");
        // Opens the add-group dialog by the text of the add_group string.
        clickText(driver.current().getString(R.string.add_group));
        ((EditText) inDialog(R.id.group_name_input)).setText("Склад");
        inDialog(R.id.add_root_group).performClick();
        driver.idle(1000);
        assertTrue(StandIn.server.state.getAsJsonArray("groups").toString().contains("Склад"));
        assertTrue(shown().contains("Склад"));

        // an empty group shows a delete icon at the right of its row
        for (View row : driver.views("group_row_name")) {
            if ("Склад".equals(((TextView) row).getText().toString())) {
                // Sends only an ACTION_UP at one pixel inside the row's right end, where the
                // delete icon of an empty group sits.
                touch(row, row.getRight() - 1, row.getHeight() / 2f, MotionEvent.ACTION_UP);
            }
        }
        driver.idle(300);
        inDialog(R.id.confirm_button).performClick();
        driver.idle(1000);
        assertTrue(!StandIn.server.state.getAsJsonArray("groups").toString().contains("Склад"));
    }

    @Test
    public void paidTariffNeedsThePurchase() throws Exception {
        openSettings("tv_device_info_option");
        clickText("Архив 7 дней");
        play("click:tariff_action_button;wait:300");
        inDialog(R.id.cloud_purchase_confirm_button).performClick();
        driver.idle(800);
        // Without payment the camera's tariff_id is "2", not the 7-day tariff.
        assertEquals("2", camera("iv-entrance").get("tariff_id").getAsString());
        inDialog(R.id.pos_btn).performClick();
        // markPaid records tariff "3" as paid for this camera, so the same steps then switch to
        // it.
        StandIn.server.markPaid("iv-entrance", "3");
        clickText("Архив 7 дней");
        play("click:tariff_action_button;wait:300");
        inDialog(R.id.cloud_purchase_confirm_button).performClick();
        driver.idle(800);
        assertEquals("3", camera("iv-entrance").get("tariff_id").getAsString());
    }

    @Test
    public void videoImageChangesReachTheCamera() throws Exception {
        openSettings("tv_detectors_option");
        // RTMP is not served here: after the camera screen's three asks, the preview's error makes it ask over HLS
        List<String> streams = List.of();
        // Polls up to 60 times at 100 ms, so for at most 6 seconds, until there are at least 5
        // stream requests and the last one asks for HLS.
        for (int i = 0; i < 60 && (streams.size() < 5 || !streams.get(streams.size() - 1).endsWith("hls")); i++) {
            driver.idle(100);
            streams = calls("GET /api/stream/");
        }
        assertEquals("GET /api/stream/iv-entrance?protocol=hls", streams.get(streams.size() - 1));
        play("click:preset_button_zero");
        SeekBar bar = (SeekBar) driver.view("brightness_bar");
        // The zero preset sets brightness to 64.
        assertEquals(64, bar.getProgress());
        drag(bar, 0.3f);
        driver.idle(800);
        // Dragging to 30% of the bar sends the new progress to the camera as the Brightness value
        // in its configuration.
        assertEquals(String.valueOf(bar.getProgress()), config("VideoColor[0][0].Brightness"));
        assertTrue(bar.getProgress() < 64);
        play("click:day_night_night_button;click:flip_on_button;wait:800");
        // The night mode and flip taps reach the camera configuration, and Flip becomes "true".
        assertEquals("true", config("VideoInOptions[0].Flip"));
    }

    @Test
    public void cameraJoinsAWifiNetwork() throws Exception {
        // Location permissions are granted before the page opens, and the network list is shown by
        // name with its signal share.
        shadowOf((Application) ApplicationProvider.getApplicationContext())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        openSettings("tv_traps_option");
        clickText("Neighbour (40%)");
        ((EditText) inDialog(R.id.wifi_password)).setText("qwerty12");
        clickText(driver.current().getString(R.string.save));
        driver.idle(1000);
        // The chosen network's name is written to the camera's WLan SSID setting.
        assertEquals("Neighbour", config("WLan.eth2.SSID"));
    }

    @Test
    public void cloudSyncTogglesAndTheCardIsFormatted() throws Exception {
        openSettings("video_settings_option");
        play("click:device_info_sync_option;wait:800");
        // The first tap turns cloud sync off ("0"); after the card is formatted a second tap turns
        // it back on ("1").
        assertEquals("0", camera("iv-entrance").get("cloud_sync").getAsString());
        play("click:format_sd_option;wait:800");
        clickText(driver.current().getString(R.string.sd_format));
        driver.idle(800);
        // Formatting leaves an sd_formatted entry on the server's camera record.
        assertNotNull(camera("iv-entrance").get("sd_formatted"));
        play("click:cloud_sync_sd_option;wait:1000");
        assertEquals("1", camera("iv-entrance").get("cloud_sync").getAsString());
    }

    @Test
    public void serialAndUidAreCopied() throws Exception {
        openSettings("tv_sync_option");
        // button_action copies the serial, and copy_uid_button on the details page copies the
        // devcode.
        play("click:button_action");
        assertEquals("6J0AB1C2D3E4F", clipboard());
        play("back;click:video_settings_option;wait:800;click:tv_details_option;wait:500;click:copy_uid_button");
        assertEquals("iv-entrance", clipboard());
    }

    @Test
    public void firmwareUpdateIsOfferedAndFlashed() throws Exception {
        openSettings("video_settings_option");
        // Opening this page shows the firmware update confirmation at once, and after flashing the
        // server's firmware version starts with 2.820.
        inDialog(R.id.firmware_update_confirm).performClick();
        driver.idle(1500);
        assertTrue(camera("iv-entrance").getAsJsonObject("firmware").get("version").getAsString().startsWith("2.820"));
    }
}
