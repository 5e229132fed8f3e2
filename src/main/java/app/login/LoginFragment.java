/*
 * Runs the login screen and the sequence that follows a successful login. onCreateView either
 * restores a session saved as JSON or binds the fields, prefilling them from arguments or from
 * registration extras. The login button reaches attemptLogin, whose server reply goes to
 * AuthTokenCallback. Each success path meets registerPushToken, which starts token registration
 * and calls checkLicense; an accepted licence returns through onActivityResult to checkPushCamera
 * for routing. State is shared through the authType field, the preference keys that the clear
 * methods remove, and the hosting LoginActivity's overlay.
 */
package app.login;

import app.analytics.Tracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.camera.handlers.CameraTouchListener;

import app.camera.settings.CheckedChangeListener;

import app.cameras.ui.CamerasRepository;

import com.google.firebase.messaging.FirebaseMessaging;

import com.ethanhua.skeleton.ViewSkeletonScreen;

import app.crypto.CryptoUtils;

import utils.NetworkUtils;

import prefs.PreferenceStore;

import java.util.Calendar;

import javax.crypto.Cipher;

import com.google.gson.Gson;

import app.prefs.PrefsUtils;

import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.api.pojo.LoginResponse;
import ru.sytator.mobile.sytator.custom.SYTATORApplication;
import ru.sytator.mobile.sytator.ui.ConfirmLicenseActivity;
import ru.sytator.mobile.sytator.ui.main.MainActivity;
import ru.sytator.mobile.sytator.ui.main.login.LoginActivity;


public class LoginFragment extends Fragment {

    /**
     * Request code for the licence screen; onActivityResult continues routing only for this code.
     */
    private static final int START_MAIN_REQUEST = 5434;

