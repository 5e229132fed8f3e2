/*
 * Drives the camera screen end to end through `driver`'s typed, clicked, keyed and waiting steps,
 * then checks what the player plays, which requests `calls` recorded on the StandIn server, and
 * what PreferenceStore kept. Each test enters through `open`, which logs in, accepts the licence,
 * taps a camera tile and waits for the stream requests to settle; tests needing the archive run
 * `payArchive` before it. `played` reads the URI from whichever player the screen built, so
 * assertions compare it with URLs built from `base`. The server's JSON state and the
 * PreferenceStore and MobileRetrofitService singletons are shared by the helpers and the screen.
 */
package ru.sytator.mobile.sytator.jobs;

import android.app.AlertDialog;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

import app.player2.ExoPlayerView;
import app.player2.GiraffeVideoPlayer;
import datetime.DateTimeUtils;
import prefs.PreferenceStore;
import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.StandIn;
import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.api.pojo.Alert;
import ru.sytator.mobile.sytator.custom.TimeRuler;
import ru.sytator.mobile.sytator.custom.UpSelectorTimeView;
import ru.sytator.mobile.sytator.ui.camera.CameraActivity;
import ru.sytator.mobile.sytator.ui.camera.settings.CameraSettingsActivity;
import ru.sytator.mobile.sytator.ui.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Issue 6: the camera screen, opened from the camera list after logging in on the stand-in. */
public class CameraScreenJobsTest extends AppJobs {
    /**
     * Adapter positions of the tiles in camera_grid: ENTRANCE opens iv-entrance, YARD opens
     * iv-yard-ptz and OFFICE opens iv-office, as the requests and URLs checked below show.
     */
    private static final int ENTRANCE = 0, YARD = 1, OFFICE = 2;

    /** The test's own purchase: the camera gets the 7-day archive tariff before the user logs in. */
    private void payArchive(String devcode) throws Exception {
        MobileRetrofitService service = MobileRetrofitService.getInstance();
        // Replies arrive through callbacks, so each one is caught in an AtomicReference and read
        // back through StandIn.await before the next call uses it.
        AtomicReference<String> token = new AtomicReference<>();
        service.getAuthToken("79001234567", "secret1", (state, tokens) -> token.set(tokens.accessToken));
        service.setAuthToken(StandIn.await(token));
        // The server marks the device paid before the tariff change is asked for, and the change's
        // reply must then begin with SUCCESS.
        StandIn.server.markPaid(devcode, "3");
        AtomicReference<String> changed = new AtomicReference<>();
        // The state and the reply are joined with a space so that one string carries both; only
        // its SUCCESS prefix is checked.
        service.changeTariff(devcode, "3", 0, (state, reply) -> changed.set(state + " " + reply));
        assertTrue(StandIn.await(changed).startsWith("SUCCESS"));
        // The token is removed again, so the login that `open` performs through the screens starts
        // with a service that holds none.
        service.removeAuthToken();
    }

    private CameraActivity open(int tile) throws Exception {
        // Logs in through the login screen and accepts the licence; the waits give the login and
        // the camera list time to load before a tile is looked up.
        driver.step("type:login_main_phone=79001234567");
        driver.step("type:login_main_password=secret1");
        driver.step("click:login_main_login");
        driver.step("wait:1000");
        driver.step("click:confirm_btn_license");
        driver.step("wait:1500");
        ((RecyclerView) driver.view("camera_grid")).findViewHolderForAdapterPosition(tile).itemView.performClick();
        driver.idle(1000);
        // The tap starts CameraActivity; the cast fails if another screen is current.
        CameraActivity camera = (CameraActivity) driver.current();
        // RTMP is not served here: the player's error makes the screen ask for HLS and, 2 s later, once more
        for (int i = 0; i < 100 && camera.videoPlayer instanceof ExoPlayerView && calls("GET /api/stream/").size() < 3; i++) {
            // Polls in 100 ms steps for at most 100 rounds, about 10 s, and stops early once three
            // stream requests are recorded or the player is not an ExoPlayerView.
            driver.idle(100);
        }
        // A last half second gives the player time after the final request before the caller reads
        // what it plays.
        driver.idle(500);
        return camera;
    }

