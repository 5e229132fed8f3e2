package ru.sytator.mobile.sytator.jobs;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import app.storage.PreferenceStore;
import ru.sytator.mobile.sytator.AppDriver;
import ru.sytator.mobile.sytator.StandIn;
import ru.sytator.mobile.sytator.api.MobileRetrofitService;

/** Base of the job tests: each starts the stand-in server and the app from its launcher, as after a fresh install. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppJobs {
    protected AppDriver driver;

    @Before
    public void startApp() throws Exception {
        StandIn.start();
        // a new process starts with what was stored, not with what the last test held in memory
        MobileRetrofitService.getInstance().removeAuthToken();
        PreferenceStore.getInstance().preferences.edit().clear().commit();
        driver = launch();
    }

    @After
    public void stopServer() {
        StandIn.server.stop();
    }

    protected AppDriver launch() throws Exception {
        AppDriver driver = new AppDriver(new File("target/screens/" + getClass().getSimpleName()));
        driver.launch();
        driver.idle(2500);
        return driver;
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

    /** Logs in as the data file's first user and accepts the licence. */
    protected void logInToCameras() throws Exception {
        play("type:login_main_phone=79001234567;type:login_main_password=secret1;click:login_main_login;wait:1000");
        play("click:confirm_btn_license;wait:1000");
    }
}
