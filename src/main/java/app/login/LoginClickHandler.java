/*
 * Click listener for the login screen, created by LoginFragment.bindViews with kind 0 for the
 * login button and kind 1 for the recovery link. Kind 0 checks the network and the stored
 * quick-login state before calling attemptLogin. Any other kind opens a WebActivity with the SMS
 * password recovery page.
 */
package app.login;

import app.analytics.Tracker;

import android.content.Intent;
import android.view.View;

import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.custom.SYTATORApplication;
import ru.sytator.mobile.sytator.ui.main.login.LoginActivity;
import ru.sytator.mobile.sytator.ui.web.WebActivity;

import utils.NetworkUtils;

public final class LoginClickHandler implements View.OnClickListener {
    public final int kind;

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0:
                if (!NetworkUtils.isNetworkAvailable(this.fragment.requireActivity())) {
                    this.fragment.showMessage(this.fragment.getMessage(R.string.error_no_internet));
                    return;
                }
                // Stored pin data with no auth type is treated as stale, and the session is logged
                // out.
                boolean noPinData = this.fragment.storage.preferences.getString("encryptedPinAuthData", "").isEmpty();
                if (!noPinData && this.fragment.authType.isEmpty()) {
                    LoginActivity.logout(SYTATORApplication.instance);
                }
                if (!noPinData) {
                    // With pin data stored and type pin or finger, the button does nothing here.
                    // In every other case attemptLogin runs, and it repeats the network check.
                    if (this.fragment.authType.equals("pin") || this.fragment.authType.equals("finger")) {
                        return;
                    }
                    LoginFragment.attemptLogin(this.fragment);
                    return;
                }
                LoginFragment.attemptLogin(this.fragment);
                return;
            default:
                this.fragment.getClass();
                Intent intent = new Intent(this.fragment.requireActivity(), WebActivity.class);
                intent.putExtra("TITLE_KEY", this.fragment.getString(R.string.get_sms_password));
                intent.putExtra("LINK_KEY", "https://vendor.example/service/#recoverform");
                this.fragment.startActivity(intent);
                Tracker.getInstance().getClass();
                return;
        }
    }
    public LoginClickHandler(LoginFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
    public final LoginFragment fragment;
}
