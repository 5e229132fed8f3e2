package app.player;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.Executor;

/* media3-ui's TrackSelectionView, material-calendarview, material's MaterialCalendar and appcompat's AlertController and Toolbar do the work of the actions kept below as copied text; they use these:
import android.os.Message;
import android.widget.CheckedTextView;

import androidx.appcompat.widget.Toolbar;
import androidx.media3.ui.TrackSelectionView;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.ArrayList;

import m.i1;

import w1.S_2;
import w1.T_2;
import w1.X_2;
*/

import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.api.RestState;
import ru.sytator.mobile.sytator.custom.SYTATORApplication;
import ru.sytator.mobile.sytator.ui.ConfirmLicenseActivity;
import ru.sytator.mobile.sytator.ui.camera.settings.CameraAddLocationActivity;
import ru.sytator.mobile.sytator.ui.camera.settings.CameraSettingsActivity;
import ru.sytator.mobile.sytator.ui.camera.settings.MotionDetectionSensitiveActivity;
import ru.sytator.mobile.sytator.ui.camera.settings.SoundDetectionSensitiveActivity;
import ru.sytator.mobile.sytator.ui.main.MainActivity;
import ru.sytator.mobile.sytator.ui.main.lostpass.LostPassActivity;
import ru.sytator.mobile.sytator.ui.main.register.RegisterActivity;

import app.camera.settings.CameraMenuFragment;
import app.camera.settings.CameraInfoFragment;
import app.camera.settings.CameraSettingsFragment;
import app.camera.settings.ConnectionFragment;
import app.camera.settings.DialogButtonListener;
import app.camera.settings.DismissClickListener2;
import app.camera.settings.DeleteDeviceListener;
import app.cameras.ui.CameraListFragment;
import app.cameras.ui.CamerasRepository;
import app.login.WelcomeFragment;
import registration.RegisterConfirmFragment;
import registration.RegisterFormFragment;
import signup.ConfirmationFragment;
import signup.PasswordCallback;
import signup.PasswordFragment;
import ui.auth.AboutFragment;
import ui.auth.AppUpdateListener;
import utils.NetworkUtils;

/**
 * Routes every click to one of 21 behaviours chosen by action. The target must be the type that
 * action casts it to, or onClick throws ClassCastException.
 * The five-argument form carries the pieces of the rename dialog (action 2), or of a track row
 * that TrackAdapter builds for action 0.
 */
public final class ActionClickListener implements View.OnClickListener
{
    public final int action;
    public final Object target;
    public final Object first, second, third;

    public ActionClickListener(int action, Object target)
    {
        this(target, null, null, null, action);
    }

