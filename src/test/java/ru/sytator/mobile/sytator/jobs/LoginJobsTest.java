/*
 * Starts the app at its login screen and drives it with `play`, which runs semicolon-separated
 * steps such as click:id, type:id=text, wait:ms, key:NAME, back and push:key=value, then checks
 * the current activity, shown text, snackbar text, PreferenceStore values and the StandIn server's
 * state. `logIn` types credentials, may tick the remember checkbox and submits, leaving the
 * licence screen for the caller to accept or cancel. A saved session is tested by removing the
 * in-memory token and calling `launch()` again, which must log in from what PreferenceStore holds.
 */
package ru.sytator.mobile.sytator.jobs;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import prefs.PreferenceStore;
import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.StandIn;
import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.ui.camera.CameraActivity;
import ru.sytator.mobile.sytator.ui.main.MainActivity;
import ru.sytator.mobile.sytator.ui.main.login.LoginActivity;
import ru.sytator.mobile.sytator.ui.main.register.RegisterActivity;
import ru.sytator.mobile.sytator.ui.web.WebActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, session, licence, registration, recovery, web page and push jobs, from the app's start. */
public class LoginJobsTest extends AppJobs {
    /**
     * The phone is typed with spaces, which the login accepts, as the licence screen that follows
     * shows; remember ticks login_main_checkbox before submitting so that the session is saved.
     */
    private void logIn(boolean remember) throws Exception {
        play("type:login_main_phone=7 900 123 45 67;type:login_main_password=secret1");
        if (remember) {
            play("click:login_main_checkbox");
        }
        play("click:login_main_login;wait:1000");
    }

    @Test
    public void passwordLoginPassesTheLicenceToTheCameras() throws Exception {
        logIn(false);
        // A password login stops at the licence text; confirming it opens MainActivity with the
        // user's cameras.
        assertTrue(shown().contains(driver.current().getString(R.string.license_agreement)));
        play("click:confirm_btn_license;wait:1500");
        assertTrue(driver.current() instanceof MainActivity);
        assertTrue(shown().contains("Подъезд"));
        // The accepted licence version is stored under license, and the server's first user has
        // gained push_tokens.
        assertEquals("1.0.0", PreferenceStore.getInstance().preferences.getString("license", ""));
        assertTrue(StandIn.server.state.getAsJsonArray("users").get(0).getAsJsonObject().has("push_tokens"));
    }

    @Test
    public void emptyOrWrongCredentialsStayWithAMessage() throws Exception {
        // Submitting empty fields gives the empty-input message; a wrong password gives the check
        // message, clears the password field and leaves the service unauthenticated.
        play("click:login_main_login");
        assertEquals(driver.current().getString(R.string.error_empty_login_password), snackbar());
        play("type:login_main_phone=79001234567;type:login_main_password=wrong;click:login_main_login");
        assertTrue(driver.current() instanceof LoginActivity);
        assertEquals(driver.current().getString(R.string.error_check_login_password), snackbar());
        assertEquals("", ((TextView) driver.view("login_main_password")).getText().toString());
        assertFalse(MobileRetrofitService.getInstance().isAuth());
    }

    @Test
    public void rememberedSessionLogsInAtTheNextStart() throws Exception {
        logIn(true);
        play("click:confirm_btn_license;wait:1000");
        // Removing the in-memory token means only the saved session can carry the next launch into
        // MainActivity.
        MobileRetrofitService.getInstance().removeAuthToken();
        driver = launch();
        driver.idle(1500);
        assertTrue(driver.current() instanceof MainActivity);

        // a session that expires within half an hour is refreshed first, and stored again
        android.content.SharedPreferences prefs = PreferenceStore.getInstance().preferences;
        com.google.gson.JsonObject saved = com.google.gson.JsonParser.parseString(prefs.getString("savedAuthData", "")).getAsJsonObject();
        // An expire of 1 makes the saved session due for the refresh described above; after the
        // next launch the stored data must hold a different access token.
        saved.addProperty("expire", 1);
        prefs.edit().putString("savedAuthData", saved.toString()).commit();
        MobileRetrofitService.getInstance().removeAuthToken();
        driver = launch();
        driver.idle(1500);
        assertTrue(driver.current() instanceof MainActivity);
        assertFalse(prefs.getString("savedAuthData", "").contains(saved.get("access_token").getAsString()));
    }

    @Test
    public void cancellingTheLicenceLogsOut() throws Exception {
        logIn(false);
        // Back on the licence screen returns to login, drops authentication and stores no licence
        // version.
        play("back;wait:1000");
        assertTrue(driver.current() instanceof LoginActivity);
        assertFalse(MobileRetrofitService.getInstance().isAuth());
        assertEquals("", PreferenceStore.getInstance().preferences.getString("license", ""));
    }

