/*
 * Handles the reply to a token refresh that restoreSession starts when the stored token is close
 * to expiry. On success it stores the new response in the form that matches the current auth type:
 * plain JSON for saved, encrypted with the pin for pin, and encrypted with a null key for finger.
 * It then sets the access token and calls registerPushToken. When none of these cases matches,
 * nothing is stored and the flow stops there; an error hides the overlay and shows a message.
 */
package app.login;

import prefs.PreferenceStore;

import app.prefs.PrefsUtils;

import app.crypto.CryptoUtils;

import com.google.gson.Gson;

import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.api.RestState;
import ru.sytator.mobile.sytator.api.pojo.LoginResponse;

public final class RefreshTokenCallback implements MobileRetrofitService.OnMobileRestHandler.OnGetRefreshAuthTokenListener {
    public final LoginFragment fragment;
    public final String pin;

    @Override
    public void onGetRefreshAuthTokenCallback(RestState restState, LoginResponse loginResponse) {
        if (restState == RestState.SUCCESS) {
            if (this.fragment.authType.equals("saved")) {
                LoginFragment.saveSession(this.fragment, loginResponse);
            } else if (this.fragment.authType.equals("pin") && this.pin != null && this.pin.length() == 4) {
                String encrypted = CryptoUtils.encrypt(new Gson().toJson(loginResponse), pin);
                // An empty result means encryption failed. Old data is left in place and no token
                // is set; the finger branch does the same.
                if (encrypted.isEmpty()) {
                    this.fragment.hideProgress();
                    this.fragment.showMessage(this.fragment.getMessage(R.string.error_auth_enc));
                    return;
                }
                // The clear step removes authType, so "pin" is set again afterwards; the saved
                // JSON is removed too, leaving the pin data as the only stored session.
                this.fragment.clearAuthData();
                PreferenceStore preferenceStore = this.fragment.storage;
                PrefsUtils.removeKey(preferenceStore.preferences, "authType");
                preferenceStore.preferences.edit().remove("savedAuthData").commit();
                preferenceStore.setAuthType("pin");
                preferenceStore.preferences.edit().putString("encryptedPinAuthData", encrypted).commit();
                MobileRetrofitService.getInstance().setAuthToken(loginResponse.accessToken);
                this.fragment.registerPushToken();
            } else if (this.fragment.authType.equals("finger")) {
                String fingerData = CryptoUtils.encrypt(new Gson().toJson(loginResponse), null);
                if (fingerData.isEmpty()) {
                    this.fragment.hideProgress();
                    this.fragment.showMessage(this.fragment.getMessage(R.string.error_auth_enc));
                    return;
                }
                PreferenceStore fingerStore = this.fragment.storage;
                // Only the finger data is replaced; the auth type stays "finger".
                fingerStore.preferences.edit().putString("encryptedFingerAuthData", fingerData).commit();
                MobileRetrofitService.getInstance().setAuthToken(loginResponse.accessToken);
                this.fragment.registerPushToken();
            }
        } else if (restState == RestState.ERROR) {
            this.fragment.hideProgress();
            this.fragment.showMessage(this.fragment.getMessage(R.string.error_auth));
        }
    }
    public RefreshTokenCallback(LoginFragment fragment, String pin) {
        this.fragment = fragment;
        this.pin = pin;
    }
}