    public final PreferenceStore storage = PreferenceStore.getInstance();
    public boolean pending = false;
    public EditText loginField;
    public EditText passwordField;
    public CheckBox rememberCheckBox;
    public Button loginButton;
    public TextView recoverLink;
    /**
     * When null, showMessage falls back to a Toast.
     */
    public ErrorMessageHandler errorHandler;
    /**
     * Copy of the stored auth type, such as "saved", "pin", "finger" or empty; several methods
     * re-read it from storage before deciding.
     */
    public String authType;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result code is checked first. A cancel from any request logs out and calls
        // LoginActivity.runDelayed, while OK continues only for START_MAIN_REQUEST.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == START_MAIN_REQUEST) {
                    checkPushCamera();
                }
                break;
            case Activity.RESULT_CANCELED:
                Tracker.getInstance();
                authType = "";
                LoginActivity.logout(SYTATORApplication.instance);
                LoginActivity.runDelayed(SYTATORApplication.instance);
                break;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        if (getActivity() != null)
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        authType = storage.getAuthType();
        // A "saved" session is restored at once and the method returns early, skipping the prefill
        // and the push registration below, since restoreSession registers the push token itself or
        // through a refresh.
        if (authType.equals("saved")) {
            String authDataSaved = storage.preferences.getString("savedAuthData", "");
            if(!authDataSaved.isEmpty()) {
                restoreSession("", (LoginResponse) new Gson().fromJson(authDataSaved, LoginResponse.class));
                bindViews(rootView);
                return rootView;
            }
            else{
                // The type says saved but no JSON is stored, so the user is logged out and the
                // normal form is shown.
                showMessage(getMessage(R.string.error_auth_other));
                authType = "";
                LoginActivity.logout(SYTATORApplication.instance);
            }
        }
        bindViews(rootView);
        if(getArguments() != null && loginField != null && passwordField != null) {
            // Arguments prefill the form only when both the email and the password are non-empty.
            if (getArguments().getString("userEmail") != null && getArguments().getString("userPassword") != null && !getArguments().getString("userEmail").isEmpty() && !getArguments().getString("userPassword").isEmpty()) {
                loginField.setText(getArguments().getString("userEmail"));
                passwordField.setText(getArguments().getString("userPassword"));
            }
        }
        // An already authorized service skips straight to push registration and routing.
        if (MobileRetrofitService.getInstance().isAuth()) {
            registerPushToken();
        }
        else
        if (getActivity().getIntent().hasExtra("password_from_register_or_recover") && getActivity().getIntent().hasExtra("phone_from_register_or_recover")) {
            loginField.setText(getActivity().getIntent().getStringExtra("phone_from_register_or_recover"));
            passwordField.setText(getActivity().getIntent().getStringExtra("password_from_register_or_recover"));
            authType = "";
            clearPinData();
            clearAuthData();
            PrefsUtils.removeKey(storage.preferences, "authType");
            PrefsUtils.removeKey(storage.preferences, "savedAuthData");
        }
        return rootView;
    }

    public final void checkPushCamera() {
        if (!isAdded()) {
            return;
        }
        // A launch with extras, other than one marked fromRegister, may point at a camera, so the
        // list is loaded and CameraLookupHandler decides. A launch without extras goes to the main
        // screen.
        if (requireActivity().getIntent().getExtras() != null
                        && !requireActivity().getIntent().getExtras().containsKey("fromRegister")) {
            if (getActivity() instanceof LoginActivity && ((LoginActivity) getActivity()).overlayController != null) {
                ((LoginActivity) getActivity()).overlayController.show();
            }
            CamerasRepository.getInstance().loadCameras(new CameraLookupHandler(this));
        } else {
            openMain();
        }
    }

    public final void restoreSession(String pin, LoginResponse response) {
        // expire is in seconds and now in milliseconds. For expire 1000000 the token ends at
        // 1000000000 ms. At now 998500000 the sum 1000300000 is larger, so a refresh runs; at
        // 998000000 the sum 999800000 is not, and the stored tokens are used as they are.
        long now = Calendar.getInstance().getTimeInMillis();
        // refresh the token when it expires within the next 30 minutes
        if (now + 30 * 60000L > (response.expire * 1000L)) {
            if (getActivity() instanceof LoginActivity && ((LoginActivity) getActivity()).overlayController != null) {
                ((LoginActivity) getActivity()).overlayController.show();
            }
            MobileRetrofitService.getInstance().setRefreshToken(response.refreshToken);
            // The pin goes to RefreshTokenCallback, which needs it to re-encrypt the refreshed
            // response for a pin login.
            MobileRetrofitService.getInstance().refreshAuthToken(new RefreshTokenCallback(this, pin));
        } else {
            MobileRetrofitService.getInstance().setAuthToken(response.accessToken);
            MobileRetrofitService.getInstance().setRefreshToken(response.refreshToken);
            registerPushToken();
        }
    }

    /**
     * Removes the auth type and the finger-login keys; commit writes synchronously, so the keys
     * are gone before the next read.
     */
    public final void clearAuthData() {
        PreferenceStore preferenceStore = this.storage;
        PrefsUtils.removeKey(preferenceStore.preferences, "authType");
        preferenceStore.preferences.edit().remove("randomKeyForSession").commit();
        preferenceStore.preferences.edit().remove("encryptedFingerAuthData").commit();
        preferenceStore.preferences.edit().remove("encryptedFingerAuthDataKey").commit();
    }

    /**
     * Removes the auth type and the pin-login keys. Both clear methods drop the auth type, so a
     * call to either resets the login mode.
     */
    public final void clearPinData() {
        PreferenceStore preferenceStore = this.storage;
        PrefsUtils.removeKey(preferenceStore.preferences, "authType");
        preferenceStore.preferences.edit().remove("encryptedPinAuthData").commit();
        preferenceStore.preferences.edit().remove("pinForSession").commit();
    }

    /**
     * Both clear methods remove authType, so "saved" is set after them; in the reverse order the
     * type would be erased again.
     */
    public static void saveSession(LoginFragment loginFragment, LoginResponse response) {
        loginFragment.clearAuthData();
        loginFragment.clearPinData();
        MobileRetrofitService.getInstance().setAuthToken(response.accessToken);
        String json = new Gson().toJson(response);
        PreferenceStore preferenceStore = loginFragment.storage;
        preferenceStore.setAuthType("saved");
        preferenceStore.preferences.edit().putString("savedAuthData", json).commit();
        loginFragment.registerPushToken();
        Tracker.getInstance();
    }

    public static void attemptLogin(LoginFragment loginFragment) {
        if (!NetworkUtils.isNetworkAvailable(loginFragment.requireActivity())) {
            loginFragment.showMessage(loginFragment.getMessage(R.string.error_no_internet));
            return;
        }
        PreferenceStore preferenceStore = loginFragment.storage;
        // The session pin is reset before each attempt.
        preferenceStore.preferences.edit().putString("pinForSession", null).commit();
        // Spaces are stripped from the phone, so "900 123" is sent as "900123".
        String tel = loginFragment.loginField.getText().toString().replace(" ", "");
        String pass = loginFragment.passwordField.getText().toString();
        SharedPreferences sp = preferenceStore.preferences;
        String pinAuthData = sp.getString("encryptedPinAuthData", "");
        String fingerAuthData = sp.getString("encryptedFingerAuthData", "");
        // Stored pin or finger data takes priority, and the typed credentials are then not used.
        if (!pinAuthData.isEmpty() || !fingerAuthData.isEmpty()) {
            //restore session/others
            loginFragment.authType = preferenceStore.getAuthType();
            // Only the pin type is decrypted here; any other type, finger included, is reported as
            // an error and logged out.
            if (loginFragment.authType.equals("pin")) {
                String pinData;
                try {
                    Cipher.getInstance("AES");
                    CryptoUtils.createKey(null);
                    // Any exception during decryption becomes an empty string, which leads to the
                    // decryption error message rather than a crash.
                    pinData = CryptoUtils.decrypt(pinAuthData, null);
                } catch (Exception e) {
                    Log.e("encrypt Exception", e.toString());
                    pinData = "";
                }
                if (pinData.isEmpty()) {
                    loginFragment.showMessage(loginFragment.getMessage(R.string.error_auth_dec));
                } else {
                    // The decrypted JSON is the stored LoginResponse, which restoreSession
                    // refreshes or installs.
                    loginFragment.restoreSession(null, (LoginResponse) new Gson().fromJson(pinData, LoginResponse.class));
                }
            } else {
                loginFragment.showMessage(loginFragment.getMessage(R.string.error_auth_other));
                loginFragment.authType = "";
                LoginActivity.logout(SYTATORApplication.instance);
            }
            return;
        }
        // This check comes after the stored-data branch, so a quick login works with empty fields.
        if (tel.isEmpty() || pass.isEmpty()) {
            loginFragment.showMessage(loginFragment.getMessage(R.string.error_empty_login_password));
            return;
        }
        FragmentActivity activity = loginFragment.getActivity();
        if (activity instanceof LoginActivity) {
            ViewSkeletonScreen controller = ((LoginActivity) activity).overlayController;
            if (controller != null) {
                controller.show();
            }
        }
        // The overlay shown above stays until a callback or a later step hides it.
        MobileRetrofitService.getInstance().getAuthToken(tel, pass, new AuthTokenCallback(loginFragment));
    }

    public final String getMessage(int resId) {
        // Fragment.getString needs an attached context, so a detached fragment uses the
        // application context, and late callbacks still get their text.
        if (!this.isAdded()) {
            return SYTATORApplication.instance.getString(resId);
        }
        return this.getString(resId);
    }

    public final void showMessage(String message) {
        // With no errorHandler, a short Toast on the application context is used, which works
        // while detached.
        ErrorMessageHandler callback = this.errorHandler;
        if (callback == null) {
            Toast.makeText(SYTATORApplication.instance, message, Toast.LENGTH_SHORT).show();
        } else {
            callback.showMessage(message);
        }
    }

    /**
     * Static, so focus listeners can call it with any view; the manager closes the keyboard for
     * that view's window.
     */
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Starts the token request in the background. checkLicense runs right away, without waiting
     * for it.
     */
    public final void registerPushToken() {
        FirebaseMessaging instance;
        synchronized (FirebaseMessaging.class) {
            instance = FirebaseMessaging.getInstance();
        }

        // requests the push token on the messaging executor
        instance.getToken().addOnCompleteListener(new CameraLookupHandler(this));
        checkLicense();
    }

    /**
     * Routing waits until the licence agreement is accepted; its result comes to onActivityResult.
     */
    public final void checkLicense() {
        if (!isAdded()) {
            return;
        }
        // An empty or missing licence value means it hasn't been accepted, so the licence screen
        // runs first; otherwise routing continues at once.
        if (storage.preferences.getString("license", "").isEmpty()) {
            Intent intent = new Intent(requireActivity(), ConfirmLicenseActivity.class);
            intent.putExtra("firstRefreshLicense", true);
            startActivityForResult(intent, START_MAIN_REQUEST);
        } else {
            checkPushCamera();
        }
    }

    /**
     * Finishing the login activity keeps Back from returning to the login screen.
     */
    public final void openMain() {
        startActivity(new Intent(requireActivity(), MainActivity.class));
        requireActivity().finish();
    }

    /**
     * Hides the overlay only when the host is a LoginActivity that has one; otherwise it does
     * nothing.
     */
    public final void hideProgress() {
        FragmentActivity activity = this.getActivity();
        if (activity instanceof LoginActivity) {
            LoginActivity loginActivity = (LoginActivity) activity;
            if (loginActivity.overlayController != null) {
                loginActivity.overlayController.hide();
            }
        }
    }

    /**
     * Sets the fields that prefill and the callbacks use, so onCreateView calls it on every path
     * before touching them. The login button gets kind 0 and the recovery link kind 1 of
     * LoginClickHandler.
     */
    public final void bindViews(View rootView){
        loginField = rootView.findViewById(R.id.login_main_phone);
        passwordField = rootView.findViewById(R.id.login_main_password);
        recoverLink = rootView.findViewById(R.id.login_main_get_sms);
        loginButton = rootView.findViewById(R.id.login_main_login);
        rememberCheckBox = rootView.findViewById(R.id.login_main_checkbox);
        rememberCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(1, this));
        rememberCheckBox.setOnFocusChangeListener(new FocusHandler(this, 2));
        loginButton.setOnClickListener(new LoginClickHandler(this, 0));
        loginButton.setOnFocusChangeListener(new FocusHandler(this, 0));
        recoverLink.setOnClickListener(new LoginClickHandler(this, 1));
        recoverLink.setOnFocusChangeListener(new FocusHandler(this, 1));
        passwordField.setOnTouchListener(new CameraTouchListener(2, this));
    }
}
