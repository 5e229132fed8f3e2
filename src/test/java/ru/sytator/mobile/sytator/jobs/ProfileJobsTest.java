/*
 * Tests of the account pages opened from the camera menu. Steps are passed to play as one
 * semicolon-separated string, and shown() returns the screen's text for contains checks. Changes
 * are confirmed by reading the first user record in StandIn.server's state and the info text of
 * the latest alert dialog. openProfile must run first for every test but the one that enters
 * through login_part_welcome.
 */
package ru.sytator.mobile.sytator.jobs;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.StandIn;
import ui.auth.AboutFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The account pages in the main screen: profile, credentials, phone, password reset, account deletion, about. */
public class ProfileJobsTest extends AppJobs {
    private void openProfile() throws Exception {
        // logInToCameras brings the app to the camera grid, from which the menu opens the profile
        // page; the 800 ms wait lets it load.
        logInToCameras();
        play("click:camera_menu_button;click:menu_profile;wait:800");
    }

    private JsonObject user() {
        // Tests compare this record with what they typed, so the logged-in account must be the
        // first element of "users".
        return StandIn.server.state.getAsJsonArray("users").get(0).getAsJsonObject();
    }

    private String dialogText() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Checks the dialog is showing before reading it, so a hidden or closed dialog fails here
        // and not with a wrong text.
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.info_text)).getText().toString();
    }

    @Test
    public void profileShowsTheAccountAndBackReturnsToTheCameras() throws Exception {
        openProfile();
        String page = shown();
        assertTrue(page.contains("Иван Иванов") && page.contains("ivanov") && page.contains("79001234567"));
        assertTrue(page.contains(driver.current().getString(R.string.profile)));
        // Back from the profile returns to the camera grid.
        play("back;wait:300");
        assertTrue(shown().contains("Подъезд"));
    }

    @Test
    public void credentialsAreCheckedThenSent() throws Exception {
        openProfile();
        play("click:profile_change_password;wait:300");
        // The login "a!" is rejected by the format check, with both password fields equal.
        play("type:dummyFocusField=a!;type:loginField=pw1;type:passwordField=pw1;click:loginButton;wait:300");
        assertEquals(driver.current().getString(R.string.error_login_format), ((TextView) driver.view("error_message")).getText());
        // A valid login with mismatched passwords (pw1 and pw2) gives the mismatch error.
        play("type:dummyFocusField=ivan_2;type:passwordField=pw2;click:loginButton;wait:300");
        assertEquals(driver.current().getString(R.string.error_password_mismatch), ((TextView) driver.view("error_message")).getText());
        // Once both checks pass, the request is sent and the server's user record takes the new
        // login and password.
        play("type:passwordField=pw1;click:loginButton;wait:800");
        assertEquals(driver.current().getString(R.string.pass_request_sent), dialogText());
        assertEquals("ivan_2", user().get("login").getAsString());
        assertEquals("pw1", user().get("password").getAsString());
        // The OK button closes the dialog and returns to the profile page.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button_ok).performClick();
        driver.idle(300);
        assertTrue(shown().contains("Иван Иванов"));
    }

    @Test
    public void phoneChangeNeedsAValidFreeNumber() throws Exception {
        openProfile();
        play("click:profile_change_phone;wait:300");
        // The phone field is prefilled with the current number.
        assertEquals("79001234567", ((TextView) driver.view("phone_edit_field")).getText().toString());
        play("type:phone_edit_field=12ab;click:saveButton;wait:300");
        assertEquals(View.VISIBLE, driver.view("error_message").getVisibility());
        // A well-formed number that belongs to another account is refused with the server's
        // message.
        play("type:phone_edit_field=79007654321;click:saveButton;wait:800");
        assertTrue(((TextView) driver.view("error_message")).getText().toString().contains("Номер уже используется"));
        // A leading "+" is accepted and stored without it: "+79001112233" becomes "79001112233".
        play("type:phone_edit_field=+79001112233;click:saveButton;wait:800");
        assertEquals(driver.current().getString(R.string.phone_change_sent), dialogText());
        assertEquals("79001112233", user().get("phone").getAsString());
    }

    @Test
    public void passwordResetAndDeleteCheckReachTheCloud() throws Exception {
        openProfile();
        // The delete-account page reports how many cameras are bound to the account, 3 for this
        // user.
        play("click:profile_delete_account;wait:800");
        assertTrue(shown().contains("К аккаунту привязаны камеры (3)"));
        play("click:profile_reset_password;wait:300;type:phoneField=79001234567;click:sendButton;wait:800");
        assertEquals(driver.current().getString(R.string.pass_reset_sent), dialogText());
    }

    @Test
    public void demoAccountCannotEditTheProfile() throws Exception {
        // Enters through login_part_welcome instead of logging in, and then opens the same profile
        // page.
        play("click:login_part_welcome;wait:1000;click:camera_menu_button;click:menu_profile;wait:800");
        play("click:profile_change_phone;wait:300");
        // The expected text is looked up by its numeric resource id.
        assertTrue(shown().contains(driver.current().getString(2131952055)));
        play("click:profile_delete_account;wait:300");
        // Deleting the account is refused with a toast.
        assertEquals(driver.current().getString(R.string.demo_mode_action), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutPageChecksForAnUpdate() throws Exception {
        openProfile();
        play("click:profile_about;wait:300");
        assertTrue(shown().contains("0.0.4"));
        // With no update available, the www button reports that the installed version is current.
        play("click:www;wait:500");
        assertEquals(driver.current().getString(R.string.app_version_actual), ShadowToast.getTextOfLatestToast());

        // AboutFragment.updateManager holds a FakeAppUpdateManager, so the test can declare
        // version code 5 available for an immediate update. It then checks that the second click
        // starts the immediate flow.
        FakeAppUpdateManager store = (FakeAppUpdateManager) AboutFragment.updateManager;
        store.setUpdateAvailable(5, AppUpdateType.IMMEDIATE);
        play("click:www;wait:500");
        assertTrue(store.isImmediateFlowVisible());
    }
}