    public ActionClickListener(Object target, Object first, Object second, Object third, int action)
    {
        this.action = action;
        this.target = target;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onClick(View view)
    {
        // Codes 0 to 20 are handled explicitly; any other value treats target as a Toolbar.
        switch (action)
        {
            /* media3-ui's TrackSelectionView does this work: its row clicks, copied here, read the view's hidden fields.
            case 0:
                TrackSelectionView trackView = (TrackSelectionView) target;

                {
                    // The views in c and d both drop every override before any row handling runs;
                    // they differ only in the flag written to l.
                    if (view == trackView.c)
                    {
                        trackView.l = true;
                        trackView.g.clear();
                    } else if (view == trackView.d)
                    {
                        trackView.l = false;
                        trackView.g.clear();
                    } else
                    {
                        trackView.l = false;
                        // Track rows carry a TrackTag. getClass() makes a row without a tag fail
                        // here with NullPointerException, before the cast.
                        Object tag = view.getTag();
                        tag.getClass();
                        TrackTag trackTag = (TrackTag) tag;
                        X_2 group = trackTag.group;
                        S_2 trackGroup = group.b;
                        T_2 override = (T_2) trackView.g.get(trackGroup);
                        int trackIndex = trackTag.trackIndex;
                        HashMap overrides = trackView.g;
                        if (override == null) {
                            // Unless i is set, overrides on other groups are dropped, so at most
                            // one group holds an override.
                            if (!trackView.i && !overrides.isEmpty())
                            {
                                overrides.clear();
                            }
                            // A fresh override starts with just the clicked track.
                            overrides.put(trackGroup, new T_2(
                                    trackGroup,
                                    p5.B_2.x(trackIndex)
                            ));
                        } else
                        {
                            ArrayList list = new ArrayList(
                                    override.b
                            );
                            boolean checked = ((CheckedTextView) view).isChecked();
                            boolean isWithinRendererCapabilities = trackView.h && group.c;
                            // Tracks may be added or removed one at a time when the renderer check
                            // passes, or when i is set and f has more than one entry.
                            boolean isAdaptive = isWithinRendererCapabilities || trackView.i && trackView.f.size() > 1;
                            // A checked track in a single-choice group falls through both
                            // branches, so clicking it again leaves its override unchanged.
                            if (checked && isAdaptive) {
                                // Boxed so the list removes by value. remove(int) would treat it
                                // as a position, and index 2 in [0, 2] would then throw.
                                list.remove(Integer.valueOf(trackIndex));
                                if (list.isEmpty()) {
                                    // An override with no tracks is not kept; the group goes back
                                    // to having no entry.
                                    overrides.remove(trackGroup);
                                } else {
                                    overrides.put(trackGroup, new T_2(trackGroup, list));
                                }
                            } else if (!checked) {
                                // Without the renderer check, selecting a track replaces the list
                                // instead of growing it.
                                if (isWithinRendererCapabilities) {
                                    list.add(Integer.valueOf(trackIndex));
                                    overrides.put(trackGroup, new T_2(trackGroup, list));
                                } else {
                                    overrides.put(
                                            trackGroup,
                                            new T_2(
                                                    trackGroup,
                                                    p5.B_2.x(trackIndex)
                                            )
                                    );
                                }
                            }
                        }
                    }
                    // Runs after every path, including clicks that changed nothing.
                    trackView.a();
                }

                break;
            */
            case 1:
                ((ConfirmLicenseActivity) target).onBackPressed();
                break;
            case 2:
                if (target instanceof EditText) {
                    // The rename dialog: the new name is sent, and the dialog closes once it is kept.
                    String name = ((EditText) target).getText().toString().trim();
                    CameraSettingsFragment fragment = (CameraSettingsFragment) first;
                    View button = (View) third;
                    if (!name.isEmpty()) {
                        button.setEnabled(false);
                        MobileRetrofitService.getInstance().editDeviceName(fragment.cameraInfo.getDevcode(), name, (state, response) -> {
                            button.setEnabled(true);
                            if (state == RestState.SUCCESS) {
                                fragment.cameraInfo.name = name;
                                fragment.cameraNameTextView.setText(name);
                                CamerasRepository.getInstance().clearCache();
                                ((AlertDialog) second).dismiss();
                            } else {
                                fragment.showMessage(response);
                            }
                        });
                    }
                } else {
                    CameraAddLocationActivity activity = (CameraAddLocationActivity) target;

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyAlertDialogTheme);
                    View dialogView = View.inflate(activity, R.layout.dialog_camera_location, null);
                    ((TextView) dialogView.findViewById(R.id.message)).setText(activity.getString(
                        R.string.alert_warning_add_camera_location,
                        activity.cameraInfo.name, activity.address
                    ));
                    builder.setCustomTitle(dialogView);
                    // The dialog is created before the buttons are wired, because both listeners
                    // receive it.
                    AlertDialog dialog = builder.create();

                    ((TextView) dialogView.findViewById(R.id.yes)).setOnClickListener(new DialogButtonListener(activity, dialog, 2));

                    ((TextView) dialogView.findViewById(R.id.cancel)).setOnClickListener(new DismissClickListener2(dialog, 3));

                    dialog.show();
                }

                break;
            case 3:
                ((CameraSettingsActivity) target).onBackPressed();
                break;
            case 4:
                CameraMenuFragment cameraMenuFragment = (CameraMenuFragment) target;

                {
                    // Deletion is refused only when dev_del is exactly "0". A missing permissions
                    // map or key lets it through to the demo check, and demo sessions never reach
                    // the dialog.
                    if (cameraMenuFragment.cameraInfo.getPermissions() != null && cameraMenuFragment.cameraInfo.getPermissions().get("dev_del") != null && Objects.equals(cameraMenuFragment.cameraInfo.getPermissions().get("dev_del"), "0")) {
                        cameraMenuFragment.showMessage(cameraMenuFragment.getStringSafe(R.string.no_permission));
                    } else if (MobileRetrofitService.getInstance().isDemo()) {
                        cameraMenuFragment.showMessage(cameraMenuFragment.getStringSafe(R.string.alert_feature_not_allowed_demo));
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(cameraMenuFragment.requireActivity(), R.style.MyAlertDialogTheme);
                        View dialogView = View.inflate(cameraMenuFragment.requireActivity(), R.layout.dialog_delete_camera, null);
                        builder.setCustomTitle(dialogView);
                        // Created before wiring so that DeleteDeviceListener and the cancel
                        // listener close the same dialog.
                        AlertDialog alertDialog = builder.create();

                        ((TextView) dialogView.findViewById(R.id.delete_confirm)).setOnClickListener(new DeleteDeviceListener(cameraMenuFragment, alertDialog));
                        ((TextView) dialogView.findViewById(R.id.delete_cancel)).setOnClickListener(new DismissClickListener2(alertDialog, 4));
                        alertDialog.show();
                    }
                }

                break;
            case 5:
                ((MotionDetectionSensitiveActivity) target).onBackPressed();
                break;
            case 6:
                ConnectionFragment connectionFragment = (ConnectionFragment) target;

                {
                    // A null or empty address is not copied, and the clipboard keeps its old
                    // contents.
                    if (connectionFragment.firmwareVersion != null && !connectionFragment.firmwareVersion.isEmpty())
                    {
                        ClipboardManager clipboardManager = ContextCompat.getSystemService(SYTATORApplication.instance, ClipboardManager.class);
                        // When no clipboard service is found, the click does nothing.
                        if (clipboardManager != null)
                        {
                            clipboardManager.setPrimaryClip(ClipData.newPlainText("camera_firmware", connectionFragment.firmwareVersion));
                        }
                    }
                }

                break;
            case 7:
                CameraInfoFragment cameraInfoFragment = (CameraInfoFragment) target;

                {
                    // Same rule as action 6, applied to the serial number text.
                    if (cameraInfoFragment.message != null && !cameraInfoFragment.message.isEmpty())
                    {
                        ClipboardManager clipboardManager = ContextCompat.getSystemService(SYTATORApplication.instance, ClipboardManager.class);
                        if (clipboardManager != null)
                        {
                            clipboardManager.setPrimaryClip(ClipData.newPlainText("camera_sn", cameraInfoFragment.message));
                        }
                    }
                }

                break;
            case 8:
                ((SoundDetectionSensitiveActivity) target).onBackPressed();
                break;
            case 9:
                {
                    CameraListFragment cameraListFragment = (CameraListFragment) target;

                    cameraListFragment.pendingFilter = "";
                    cameraListFragment.showAllCameras();
                    cameraListFragment.focusBackButton();
                }

                break;
            case 10:
                {
                    String message;
                    WelcomeFragment welcomeFragment = (WelcomeFragment) target;

                    if (!NetworkUtils.isNetworkAvailable(welcomeFragment.requireActivity())) {
                        // getString on a detached fragment throws IllegalStateException, so the
                        // application context supplies the text in that case.
                        if (welcomeFragment.isAdded())
                            message = welcomeFragment.getString(R.string.alert_error_internet_connection);
                        else
                            message = SYTATORApplication.instance.getString(R.string.alert_error_internet_connection);

                        // Without a callback, the error falls back to a toast.
                        if (welcomeFragment.callback == null) {
                            Toast.makeText(SYTATORApplication.instance, message, Toast.LENGTH_SHORT).show();
                            return;
                        } else welcomeFragment.callback.showMessage(message);
                    } else {
                        // Sign in with the built-in token and open the main screen
                        MobileRetrofitService.getInstance().setAuthToken("YOUR_DEMO_AUTH_TOKEN");
                        welcomeFragment.startActivity(new Intent(welcomeFragment.requireActivity(), MainActivity.class));
                        // commit() writes synchronously, so the flag is stored before the activity
                        // finishes.
                        welcomeFragment.storage.preferences.edit().putBoolean("previous_user_is_not_logged_out", true).commit();
                        welcomeFragment.requireActivity().finish();
                    }
                }

                break;
            case 11:
                ((LostPassActivity) target).onBackPressed();
                break;
            case 12:

                {
                    RegisterFormFragment registerFormFragment = (RegisterFormFragment) target;

                    // Spaces are stripped before matching, so "900 123 45 67" is checked as
                    // "9001234567".
                    registerFormFragment.phone = registerFormFragment.phoneField.getText().toString().replace(" ", "");
                    // The phone format is checked first; the name error shows only once the phone
                    // passes.
                    if (!RegisterFormFragment.PHONE_PATTERN.matcher(registerFormFragment.phone).matches()) {
                        registerFormFragment.errorCount++;
                        registerFormFragment.errorView.setVisibility(0);
                        registerFormFragment.errorView.setText(R.string.alert_warning_registration_phone_format);
                    } else if (registerFormFragment.lastNameField.getText().toString().isEmpty() || registerFormFragment.firstNameField.getText().toString().isEmpty()) {
                        registerFormFragment.errorCount++;
                        registerFormFragment.errorView.setVisibility(0);
                        registerFormFragment.errorView.setText("Введите Фамилию и Имя");
                    } else {
                        registerFormFragment.errorView.setVisibility(8);
                        registerFormFragment.errorCount = 0;
                    }
                    // Only the success branch zeroes errorCount, so any failed check on this click
                    // blocks navigation.
                    if (registerFormFragment.errorCount == 0) {
                        Bundle arguments = new Bundle();
                        arguments.putString("phone", registerFormFragment.phone);
                        arguments.putString("lastName", registerFormFragment.lastNameField.getText().toString());
                        arguments.putString("firstName", registerFormFragment.firstNameField.getText().toString());
                        FragmentManager supportFragmentManager = registerFormFragment.requireActivity().getSupportFragmentManager();
                        supportFragmentManager.getClass();
                        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                        transaction.replace(R.id.fragmentContainerView, RegisterConfirmFragment.class, arguments);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                }

                break;
            case 13:
                // Request app update info and hand the result to the listeners
                {
                    AboutFragment aboutFragment = (AboutFragment) target;

                    FragmentActivity activity = aboutFragment.requireActivity();
                    // The application context is preferred so the cached instance doesn't
                    // hold this activity; the activity is used only when that context is
                    // null.
                    Context context = activity.getApplicationContext();
                    if (context == null) {
                        context = activity;
                    }
                    if (AboutFragment.updateManager == null) {
                        AboutFragment.updateManager = AppUpdateManagerFactory.create(context);
                    }
                    AppUpdateManager updateManager = AboutFragment.updateManager;
                    Task<AppUpdateInfo> task = updateManager.getAppUpdateInfo();
                    AppUpdateListener appUpdateListener = new AppUpdateListener(updateManager, activity);
                    task.getClass();
                    // Both listeners run on the same executor. One gets the update manager and the
                    // activity, the other only the activity.
                    Executor executor = TaskExecutors.MAIN_THREAD;
                    task.addOnSuccessListener(executor, appUpdateListener);
                    task.addOnFailureListener(executor, new AppUpdateListener(activity));
                }

                break;
            /* material-calendarview does this work: its arrow buttons, copied here, read the view's hidden pager and buttons.
            case 14:
                MaterialCalendarView materialCalendarView = (MaterialCalendarView) target;
                // Only the views in d and c move the pager, one page forward or back from the
                // current item. Other views are ignored.
                if (view == materialCalendarView.d) {
                    materialCalendarView.e.w(materialCalendarView.e.getCurrentItem() + 1, true);
                    return;
                } else if (view == materialCalendarView.c) {
                    materialCalendarView.e.w(materialCalendarView.e.getCurrentItem() - 1, true);
                    return;
                } else {
                    return;
                }
            */
            case 15:
                ((RegisterActivity) target).onBackPressed();
                break;
            case 16:

                {
                    PasswordFragment passwordFragment = (PasswordFragment) target;

                    // An empty password is rejected before any request goes out.
                    if (passwordFragment.password.isEmpty()) {
                        passwordFragment.errorView.setVisibility(0);
                        passwordFragment.errorView.setText(R.string.alert_warning_registration_empty_pass);
                        return;
                    }
                    // The button is made unclickable before the request, so a second tap can't
                    // send it again.
                    passwordFragment.confirmButton.setClickable(false);
                    passwordFragment.progressBar.setVisibility(0);
                    Gson jsonMapper = new Gson();
                    HashMap hashMap = new HashMap();
                    hashMap.put("password", passwordFragment.password);
                    hashMap.put("check", "phone_and_pass");
                    MobileRetrofitService.getInstance().validateRegisteredData(jsonMapper.toJson(hashMap), new PasswordCallback(passwordFragment));
                }

                break;
            case 17:

                {
                    ConfirmationFragment confirmationFragment = (ConfirmationFragment) target;

                    // The code is stored as typed, including empty text.
                    confirmationFragment.params.put("confirmationCode", confirmationFragment.codeField.getText().toString());
                    confirmationFragment.progressBar.setVisibility(0);
                    confirmationFragment.button.setClickable(false);
                    confirmationFragment.params.put("check", "code");
                    MobileRetrofitService.getInstance().validateRegisteredData(new Gson().toJson(confirmationFragment.params), confirmationFragment);
                }

                break;
            /* material's MaterialCalendar and appcompat's AlertController do this work: their clicks, copied here, read hidden fields.
            case 18:

                {
                    com.google.android.material.datepicker.j_2 calendar = (com.google.android.material.datepicker.j_2) target;

                    // Toggles e between 1 and 2; any other value is left as it is.
                    if (calendar.e == 2) {
                        calendar.e(1);
                    } else if (calendar.e == 1) {
                        calendar.e(2);
                    }
                }

                break;
            case 19:
                {
                    g.f_2 alertController = (g.f_2) target;

                    Message message = null;
                    // At most one button message is sent: for whichever of h, k or n was clicked
                    // and has a message set.
                    if (view == alertController.h && alertController.j != null) {
                        message = Message.obtain(alertController.j);
                    } else if (view == alertController.k && alertController.m != null) {
                        message = Message.obtain(alertController.m);
                    } else if (view == alertController.n && alertController.p != null) {
                        message = Message.obtain(alertController.p);
                    }
                    if (message != null) {
                        message.sendToTarget();
                    }
                    // Message 1 is sent on every click, even when no button message was.
                    alertController.D.obtainMessage(1, alertController.b).sendToTarget();
                }

                return;
            */

            case 20:
                ((ActionMode) target).finish();
                break;
            /* appcompat's Toolbar does this work: its collapse button, copied here, reads the toolbar's hidden expanded-menu presenter.
            default:
                {
                    Toolbar toolbar = (Toolbar) target;
                    i1 expandedMenuPresenter = toolbar.M;
                    // Nothing is collapsed when M or its b is null.
                    l.m_2 item = expandedMenuPresenter != null ? expandedMenuPresenter.b : null;
                    if (item != null) {
                        item.collapseActionView();
                    }
                }

                break;
            */
        }
    }

}
