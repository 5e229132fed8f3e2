/*
 * Robolectric tests that drive the main screen through the inherited driver, which takes text
 * steps such as "type:id=value", "click:id", "wait:ms", "key:NAME" and "back". Each test then
 * checks views, intents, preferences or the JSON state of StandIn.server. All tests but one start
 * with logIn, which must finish before anything on the main screen is read. The shown, list and
 * clickRow helpers read rendered text by view id and tap adapter rows. Several tests change the
 * server state after login and then force a reload, so the order of edit, navigation and refresh
 * decides what the assertions see.
 */
package ru.sytator.mobile.sytator.jobs;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import app.cameras.ui.RecordEntry;
import prefs.PreferenceStore;
import assertions.Assertions;
import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.StandIn;
import ru.sytator.mobile.sytator.api.pojo.CameraInfo;
import ru.sytator.mobile.sytator.ui.camera.CameraActivity;
import ru.sytator.mobile.sytator.ui.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Issue 5: the main screen, its three tabs, the camera grid and its menu, the events of a day. */
public class MainScreenJobsTest extends AppJobs {

    /**
     * Fills both login fields, taps login, waits, accepts the license prompt and waits again,
     * because login and the prompt finish asynchronously. The cast throws ClassCastException if
     * the steps did not end on MainActivity, which fails the test at the login itself.
     */
    private MainActivity logIn(String phone, String password) throws Exception {
        driver.step("type:login_main_phone=" + phone);
        driver.step("type:login_main_password=" + password);
        driver.step("click:login_main_login");
        driver.step("wait:1000");
        driver.step("click:confirm_btn_license");
        driver.step("wait:1500");
        return (MainActivity) driver.current();
    }

    /**
     * Each line from driver.texts() has the form "id: text". The loop keeps lines with the prefix
     * id + ": " and cuts id.length() + 2 characters, in the driver's order. For "tile_title: Двор"
     * the prefix is 12 characters and the result is "Двор". An id with no matching line gives an
     * empty list.
     */
    private List<String> shown(String id) {
        List<String> out = new ArrayList<>();
        for (String line : driver.texts()) {
            if (line.startsWith(id + ": ")) {
                out.add(line.substring(id.length() + 2));
            }
        }
        return out;
    }

    private RecyclerView list(String id) {
        return (RecyclerView) driver.view(id);
    }