    /**
     * Returns the URI the current player holds: GiraffeVideoPlayer's video info, or ExoPlayer's
     * current media item, with null when ExoPlayer has no item.
     */
    private String played(CameraActivity camera) {
        if (camera.videoPlayer instanceof GiraffeVideoPlayer) {
            return ((GiraffeVideoPlayer) camera.videoPlayer).videoView.getVideoInfo().getUri().toString();
        }
        // Any player that is not GiraffeVideoPlayer is taken as ExoPlayerView; another type would
        // throw ClassCastException here.
        ExoPlayerView exo = (ExoPlayerView) camera.videoPlayer;
        return exo.player.getCurrentMediaItem() == null ? null : exo.player.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    /**
     * A press and a release at the same point, in the view's own coordinates, which the screen
     * handles as one tap.
     */
    private void tap(View view, float x, float y) throws Exception {
        touch(view, x, y, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
    }

    /**
     * Row `position` of a RecyclerView found by its id name; the row must be laid out, since a
     * missing holder is not handled.
     */
    private View row(String listId, int position) {
        return ((RecyclerView) driver.view(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Row of a list inside the dialog shown last, as recorded by Robolectric's ShadowDialog; the
     * cast requires that dialog to be an AlertDialog.
     */
    private View dialogRow(int listId, int position) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((RecyclerView) dialog.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void liveUrlFromTheStandInReachesTheExoPlayerAndAFailedRtmpStreamFallsBackToHls() throws Exception {
        CameraActivity camera = open(YARD);
        driver.idle(1000);
        assertEquals("Двор", ((TextView) driver.view("camera_title")).getText().toString());
        List<String> asked = calls("GET /api/stream/");
        // The first stream request must still name rtmp, so the switch to HLS comes only after the
        // player fails.
        assertEquals("GET /api/stream/iv-yard-ptz?protocol=rtmp", asked.get(0));
        // a slow start may ask for RTMP once more before the player's error turns it to HLS
        assertTrue(asked.contains("GET /api/stream/iv-yard-ptz?protocol=hls"));
        // The fallback is kept per devcode in PreferenceStore, not only in the running screen.
        assertEquals("HLS", PreferenceStore.getInstance().getStreamProtocol("iv-yard-ptz").name());
        // The HLS URL follows the pattern base + cam/<devcode>/hls/<devcode>.
        assertEquals(base + "cam/iv-yard-ptz/hls/iv-yard-ptz", played(camera));
    }

    @Test
    public void giraffePlayerChosenPerCameraPlaysTheLiveUrlAndPausesAndResumes() throws Exception {
        // Player 0 is set for this devcode before the screen opens, and the screen must then build
        // GiraffeVideoPlayer for it.
        PreferenceStore.getInstance().setCameraPlayer(0, "iv-yard-ptz");
        CameraActivity camera = open(YARD);
        assertTrue(camera.videoPlayer instanceof GiraffeVideoPlayer);
        assertEquals(base.replace("http:", "rtmp:") + "cam/iv-yard-ptz/live/iv-yard-ptz", played(camera));
        assertTrue(camera.videoPlayer.isPlaying());
        // Each click of play_pause_button flips isPlaying, checked in both directions.
        driver.step("click:play_pause_button");
        assertFalse(camera.videoPlayer.isPlaying());
        driver.step("click:play_pause_button");
        assertTrue(camera.videoPlayer.isPlaying());
    }

    @Test
    public void tappingAnHourOnThePaidRulerPlaysTheArchiveAndLiveComesBack() throws Exception {
        payArchive("iv-entrance");
        // today's events get a two-hour one from 01:00, in time order
        JsonArray events = new JsonArray();
        // The server's camera JSON is edited in place: the new event goes after the first given
        // one, and JsonObject.add replaces the camera's events array with the rebuilt one.
        JsonArray given = camera("iv-entrance").getAsJsonArray("events");
        events.add(given.get(0));
        events.add(JsonParser.parseString("[0, \"01:00\", 7200, \"Движение\"]"));
        for (int i = 1; i < given.size(); i++) {
            events.add(given.get(i));
        }
        camera("iv-entrance").add("events", events);
        CameraActivity camera = open(ENTRANCE);
        // After opening, the ruler holds these hours of record and three alerts, one of them the
        // added event.
        assertEquals(List.of(0, 1, 2, 3, 8, 9, 10), camera.timeRuler.hoursOfRecord);
        assertEquals(3, camera.timeRuler.alerts.size());
        View ruler = driver.view("time_ruler");
        // A tap a quarter of the way across, at mid height, must start exactly one archive
        // request.
        tap(ruler, ruler.getWidth() / 4f, ruler.getHeight() / 2f);
        driver.idle(1000);
        List<String> asked = calls("GET /api/archive/iv-entrance");
        assertEquals(1, asked.size());
        // The regex keeps only the digits after start=: from GET
        // /api/archive/iv-entrance?start=3600&duration=40 it yields 3600, which must then be the
        // archive path segment of the played URL.
        String start = asked.get(0).replaceAll(".*start=(\\d+).*", "$1");
        assertTrue(played(camera), played(camera).startsWith(base + "cam/iv-entrance/archive/" + start + "/"));
        // live_button must leave archive mode and go back to a URL for the same camera.
        driver.step("click:live_button");
        driver.idle(500);
        assertTrue(played(camera).contains("/cam/iv-entrance/"));
        assertFalse(camera.isArchiveMode);

        // a tap inside the long alert selects it, not the earlier one that ends nearer
        TimeRuler timeRuler = camera.timeRuler;
        // Converts second 3900 of the day, 01:05, into a ruler x: the day fraction times
        // pixelsPerDay, minus scrollX; with pixelsPerDay 8640 and scrollX 0 that is 390.
        tap(ruler, timeRuler.pixelsPerDay * 3900 / 86400 - timeRuler.scrollX, ruler.getHeight() / 2f);
        Alert selected = timeRuler.alerts.get(timeRuler.alertIndex);
        // 7200000 ms is the added event's 7200 s, so the selected alert is the two-hour one.
        assertEquals(7200000, selected.getEndTime() - selected.getStartTime());
    }

    @Test
    public void anEventOfTheEventsTabPlaysFromItsMoment() throws Exception {
        payArchive("iv-entrance");
        open(ENTRANCE);
        // Back leaves the camera screen; tab_two then shows archive_list, whose row 2 opens an
        // event.
        driver.step("back");
        driver.step("click:tab_two");
        driver.step("wait:1500");
        row("archive_list", 2).performClick();
        driver.idle(1500);
        // The row opens a new CameraActivity, so the current screen is read again.
        CameraActivity camera = (CameraActivity) driver.current();
        // startOf is in milliseconds while the request and URL use seconds: a startOf of 3600000
        // must give start=3600&duration=40 and .../archive/3600/40/index.m3u8.
        long start = camera.getIntent().getLongExtra("startOf", 0);
        assertTrue(calls("GET /api/archive/").contains("GET /api/archive/iv-entrance?start=" + start / 1000 + "&duration=40"));
        assertEquals(base + "cam/iv-entrance/archive/" + start / 1000 + "/40/index.m3u8", played(camera));
        // the list reads the alerts store: the opened event is read, the other one is not
        assertEquals(View.GONE, row("alerts_list", 1).findViewById(R.id.alert_unread_marker).getVisibility());
        assertEquals(View.VISIBLE, row("alerts_list", 0).findViewById(R.id.alert_unread_marker).getVisibility());
    }

    @Test
    public void dpadOnTheRulerSeeksTheArchiveAndSkipsMoveIt15Seconds() throws Exception {
        payArchive("iv-entrance");
        CameraActivity camera = open(ENTRANCE);
        // Focus goes to the ruler so DPAD keys move its cursor; ten left steps put it back in time
        // and DPAD_CENTER plays from there.
        driver.view("time_ruler").requestFocus();
        for (int i = 0; i < 10; i++) {
            driver.step("key:DPAD_LEFT");
        }
        driver.step("key:DPAD_CENTER");
        driver.idle(1000);
        List<String> asked = calls("GET /api/archive/iv-entrance");
        assertEquals(1, asked.size());
        // The chosen start, in seconds, must lie before the present.
        long start = Long.parseLong(asked.get(0).replaceAll(".*start=(\\d+).*", "$1"));
        assertTrue(start < System.currentTimeMillis() / 1000);
        driver.step("click:skip_forward_button");
        driver.idle(1000);
        asked = calls("GET /api/archive/iv-entrance");
        // calls keeps earlier requests too, so the last one holds the latest seek; one forward
        // skip gives start + 15.
        assertEquals(start + 15, Long.parseLong(asked.get(asked.size() - 1).replaceAll(".*start=(\\d+).*", "$1")));
        driver.step("click:skip_back_button");
        // Two back skips after the forward one give start + 15 - 30 = start - 15.
        driver.step("click:skip_back_button");
        driver.idle(1000);
        asked = calls("GET /api/archive/iv-entrance");
        assertEquals(start - 15, Long.parseLong(asked.get(asked.size() - 1).replaceAll(".*start=(\\d+).*", "$1")));
        assertTrue(played(camera).startsWith(base + "cam/iv-entrance/archive/" + (start - 15) + "/"));
        // the left arrow stops at the start of the day (the playing archive may move the cursor on)
        TimeRuler ruler = camera.timeRuler;
        // x = -scrollX is the ruler's left end in content coordinates, the start of the day, from
        // which one more left step may not go below zero.
        tap(ruler, -ruler.scrollX, ruler.getHeight() / 2f);
        driver.step("key:DPAD_LEFT");
        assertTrue(String.valueOf(ruler.currentSeconds), ruler.currentSeconds >= 0 && ruler.currentSeconds < 60);
    }

    @Test
    public void longPressOnTheRulerOpensTheScaleDialog() throws Exception {
        CameraActivity camera = open(YARD);
        View ruler = driver.view("time_ruler");
        // Press and release are sent as separate events with a second between them, so the press
        // outlasts the long-press timeout and the scale dialog opens.
        touch(ruler, 100, ruler.getHeight() / 2f, MotionEvent.ACTION_DOWN);
        driver.idle(1000);
        touch(ruler, 100, ruler.getHeight() / 2f, MotionEvent.ACTION_UP);
        // Picking the dialog's first row must store the first value of the scale array both in the
        // scaleResolution preference and in the ruler.
        dialogRow(2131362193, 0).performClick();
        driver.idle(300);
        int first = camera.getResources().getIntArray(2130903045)[0];
        assertEquals(first, PreferenceStore.getInstance().preferences.getInt("scaleResolution", 0));
        assertEquals(first, camera.timeRuler.scaleResolution);
    }

    @Test
    public void timePickerResultSeeksTheArchive() throws Exception {
        payArchive("iv-entrance");
        // The camera's zone is stored before opening; commit writes it at once, so the screen can
        // read it on start.
        PreferenceStore.getInstance().preferences.edit().putString("timeZoneId_iv-entrance", "Asia/Kamchatka").commit();
        // The app's zone is taken before the screen opens, to compare once the picker is done.
        TimeZone phoneZone = DateTimeUtils.timeZone;
        CameraActivity camera = open(ENTRANCE);
        UpSelectorTimeView bubble = (UpSelectorTimeView) driver.view("up_selector_time");
        // A tap on the centre of the time bubble opens the time_picker dialog fragment, whose
        // tv_apply confirms the chosen time.
        tap(bubble, bubble.bubbleRect.centerX(), bubble.bubbleRect.centerY());
        DialogFragment picker = (DialogFragment) camera.getSupportFragmentManager().findFragmentByTag("time_picker");
        picker.getDialog().findViewById(R.id.tv_apply).performClick();
        // Waits in 100 ms steps, up to about 10 s, for the archive request that the applied time
        // starts.
        for (int i = 0; i < 100 && calls("GET /api/archive/iv-entrance").isEmpty(); i++) {
            driver.idle(100);
        }
        driver.idle(500);
        // Exactly one archive request follows one apply.
        assertEquals(1, calls("GET /api/archive/iv-entrance").size());
        assertTrue(played(camera).startsWith(base + "cam/iv-entrance/archive/"));
        // the camera's zone was the picker's only: the app's dates are read in the phone's zone again
        assertEquals(phoneZone, DateTimeUtils.timeZone);
    }

    @Test
    public void calendarDayOpensThatDaysArchive() throws Exception {
        payArchive("iv-entrance");
        CameraActivity camera = open(ENTRANCE);
        // date_button shows the calendar overlay; DPAD_LEFT moves one day back and DPAD_CENTER
        // picks it, which must hide the overlay and play that day.
        driver.step("click:date_button");
        assertEquals(View.VISIBLE, driver.view("calendar_overlay").getVisibility());
        driver.step("key:DPAD_LEFT");
        driver.step("key:DPAD_CENTER");
        driver.idle(1500);
        assertEquals(View.GONE, driver.view("calendar_overlay").getVisibility());
        // Both calendars use the default zone; the last request's start is turned from seconds
        // into milliseconds, so start=86400 gives 86400000, and its day of year must equal
        // yesterday's.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        Calendar played = Calendar.getInstance();
        List<String> asked = calls("GET /api/archive/iv-entrance");
        played.setTimeInMillis(1000 * Long.parseLong(asked.get(asked.size() - 1).replaceAll(".*start=(\\d+).*", "$1")));
        assertEquals(yesterday.get(Calendar.DAY_OF_YEAR), played.get(Calendar.DAY_OF_YEAR));
        assertTrue(played(camera).startsWith(base + "cam/iv-entrance/archive/"));
        assertTrue(camera.isArchiveMode);
    }

    @Test
    public void speedPlaysTheArchiveFasterFromTheStorageServer() throws Exception {
        payArchive("iv-entrance");
        CameraActivity camera = open(ENTRANCE);
        View ruler = driver.view("time_ruler");
        // Archive playback is started first, so the speed then applies to it.
        tap(ruler, ruler.getWidth() / 4f, ruler.getHeight() / 2f);
        driver.idle(1000);
        driver.step("click:speed_button");
        // Row 2 of the speed list is the x4 choice, as the label then shows.
        dialogRow(2131363208, 2).performClick();
        driver.idle(500);
        assertEquals("x4", ((TextView) driver.view("speed_label")).getText().toString());
        assertTrue(played(camera), played(camera).startsWith("https://" + base.substring(7) + "nvr/hlsrew/4/iv-entrance/" + camera.archiveStart / 1000 + "/"));
    }

    @Test
    public void eventsOfTheDayAreListedAndStepped() throws Exception {
        payArchive("iv-entrance");
        CameraActivity camera = open(ENTRANCE);
        RecyclerView list = (RecyclerView) driver.view("alerts_list");
        // The day's list shows two events for this camera.
        assertEquals(2, list.getAdapter().getItemCount());
        // next_event_button and previous_event_button each start archive playback of an event.
        driver.step("click:next_event_button");
        driver.idle(500);
        String later = played(camera);
        assertTrue(later, later.startsWith(base + "cam/iv-entrance/archive/"));
        driver.step("click:previous_event_button");
        driver.idle(500);
        String earlier = played(camera);
        assertTrue(earlier, earlier.startsWith(base + "cam/iv-entrance/archive/"));
        // The URLs share all text before the start seconds, so string order follows start order
        // when both numbers have the same digit count: .../archive/3600/ sorts before
        // .../archive/7200/.
        assertTrue(earlier.compareTo(later) < 0);
        // Row 0 must play what next_event_button reached, so the list's first row is the later
        // event.
        row("alerts_list", 0).performClick();
        driver.idle(500);
        assertEquals(later, played(camera));
    }

    @Test
    public void soundButtonMutesAndRestoresTheCamerasVolume() throws Exception {
        CameraActivity camera = open(YARD);
        AudioManager audio = camera.audioManager;
        // The stream starts at volume 5 for this camera; muting sets it to 0 and clears soundOn,
        // and unmuting brings back a level above 0.
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        driver.step("click:sound_button");
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertFalse(camera.soundOn);
        driver.step("click:sound_button");
        assertTrue(camera.soundOn);
        int level = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        assertTrue(level > 0);
        // a volume key moves the level one step, and leaving the screen keeps that level for the camera
        camera.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        camera.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(level + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Leaving the screen saves the level under AudioKey_<devcode>.
        driver.step("back");
        assertEquals(level + 1, PreferenceStore.getInstance().preferences.getInt("AudioKey_iv-yard-ptz", 0));
    }

    @Test
    public void qualitySwitchesToSdAndBackAndRestartsLive() throws Exception {
        open(YARD);
        // The extra second lets the stream requests of the opening settle before they are counted.
        driver.idle(1000);
        int asked = calls("GET /api/stream/iv-yard-ptz").size();
        driver.step("click:quality_button");
        driver.idle(500);
        assertEquals("SD", ((TextView) driver.view("quality_button")).getText().toString());
        // SD is stored under VideoKey_<devcode>.
        assertEquals("SD", PreferenceStore.getInstance().preferences.getString("VideoKey_iv-yard-ptz", ""));
        driver.step("click:quality_button");
        driver.idle(500);
        assertEquals("HD", ((TextView) driver.view("quality_button")).getText().toString());
        // Each quality switch asks for the stream again, so two switches add at least two
        // requests.
        assertTrue(calls("GET /api/stream/iv-yard-ptz").size() >= asked + 2);
    }

    @Test
    public void screenshotIsSavedToThePicturesFolder() throws Exception {
        open(YARD);
        // The screenshot is written through the content resolver, whose Robolectric shadow records
        // each insert with its values.
        driver.step("click:screenshot_button");
        driver.idle(1000);
        List<android.content.ContentValues> inserted = new ArrayList<>();
        org.robolectric.Shadows.shadowOf(driver.current().getContentResolver()).getInsertStatements()
                .forEach(s -> inserted.add(s.getContentValues()));
        assertEquals(1, inserted.size());
        // Exactly one insert, into the relative_path shown, with a display name that begins with
        // the camera's title.
        assertEquals("Pictures/Camview", inserted.get(0).getAsString("relative_path"));
        assertTrue(inserted.get(0).getAsString("_display_name").startsWith("Двор_screenshot_saved_"));
    }

    @Test
    public void radioFindsTheCloudServerOfTheCamera() throws Exception {
        // RECORD_AUDIO is granted on the application's shadow before the screen opens.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        CameraActivity camera = open(ENTRANCE);
        driver.step("click:radio_button");
        driver.idle(1000);
        // The one prefix GET /api/cloud must return both requests: the camera's /api/cloud/ entry
        // and /api/cloud_server/7.
        assertTrue(calls("GET /api/cloud").containsAll(List.of("GET /api/cloud/iv-entrance", "GET /api/cloud_server/7")));
        // The screen keeps the IP it got for the cloud server.
        assertEquals("127.0.0.1", camera.cloudServerIp);
        assertEquals(View.VISIBLE, driver.view("radio_overlay").getVisibility());
    }

    @Test
    public void ptzUpSendsUpThenStop() throws Exception {
        open(YARD);
        // ptz_button reveals the PTZ panel; a press and a release of ptz_up follow.
        driver.step("click:ptz_button");
        assertEquals(View.VISIBLE, driver.view("ptz_left_panel").getVisibility());
        touch(driver.view("ptz_up"), 5, 5, MotionEvent.ACTION_DOWN);
        touch(driver.view("ptz_up"), 5, 5, MotionEvent.ACTION_UP);
        driver.idle(500);
        // Looks up the yard camera in the server's state by devcode; its ptz_log lists the
        // commands received in order, up on press and stop on release.
        JsonObject yard = null;
        for (JsonElement c : StandIn.server.state.getAsJsonArray("cameras")) {
            if (c.getAsJsonObject().get("devcode").getAsString().equals("iv-yard-ptz")) {
                yard = c.getAsJsonObject();
            }
        }
        assertEquals("[\"up\",\"stop\"]", yard.get("ptz_log").toString());
    }

    @Test
    public void fullscreenHidesTheHeaderAndBackLeavesIt() throws Exception {
        CameraActivity camera = open(YARD);
        driver.step("click:fullscreen_button");
        assertTrue(camera.isFullscreen);
        assertEquals(View.GONE, driver.view("camera_header").getVisibility());
        // Back first leaves fullscreen and brings the header back, while the camera screen stays
        // current.
        driver.step("back");
        assertFalse(camera.isFullscreen);
        assertEquals(View.VISIBLE, driver.view("camera_header").getVisibility());
        assertTrue(driver.current() instanceof CameraActivity);
    }

    @Test
    public void multiViewPutsAPickedCameraIntoASlotAndPlaysIt() throws Exception {
        CameraActivity camera = open(YARD);
        // cameras_button shows the grid of players; grid_player_1 picks slot 1, and the camera
        // list then fills it with the office camera.
        driver.step("click:cameras_button");
        driver.idle(500);
        assertEquals(View.VISIBLE, driver.view("grid_players_container").getVisibility());
        driver.step("click:grid_player_1");
        driver.idle(500);
        row("camera_grid", OFFICE).performClick();
        driver.idle(1000);
        assertEquals(View.GONE, driver.view("camera_grid_container").getVisibility());
        assertEquals("iv-office", camera.cameraInfoByIndex.get(1).getDevcode());
        // Either the RTMP live URL or the HLS one counts, since slot 1 may already have fallen
        // back to HLS.
        assertTrue(List.of(base.replace("http:", "rtmp:") + "cam/iv-office/live/iv-office", base + "cam/iv-office/hls/iv-office")
                .contains(camera.player1.player.getCurrentMediaItem().localConfiguration.uri.toString()));
        assertTrue(((TextView) driver.view("camera_title")).getText().toString().contains("Офис, вход"));
    }

    @Test
    public void settingsIconOpensTheCameraSettings() throws Exception {
        open(YARD);
        driver.step("click:settings_button");
        assertTrue(driver.current() instanceof CameraSettingsActivity);
    }

    @Test
    public void backLeavesToTheCameraList() throws Exception {
        open(YARD);
        // play runs semicolon-separated steps: settings and back, then collapse_button leaves the
        // camera screen for MainActivity.
        play("click:settings_button;wait:800;back;wait:500;click:collapse_button;wait:500");
        assertTrue(driver.current() instanceof MainActivity);
    }

    @Test
    public void dpadMovesFocusBetweenControlsAndTheRuler() throws Exception {
        open(YARD);
        // Focus order from live_button: down to the ruler, up to play_pause_button, left to
        // previous_event_button.
        driver.view("live_button").requestFocus();
        driver.step("key:DPAD_DOWN");
        assertTrue(driver.view("time_ruler").isFocused());
        driver.step("key:DPAD_UP");
        assertTrue(driver.view("play_pause_button").isFocused());
        driver.step("key:DPAD_LEFT");
        assertTrue(driver.view("previous_event_button").isFocused());
    }

    @Test
    public void tappingThePlayerSurfaceTogglesItsControls() throws Exception {
        CameraActivity camera = open(YARD);
        View surface = ((ExoPlayerView) camera.videoPlayer).surfaceView;
        View controls = ((ExoPlayerView) camera.videoPlayer).controlView;
        // The controls start visible: the first tap on the surface hides them and the second shows
        // them again.
        tap(surface, 10, 10);
        assertEquals(View.GONE, controls.getVisibility());
        tap(surface, 10, 10);
        assertEquals(View.VISIBLE, controls.getVisibility());
    }

    @Test
    public void exportButtonStaysHidden() throws Exception {
        payArchive("iv-entrance");
        open(ENTRANCE);
        // Even with the archive paid and after a round trip through settings, export_button stays
        // GONE.
        driver.step("click:settings_button");
        driver.step("back");
        driver.idle(500);
        assertEquals(View.GONE, driver.view("export_button").getVisibility());
    }
}
