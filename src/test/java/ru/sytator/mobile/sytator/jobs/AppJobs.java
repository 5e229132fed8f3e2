package ru.sytator.mobile.sytator.jobs;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import app.cameras.ui.CamerasRepository;
import app.cameras.ui.EventsManager;
import prefs.PreferenceStore;
import assertions.Assertions;
import core.ServiceLocator;
import datetime.DateTimeUtils;
import ru.sytator.mobile.sytator.AppDriver;
import ru.sytator.mobile.sytator.StandIn;
import ru.sytator.mobile.sytator.api.MobileRetrofitService;

/** Base of the job tests: each starts the stand-in server and the app from its launcher, as after a fresh install. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppJobs {
    protected AppDriver driver;
    /** The stand-in server's base URL. */
    protected String base;
    private final TimeZone machineZone = TimeZone.getDefault();

    @Before
    public void startApp() throws Exception {
        // the phone's clock reads mid-afternoon whenever the tests run, so the day's events have happened
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 14 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
        DateTimeUtils.timeZone = TimeZone.getDefault();
        base = StandIn.start();
        // a new process starts with what was stored, not with what the last test held in memory
        MobileRetrofitService.getInstance().removeAuthToken();
        PreferenceStore.getInstance().preferences.edit().clear().commit();
        CamerasRepository.getInstance().clearCache();
        EventsManager.getInstance().view = null;
        ServiceLocator.getDispatcher().runAlertTransaction();
        Assertions.getRecordIndex().reset();
        driver = launch();
    }

    @After
    public void stopServer() {
        StandIn.server.stop();
        TimeZone.setDefault(machineZone);
        DateTimeUtils.timeZone = machineZone;
    }

    protected AppDriver launch() throws Exception {
        AppDriver driver = new AppDriver(new File("target/screens/" + getClass().getSimpleName()));
        driver.launch();
        driver.idle(2500);
        return driver;
    }

    /** The stand-in's requests so far that start with prefix. */
    protected List<String> calls(String prefix) {
        List<String> out = new ArrayList<>();
        for (String call : StandIn.server.calls) {
            if (call.startsWith(prefix)) {
                out.add(call);
            }
        }
        return out;
    }

    /** Plays steps of the start command, separated by ";". */
    protected void play(String steps) throws Exception {
        for (String step : steps.split(";")) {
            driver.step(step);
        }
    }

    /** The texts the user sees, one per line. */
    protected String shown() {
        return String.join("\n", driver.texts());
    }

    /**
     * Clicks what shows this text, in the dialog on top if one is showing, else on the screen: the text's view or
     * the nearest clickable view around it (a list row).
     */
    protected void clickText(String text) throws Exception {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : driver.current().getWindow().getDecorView();
        View found = find(root, text);
        if (found == null) {
            throw new AssertionError("no \"" + text + "\" shown");
        }
        while (!found.isClickable() && found.getParent() instanceof View) {
            found = (View) found.getParent();
        }
        found.performClick();
        driver.idle(300);
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View in = find(((ViewGroup) view).getChildAt(i), text);
                if (in != null) {
                    return in;
                }
            }
        }
        return null;
    }

    /** The text of the newest message bar (it may still be sliding in), or null. */
    protected String snackbar() {
        List<View> bars = driver.views("snackbar_text");
        return bars.isEmpty() ? null : ((TextView) bars.get(bars.size() - 1)).getText().toString();
    }

    /** Logs in as the data file's first user and accepts the licence. */
    protected void logInToCameras() throws Exception {
        play("type:login_main_phone=79001234567;type:login_main_password=secret1;click:login_main_login;wait:1000");
        play("click:confirm_btn_license;wait:1000");
    }

    /** Opens the camera with this name from the grid of the main screen. */
    protected void openCamera(String name) throws Exception {
        for (View title : driver.views("tile_title")) {
            if (name.equals(((TextView) title).getText().toString())) {
                View item = title;
                for (ViewParent p = item.getParent(); !(p instanceof RecyclerView); p = p.getParent()) {
                    item = (View) p;
                }
                item.performClick();
                driver.idle(1500);
                return;
            }
        }
        throw new AssertionError("no camera " + name);
    }

    /** Logs in, opens the first camera and, from its settings menu, the row with this id name. */
    protected void openSettings(String row) throws Exception {
        logInToCameras();
        openCamera("Подъезд");
        play("click:settings_button;wait:800;click:" + row + ";wait:1000");
    }

    /** The stand-in's record of this camera, or null. */
    protected JsonObject camera(String devcode) {
        for (JsonElement c : StandIn.server.state.getAsJsonArray("cameras")) {
            if (c.getAsJsonObject().get("devcode").getAsString().equals(devcode)) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    /** A value of the first camera's own config API, as the stand-in holds it. */
    protected String config(String key) {
        return camera("iv-entrance").getAsJsonObject("config").get(key).getAsString();
    }

    /** The user's finger does these actions at one point of the view. */
    protected void touch(View view, float x, float y, int... actions) throws Exception {
        long now = SystemClock.uptimeMillis();
        for (int action : actions) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), action, x, y, 0));
        }
        driver.idle(500);
    }

    /** The user's finger moves over the view from one point to another. */
    protected void drag(View view, float x0, float y0, float x1, float y1) throws Exception {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x1, y1, 0));
        driver.idle(500);
    }
}