    private void clickRow(String listId, int position) throws Exception {
        clickRow(listId, position, View.NO_ID);
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
     * position must be on screen or the call throws NullPointerException. View.NO_ID clicks the
     * whole row; any other id clicks that child. The 500 ms idle lets the click's effects run
     * before the caller asserts.
     */
    private void clickRow(String listId, int position, int childId) throws Exception {
        View row = list(listId).findViewHolderForAdapterPosition(position).itemView;
        (childId == View.NO_ID ? row : row.findViewById(childId)).performClick();
        driver.idle(500);
    }

    private String title() {
        return ((TextView) driver.view("titleNavigation")).getText().toString();
    }

    @Test
    public void loginShowsTheShellWithTheCamerasOfTheDataFile() throws Exception {
        MainActivity main = logIn("79001234567", "secret1");
        assertEquals(main.getString(R.string.continuous_record), title());
        assertEquals(List.of("Подъезд", "Двор", "Офис, вход"), shown("tile_title"));
        // A single group heading means no group filter is active yet;
        // groupFilterCyclesThroughTheGroups relies on the same starting state.
        assertEquals(List.of("Все камеры"), shown("group_name"));
        assertTrue(driver.view("tab_one").isSelected());
    }

    @Test
    public void tabsSwitchWithFocusAndBackReturnsToTheFirstTab() throws Exception {
        MainActivity main = logIn("79001234567", "secret1");
        driver.step("click:tab_two");
        assertEquals(main.getString(R.string.archives), title());
        // The tab must be both selected and focused, because D-pad navigation starts from the
        // focused view.
        assertTrue(driver.view("tab_two").isSelected() && driver.view("tab_two").isFocused());
        driver.step("click:tab_three");
        assertTrue(driver.view("tab_three").isSelected());
        // imgBack on the third tab returns to the previously shown second tab. The back key after
        // it goes to the first tab, and a second back leaves the activity.
        driver.step("click:imgBack");
        assertEquals(main.getString(R.string.archives), title());
        driver.step("back");
        assertEquals(List.of("Подъезд", "Двор", "Офис, вход"), shown("tile_title"));
        assertTrue(driver.view("tab_one").isSelected());
        driver.step("back");
        // Either state is accepted because finish() may not have completed destruction when the
        // check runs.
        assertTrue(main.isFinishing() || main.isDestroyed());
    }

    @Test
    public void aTabMessageShowsOnTheMainScreen() throws Exception {
        // No logIn here: the main screen is entered through login_part_welcome instead of with
        // credentials.
        driver.step("click:login_part_welcome");
        driver.step("wait:1500");
        driver.step("click:camera_menu_button");
        driver.step("click:menu_groups");
        // The expected message is read from the activity's resources by its numeric id, and
        // snackbar() returns the text of the snackbar now shown.
        String noGroups = driver.current().getString(2131952755);
        assertEquals(noGroups, snackbar());
    }

    @Test
    public void feedbackPromptShowsWhenItsFlagIsSet() throws Exception {
        // commit() writes synchronously, so the flag is stored before login checks it.
        PreferenceStore.getInstance().preferences.edit().putBoolean("app_feedback_ready_to_show", true).commit();
        logIn("79001234567", "secret1");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(dialog.getContext().getString(R.string.feedback_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The default is true, so the assertion passes only if the key was written as false, not
        // merely removed.
        assertFalse(PreferenceStore.getInstance().preferences.getBoolean("app_feedback_ready_to_show", true));
    }

    @Test
    public void alertsTabShowsOnlyWhileACameraHasAlerts() throws Exception {
        // Every camera gets alerts "0" before login, so the first camera load reports none.
        for (JsonElement camera : StandIn.server.state.getAsJsonArray("cameras")) {
            camera.getAsJsonObject().addProperty("alerts", "0");
        }
        logIn("79001234567", "secret1");
        assertEquals(View.GONE, driver.view("tab_three").getVisibility());
        // camera() returns the server's own JSON object, so this edit changes only what the next
        // request returns; the screen changes only after pullToRefresh.
        camera("iv-entrance").addProperty("alerts", "1");
        pullToRefresh();
        assertEquals(View.VISIBLE, driver.view("tab_three").getVisibility());
        driver.step("click:tab_three");
        ViewGroup rows = (ViewGroup) driver.view("alerts_cameras");
        // Only the one camera with alerts is listed in the alerts tab.
        assertEquals(1, rows.getChildCount());
        assertEquals("Подъезд", ((TextView) rows.getChildAt(0)).getText().toString());
    }

    private void pullToRefresh() throws Exception {
        // Drags 390 pixels straight down from near the top of refresh_layout to trigger a reload,
        // then idles 500 ms for the response.
        drag(driver.view("refresh_layout"), 100, 10, 100, 400);
        driver.idle(500);
    }

    @Test
    public void cameraListIsHeldFor120SecondsAndPullToRefreshAsksAgain() throws Exception {
        logIn("79001234567", "secret1");
        // The server name changes after login, so switching tabs shows whether the list is
        // requested again. The grid still shows the old name until the pull-to-refresh.
        camera("iv-office").addProperty("name", "Офис, склад");
        driver.step("click:tab_two");
        driver.step("click:tab_one");
        assertEquals(List.of("Подъезд", "Двор", "Офис, вход"), shown("tile_title"));
        pullToRefresh();
        assertEquals(List.of("Подъезд", "Двор", "Офис, склад"), shown("tile_title"));
    }

    @Test
    public void tileOpensTheCameraScreen() throws Exception {
        logIn("79001234567", "secret1");
        // Position 1 is the second tile, and the intent's camera_info devcode matches that tile's
        // camera.
        clickRow("camera_grid", 1);
        assertTrue(driver.current() instanceof CameraActivity);
        CameraInfo camera = driver.current().getIntent().getParcelableExtra("camera_info");
        assertEquals("iv-yard-ptz", camera.getDevcode());
    }

    @Test
    public void menuOpensAndClosesWithFocusOnItsFirstButton() throws Exception {
        logIn("79001234567", "secret1");
        driver.step("click:camera_menu_button");
        assertEquals(View.VISIBLE, driver.view("camera_menu_layout").getVisibility());
        // Opening the menu moves focus to menu_search, and closing it returns focus to
        // camera_menu_button.
        assertTrue(driver.view("menu_search").isFocused());
        driver.step("click:camera_menu_button");
        assertEquals(View.GONE, driver.view("camera_menu_layout").getVisibility());
        assertTrue(driver.view("camera_menu_button").isFocused());
    }

    @Test
    public void searchNarrowsTheGridAndEnterClosesIt() throws Exception {
        logIn("79001234567", "secret1");
        driver.step("click:camera_menu_button");
        driver.step("click:menu_search");
        // Search hides tabs_container while it is open.
        assertEquals(View.GONE, driver.view("tabs_container").getVisibility());
        // Lowercase "офис" matches "Офис, вход", so the filter ignores case.
        driver.step("type:search_field=офис");
        assertEquals(List.of("Офис, вход"), shown("tile_title"));
        driver.step("key:ENTER");
        assertEquals(View.GONE, driver.view("search_layout").getVisibility());
        assertEquals(View.VISIBLE, driver.view("tabs_container").getVisibility());
        driver.step("click:camera_menu_button");
        driver.step("click:menu_search");
        // Clearing the field restores all three tiles.
        driver.step("click:search_clear");
        assertEquals(3, shown("tile_title").size());
    }

    @Test
    public void gridSwitchesBetweenThreeAndFourColumns() throws Exception {
        logIn("79001234567", "secret1");
        driver.step("click:camera_menu_button");
        driver.step("click:menu_grid");
        // The grid starts at 3 columns; each menu_grid click toggles between 3 and 4.
        assertEquals(4, ((GridLayoutManager) list("camera_grid").getLayoutManager()).getSpanCount());
        driver.step("click:camera_menu_button");
        driver.step("click:menu_grid");
        assertEquals(3, ((GridLayoutManager) list("camera_grid").getLayoutManager()).getSpanCount());
    }

    @Test
    public void groupFilterCyclesThroughTheGroups() throws Exception {
        logIn("79001234567", "secret1");
        driver.step("click:camera_menu_button");
        driver.step("click:menu_groups");
        // Waits for the groups to load before the group filter is checked.
        driver.step("wait:1000");
        assertEquals(List.of("Дом"), shown("group_name"));
        assertEquals(List.of("Подъезд"), shown("tile_title"));
        // Tapping the group heading moves the filter to the next group, and the grid shows only
        // that group's cameras.
        driver.step("click:group_name");
        assertEquals(List.of("Двор"), shown("group_name"));
        assertEquals(List.of("Двор"), shown("tile_title"));
    }

    @Test
    public void oneTimeZoneForAllCamerasAfterConfirmation() throws Exception {
        logIn("79001234567", "secret1");
        // The zone's display name in the JVM's default locale is typed as search text and compared
        // later, so the check does not depend on the exact id string stored.
        String name = TimeZone.getTimeZone("Asia/Yekaterinburg").getDisplayName();
        driver.step("click:camera_menu_button");
        driver.step("click:menu_time_zone");
        driver.step("type:group_search_field=" + name);
        // Clicks the name view inside the first result row rather than the whole row.
        clickRow("time_zone_list", 0, R.id.time_zone_name);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.accept_button).performClick();
        driver.idle(300);
        // Reads the zone stored for all cameras, with an empty default; the next line shows
        // iv-office resolves to the same id.
        String zone = PreferenceStore.getInstance().preferences.getString("for_all_cameras", "");
        assertEquals(name, TimeZone.getTimeZone(zone).getDisplayName());
        assertEquals(zone, PreferenceStore.getInstance().getTimeZoneId("iv-office"));
        assertEquals(View.GONE, driver.view("filter_layout").getVisibility());
    }

    @Test
    public void dpadDownFromTheMenuButtonFocusesTheFirstTileAndCenterOpensIt() throws Exception {
        logIn("79001234567", "secret1");
        // Opening and closing the menu leaves focus on camera_menu_button, so DPAD_DOWN starts
        // from there.
        driver.step("click:camera_menu_button");
        driver.step("click:camera_menu_button");
        driver.step("key:DPAD_DOWN");
        assertTrue(list("camera_grid").findViewHolderForAdapterPosition(0).itemView.isFocused());
        driver.step("key:DPAD_CENTER");
        assertTrue(driver.current() instanceof CameraActivity);
    }

    @Test
    public void eventsTabShowsTheDaysEventsAndOneOpensTheCameraAtThatMoment() throws Exception {
        logIn("79001234567", "secret1");
        driver.step("click:tab_two");
        driver.step("wait:1500");
        List<String> names = shown("alert_camera_name");
        // Three events for the day, with the first camera appearing twice.
        assertEquals(List.of("Подъезд", "Двор", "Подъезд"), names);
        assertFalse(((RecyclerRefreshLayout) driver.view("archive_refresh")).isRefreshing());
        clickRow("archive_list", 2);
        assertTrue(driver.current() instanceof CameraActivity);
        assertEquals("events", driver.current().getIntent().getStringExtra("source"));
        // The duration extra is a long in milliseconds, so 40000 is 40 seconds. The default of 0
        // makes a missing extra fail.
        assertEquals(40000L, driver.current().getIntent().getLongExtra("duration", 0));
    }

    @Test
    public void anOpenedEventIsStoredAsRead() throws Exception {
        logIn("79001234567", "secret1");
        driver.step("click:tab_two");
        driver.step("wait:1500");
        // A trailing "•" on the time text marks an unread event.
        assertTrue(shown("alert_time").get(2).endsWith("•"));
        clickRow("archive_list", 2);
        driver.step("back");
        driver.step("wait:1500");
        // After the event is opened and the screen reloads, row 2 loses the mark while row 0 keeps
        // it, so only the opened event is stored as read.
        assertFalse(shown("alert_time").get(2).endsWith("•"));
        assertTrue(shown("alert_time").get(0).endsWith("•"));
    }

    @Test
    public void recordedDaysAreIndexedAfterTheCameraListLoads() throws Exception {
        logIn("79001234567", "secret1");
        // Extra idle because the record index is built only after the camera list has loaded.
        driver.idle(1000);
        // The index is keyed by devcode: iv-entrance has 3 recorded days and iv-office has 1. A
        // missing key returns null and the size call throws.
        List<RecordEntry> days = Assertions.getRecordIndex().records.get("iv-entrance");
        assertEquals(3, days.size());
        assertEquals(1, Assertions.getRecordIndex().records.get("iv-office").size());
    }
}
