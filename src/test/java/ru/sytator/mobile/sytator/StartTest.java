/*
 * Starts the StandIn server, launches the app through AppDriver and checks that, with no stored
 * login, the first screen is the splash, and that after 2.5 seconds of idling it has given way to
 * the login screen. That screen shows a three-page pager on its middle page and the log-in button
 * text. The server is started inside the test and stopped in the @After method, so start must run
 * before stop reaches StandIn.server.
 */
package ru.sytator.mobile.sytator;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import ru.sytator.mobile.sytator.ui.SplashActivity;
import ru.sytator.mobile.sytator.ui.main.login.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {
    @After
    public void stop() {
        StandIn.server.stop();
    }

    @Test
    public void splashLeadsToLoginPagesWhenNobodyIsLoggedIn() throws Exception {
        StandIn.start();
        AppDriver driver = new AppDriver(new File("target/screens/test"));
        assertTrue(driver.launch() instanceof SplashActivity);
        driver.idle(2500);
        LoginActivity login = (LoginActivity) driver.current();
        ViewPager pager = login.findViewById(R.id.vp);
        assertEquals(3, pager.getAdapter().getCount());
        // Index 1 of the three pages is the middle one.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(login.getString(R.string.log_in_bt_text), ((TextView) login.findViewById(2131362775)).getText().toString());
    }
}