    @Test
    public void smsLinkOpensTheWebPage() throws Exception {
        // login_main_get_sms opens WebActivity with the SMS password text, and back returns to
        // login.
        play("click:login_main_get_sms;wait:300");
        assertTrue(driver.current() instanceof WebActivity);
        assertTrue(shown().contains(driver.current().getString(R.string.get_sms_password)));
        // a secure page loads no resources over plain transport
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) driver.view("license_web_view")).getSettings().getMixedContentMode());
        play("back;wait:300");
        assertTrue(driver.current() instanceof LoginActivity);
    }

    @Test
    public void demoLoginShowsDemoCamerasAndBackLogsOut() throws Exception {
        // login_part_welcome enters demo mode with demo cameras; imgBack leaves it and logs out.
        play("click:login_part_welcome;wait:1500");
        assertTrue(driver.current() instanceof MainActivity);
        assertTrue(MobileRetrofitService.getInstance().isDemo());
        assertTrue(shown().contains("Демо: улица"));
        play("click:imgBack;wait:1000");
        assertTrue(driver.current() instanceof LoginActivity);
        assertFalse(MobileRetrofitService.getInstance().isAuth());
    }

    @Test
    public void registrationStepsMakeAnAccountAndPrefillTheLogin() throws Exception {
        play("click:section_agree;click:section_register;wait:300");
        assertTrue(driver.current() instanceof RegisterActivity);
        play("click:register_sms_agree;type:register_phone=79005550000;click:register_phone_next");
        play("type:register_last_name=Олегов;type:register_first_name=Олег;click:register_form_next");
        play("click:register_confirm_send;wait:800");
        // The code is read from the server's registration state; a wrong code adds 1 modulo 10000
        // and pads to four digits, so 0042 becomes 0043 and 9999 becomes 0000, never equal to a
        // four-digit code.
        String code = StandIn.server.state.getAsJsonObject("registration").get("code").getAsString();
        play("type:register_code=" + String.format("%04d", (Integer.parseInt(code) + 1) % 10000) + ";click:register_code_next;wait:800");
        assertEquals(View.VISIBLE, driver.view("error_message").getVisibility());
        play("type:register_code=" + code + ";click:register_code_next;wait:800");
        // After the password step the login screen comes back with the new phone and password
        // filled in, and they must log in.
        play("type:register_password=newpass;click:register_password_done;wait:1500");
        assertTrue(driver.current() instanceof LoginActivity);
        assertEquals("79005550000", ((TextView) driver.view("login_main_phone")).getText().toString());
        assertEquals("newpass", ((TextView) driver.view("login_main_password")).getText().toString());
        play("click:login_main_login;wait:1000");
        assertTrue(MobileRetrofitService.getInstance().isAuth());
    }

    @Test
    public void lostPasswordSendsTheResetForAKnownPhone() throws Exception {
        play("click:section_lost_pass;wait:300");
        // An unknown phone shows error_message and no dialog; a known one shows the alert dialog.
        play("type:phoneField=79009999999;click:sendButton;wait:800");
        assertEquals(View.VISIBLE, driver.view("error_message").getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        play("type:phoneField=79001234567;click:sendButton;wait:800");
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void callPushOpensTheCameraAndPromoPushTheWebPage() throws Exception {
        logIn(false);
        play("click:confirm_btn_license;wait:1000");
        long now = System.currentTimeMillis() / 1000;
        // A push for ap-dacha must post nothing, while the one for iv-entrance posts a
        // notification whose id is the devcode's hashCode.
        play("push:act=1,uid=2,name=Чужая,timestamp=" + now + ",devcode=ap-dacha");
        NotificationManager manager = (NotificationManager) ApplicationProvider.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());
        play("push:act=1,uid=1,name=Подъезд,timestamp=" + now + ",devcode=iv-entrance");
        Notification call = shadowOf(manager).getNotification("iv-entrance".hashCode());
        Intent tap = shadowOf(call.contentIntent).getSavedIntent();
        // Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK; the
        // saved content intent must then open CameraActivity.
        ApplicationProvider.getApplicationContext().startActivity(tap.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        driver.idle(2000);
        assertTrue(driver.current() instanceof CameraActivity);

        // An act=300 push with a link posts a notification, under the id the lookup uses, whose
        // intent targets WebActivity.
        play("push:act=300,link=https://promo.example/");
        Intent promo = shadowOf(shadowOf(manager).getNotification(54893).contentIntent).getSavedIntent();
        assertEquals(WebActivity.class.getName(), promo.getComponent().getClassName());
    }

    @Test
    public void loginPagesTurnWithTheDpadAndTheIconShowsTheBuild() throws Exception {
        // A failed login keeps the login screen, whose pager is then driven with DPAD keys.
        play("type:login_main_phone=79001234567;type:login_main_password=wrong;click:login_main_login");
        ViewPager pager = (ViewPager) driver.view("vp");
        driver.view("vp").requestFocus();
        play("key:DPAD_RIGHT");
        // One right step reaches page 2 and two left steps page 0, so the pager stood on page 1.
        assertEquals(2, pager.getCurrentItem());
        play("key:DPAD_LEFT;key:DPAD_LEFT");
        assertEquals(0, pager.getCurrentItem());
        View build = driver.view("build_type");
        int before = build.getVisibility();
        // A long click on app_icon_dev must flip build_type's visibility.
        driver.view("app_icon_dev").performLongClick();
        assertTrue(build.getVisibility() != before);
    }
}
