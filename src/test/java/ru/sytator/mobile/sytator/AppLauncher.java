package ru.sytator.mobile.sytator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The app's start command (see README): starts the stand-in server, launches the launcher activity and plays the
 * steps of -Dapp.steps ("type:ID=TEXT;click:ID;key:DPAD_RIGHT;back;push:act=1,uid=1;wait:2000"), printing the screen
 * and writing a PNG to target/screens after each. Not a test: surefire runs it only when named with -Dtest.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    @Test
    public void run() throws Exception {
        String server = StandIn.start();
        System.out.println("stand-in server: " + server);
        AppDriver driver = new AppDriver(new File("target/screens"));
        driver.launch();
        driver.print("start");
        driver.idle(2500);
        driver.print("after splash");
        String steps = System.getProperty("app.steps", "");
        for (String step : steps.split(";")) {
            if (!step.trim().isEmpty()) {
                driver.step(step.trim());
                driver.print(step.trim());
            }
        }
    }
}
