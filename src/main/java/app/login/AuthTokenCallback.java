/*
 * Handles the server's reply to the login request that attemptLogin sends with the typed phone and
 * password. On success it re-reads the stored auth type. It then either saves the session for
 * later restore when the remember box is ticked, or wipes stored login data and only installs the
 * access token. Each success path ends in registerPushToken, which goes on to the licence check
 * and routing. On error it shows a dialog or a message, and only while the fragment is attached to
 * its activity.
 */
package app.login;

import app.analytics.Tracker;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.TextView;

import app.camera.settings.DismissClickListener2;

import prefs.PreferenceStore;

import app.prefs.PrefsUtils;

import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.api.RestState;
import ru.sytator.mobile.sytator.api.pojo.LoginResponse;
import ru.sytator.mobile.sytator.custom.SYTATORApplication;
import ru.sytator.mobile.sytator.ui.main.login.LoginActivity;

public final class AuthTokenCallback implements MobileRetrofitService.OnMobileRestHandler.OnGetAuthTokenListener {
    public final LoginFragment fragment;

    @Override
    public void onGetAuthTokenCallback(RestState restState, LoginResponse loginResponse) {
        if (restState == RestState.SUCCESS) {
            Tracker.getInstance().getClass();
            LoginActivity.clearDeviceToken(SYTATORApplication.instance);
            LoginFragment loginFragment = this.fragment;
            // The field is refreshed from storage because the stored type decides, in the branches
            // below, whether pin data is kept.
            loginFragment.authType = loginFragment.storage.getAuthType();
            // A ticked box makes saveSession store the response as JSON with auth type "saved", so
            // the next onCreateView restores it without a password.
            if (this.fragment.rememberCheckBox.isChecked()) {
                LoginFragment.saveSession(this.fragment, loginResponse);
                Tracker.getInstance().getClass();
                return;
            } else if (this.fragment.authType.isEmpty()) {
                this.fragment.clearAuthData();
                PreferenceStore preferenceStore = this.fragment.storage;
                PrefsUtils.removeKey(preferenceStore.preferences, "authType");
                PrefsUtils.removeKey(preferenceStore.preferences, "savedAuthData");
                MobileRetrofitService.getInstance().setAuthToken(loginResponse.accessToken);
                this.fragment.registerPushToken();
                return;
            } else {
                // With any other type set, the pin keys are removed as well, so a password login
                // replaces the earlier quick-login setup.
                this.fragment.clearAuthData();
                this.fragment.clearPinData();
                PreferenceStore preferenceStore = this.fragment.storage;
                PrefsUtils.removeKey(preferenceStore.preferences, "authType");
                preferenceStore.preferences.edit().remove("savedAuthData").commit();
                MobileRetrofitService.getInstance().setAuthToken(loginResponse.accessToken);
                this.fragment.registerPushToken();
                Tracker.getInstance().getClass();
                return;
            }
        } else if (restState == RestState.ERROR) {
            // A detached fragment has no activity for requireActivity, so the error is ignored in
            // that case.
            if (this.fragment.isAdded()) {
                this.fragment.hideProgress();
                Context context = this.fragment.requireActivity();
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    Network activeNetwork = connectivityManager.getActiveNetwork();
                    if (activeNetwork != null) {
                        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                        // over a VPN connection the error is shown in a dialog instead
                        if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.requireActivity(), R.style.AlertDialogTheme);
                            View contentView = View.inflate(this.fragment.requireActivity(), R.layout.layout_custom_dialog_title, null);
                            builder.setCustomTitle(contentView);
                            AlertDialog dialog = builder.create();
                            ((TextView) contentView.findViewById(R.id.dialogText)).setText(this.fragment.getString(R.string.profile_cloud_info_error_sms_password));
                            ((TextView) contentView.findViewById(R.id.dialogOk)).setOnClickListener(new DismissClickListener2(dialog, 14));
                            dialog.show();
                            return;
                        }
                    }
                }
                // In every other case, including no connectivity service or no active network, the
                // wrong-credentials message is shown and both fields are emptied for a fresh
                // attempt.
                this.fragment.showMessage(this.fragment.getMessage(R.string.error_check_login_password));
                this.fragment.loginField.getText().clear();
                this.fragment.passwordField.getText().clear();
                Tracker.getInstance().getClass();
            }
        }
    }
    public AuthTokenCallback(LoginFragment fragment) {
        this.fragment = fragment;
    }
}
