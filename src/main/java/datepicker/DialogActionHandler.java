/*
 * Runs the confirm action of a dialog or screen button, chosen by kind, with target and extra cast
 * to the types that kind expects, so a wrong pairing throws ClassCastException at click time. Most
 * dialog kinds dismiss the Dialog held in extra. The form kinds 8, 10 and 12 read an EditText,
 * then either show an error in the fragment's errorView or start a request with the progress bar
 * shown. Kinds not handled do nothing.
 */
package datepicker;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.camera.handlers.CameraCallbacks;
import app.camera.settings.CameraGroupFragment;
import app.camera.settings.CameraWifiFragment;
import app.camera.settings.GroupMoveCallback;
import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.ui.camera.CameraActivity;
import ru.sytator.mobile.sytator.ui.camera.CustomPlayerView;
import ru.sytator.mobile.sytator.ui.main.MainActivity;
import ui.auth.CodeRestCallback;
import ui.auth.LoginFragment;
import ui.auth.LoginRestCallback;
import ui.auth.PhoneFragment;
import ui.auth.PhoneEditFragment;
import ui.auth.PhoneRestCallback;

/**
 * Confirm button of a dialog; kind picks the action and the types of target and extra.
 * 2: the camera screen's cameras button opens the 2x2 view, the current camera in tile 0, with the
 * camera picker; 16: a row of its event list plays that event;
 * 3: the Wi-Fi page's "permission denied" dialog opens the app's settings;
 * 4: the group page takes the camera out of its group;
 * 8, 10, 12: profile forms (password reset by phone, sign-in credentials, phone change) send their request;
 * 9, 11, 13: OK of their "sent" dialogs; 14: the update-failed dialog offers the store page.
 * 5, 6: the motion-area and schedule-entry screens close without saving.
 */
public final class DialogActionHandler implements View.OnClickListener {
    public final Object target;
    public final int kind;
    public final Object extra;

    public DialogActionHandler(Object target, int kind, Object extra) {
        this.target = target;
        this.kind = kind;
        this.extra = extra;
    }

    /**
     * Same fields with kind first; both constructors give the same handler.
     */
    public DialogActionHandler(int kind, Object target, Object extra) {
        this(target, kind, extra);
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 5:
            case 6:
                // leave the motion-area or schedule-entry screen without saving
                ((Dialog) extra).dismiss();
                ((android.app.Activity) target).finish();
                break;
            // The single player is paused and its container swapped for the full-screen grid
            // container, with every grid surface made visible.
            case 2: {
                CameraActivity activity = (CameraActivity) target;
                activity.videoPlayer.pause();
                activity.playerContainer.setVisibility(View.GONE);
                activity.playerContainerFullscreen.setVisibility(View.VISIBLE);
                for (CustomPlayerView player : activity.cameraPlayers) {
                    player.surface.setVisibility(View.VISIBLE);
                }
                // The current camera is stored in slot 0 before tile 0 is selected and live
                // playback starts.
                activity.cameraInfoByIndex.put(0, activity.cameraInfo);
                CameraActivity.selectPlayer(activity, 0);
                activity.playLive();
                CameraActivity.showCameraGrid(activity);
                break;
            }
            case 16: {
                // Here the activity comes from extra, while target is the tapped row's holder.
                CameraActivity activity = ((CameraCallbacks) extra).activity;
                int position = ((RecyclerView.ViewHolder) target).getAdapterPosition();
                // A row with NO_POSITION, or a screen without a time ruler, ignores the tap.
                if (position != RecyclerView.NO_POSITION && activity.timeRuler != null) {
                    activity.timeRuler.setPlayForTimestamp(false);
                    activity.timeRuler.setSkips(false);
                    // Row positions are mirrored against the item count: with 10 items row 0 maps
                    // to index 9 and row 9 to index 0.
                    CameraActivity.onTimelinePosition(activity, activity.alertsAdapter.getItemCount() - 1 - position);
                    activity.resetPlaybackSpeed();
                }
                break;
            }
            case 3: {
                CameraWifiFragment fragment = (CameraWifiFragment) target;
                // Opens the system app-details settings page of this package.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", fragment.requireContext().getPackageName(), null));
                fragment.startActivity(intent);
                ((Dialog) extra).dismiss();
                break;
            }
            case 4: {
                CameraGroupFragment fragment = (CameraGroupFragment) target;
                // Group id 0 is sent for this camera; GroupMoveCallback gets the reply.
                MobileRetrofitService.getInstance().editGroups(fragment.cameraInfo.getDevcode(), 0, new GroupMoveCallback(fragment, 0));
                ((Dialog) extra).dismiss();
                break;
            }
            case 8: {
                // password reset by phone
                PhoneFragment fragment = (PhoneFragment) target;
                // Spaces are stripped before the pattern check, so a number typed with spaces is
                // checked and sent without them.
                String phone = ((EditText) extra).getText().toString().replace(" ", "");
                if (!PhoneFragment.PHONE_PATTERN.matcher(phone).matches()) {
                    fragment.errorView.setVisibility(View.VISIBLE);
                    fragment.errorView.setText(R.string.alert_warning_registration_phone_format);
                } else {
                    // Only a matching number hides the error and starts the request, with the
                    // progress bar shown while it is out.
                    fragment.errorView.setVisibility(View.GONE);
                    fragment.progressBar.setVisibility(View.VISIBLE);
                    MobileRetrofitService.getInstance().resetPassword(phone, new CodeRestCallback(fragment));
                }
                break;
            }
            case 9:
            case 11:
            case 13: {
                // OK of a "request sent" dialog: back to where the page was opened from
                ((Dialog) extra).dismiss();
                Fragment fragment = (Fragment) target;
                // A detached fragment has no activity and requireActivity would throw, so then
                // only the dialog closes.
                if (fragment.isAdded()) {
                    // Inside MainActivity the page is a back-stack entry and is popped; in any
                    // other host the whole activity finishes.
                    if (fragment.requireActivity() instanceof MainActivity) {
                        fragment.getParentFragmentManager().popBackStack();
                    } else {
                        fragment.requireActivity().finish();
                    }
                }
                break;
            }
            case 10: {
                // sign-in credentials: the login in extra, the password typed twice
                LoginFragment fragment = (LoginFragment) target;
                String login = ((EditText) extra).getText().toString();
                // The password comes from the field named loginField and its repeat from
                // passwordField; the login is the EditText in extra.
                String password = fragment.loginField.getText().toString();
                // errorView is shown first and hidden only when all three checks pass; the first
                // failing check, in the order login format, empty password, mismatch, sets the
                // text.
                fragment.errorView.setVisibility(View.VISIBLE);
                if (!LoginFragment.USERNAME_PATTERN.matcher(login).matches()) {
                    fragment.errorView.setText(R.string.error_login_format);
                } else if (password.isEmpty()) {
                    fragment.errorView.setText(R.string.alert_warning_registration_empty_pass);
                } else if (!password.equals(fragment.passwordField.getText().toString())) {
                    fragment.errorView.setText(R.string.error_password_mismatch);
                } else {
                    fragment.errorView.setVisibility(View.GONE);
                    fragment.progressBar.setVisibility(View.VISIBLE);
                    MobileRetrofitService.getInstance().editCredentials(login, password, new LoginRestCallback(fragment));
                }
                break;
            }
            case 12: {
                PhoneEditFragment fragment = (PhoneEditFragment) target;
                // Same flow as kind 8, but the valid number goes to editPhone.
                String phone = ((EditText) extra).getText().toString().replace(" ", "");
                if (!PhoneEditFragment.PHONE_PATTERN.matcher(phone).matches()) {
                    fragment.errorView.setVisibility(View.VISIBLE);
                    fragment.errorView.setText(R.string.alert_warning_registration_phone_format);
                } else {
                    fragment.errorView.setVisibility(View.GONE);
                    fragment.progressBar.setVisibility(View.VISIBLE);
                    MobileRetrofitService.getInstance().editPhone(phone, new PhoneRestCallback(fragment));
                }
                break;
            }
            case 14: {
                // update check failed: offer the store page of the app
                ((Dialog) extra).dismiss();
                FragmentActivity host = (FragmentActivity) target;
                // The market: scheme asks a store app for this package's page; resolveActivity
                // returns null when no installed app handles it, and then the click only closes
                // the dialog.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + host.getPackageName()));
                if (intent.resolveActivity(host.getPackageManager()) != null) {
                    host.startActivity(intent);
                }
                break;
            }
            default:
                break;
        }
    }
}
