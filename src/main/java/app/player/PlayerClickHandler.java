package app.player;

import app.camera.settings.CameraSettingsFragment;
import app.camera.settings.CameraViewHolder;
import app.camera.settings.ClickHandler;
import app.camera.settings.DayAdapter;
import app.camera.settings.DismissClickListener;
import app.camera.settings.TariffsFragment;
import prefs.PreferenceStore;
import timepicker.DateModel;
import timepicker.TimePickerDialogFragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media3.common.C;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.ui.PlayerControlView;

import java.util.Objects;

import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.api.pojo.TariffDetail;
import ru.sytator.mobile.sytator.ui.ConfirmLicenseActivity;
import ui.auth.ApiResponseCallback;
import ui.auth.ProfileFragment;
import ru.sytator.mobile.sytator.ui.camera.settings.SettingsMotionAreaActivity;
import ru.sytator.mobile.sytator.ui.camera.settings.SettingsSchedulerActivity;
import ru.sytator.mobile.sytator.ui.camera.settings.TimeTableActivity;
import ru.sytator.mobile.sytator.ui.web.WebActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Each instance handles clicks for one target, chosen by kind; the cast in each case assumes the
 * constructor paired that kind with that target type, or a ClassCastException follows. Any other
 * kind does nothing.
 */
public final class PlayerClickHandler implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public PlayerClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 1: {
                PlayerControlView player = ((TrackAdapter) target).playerView;
                Player controlled = player.getPlayer();
                // Nothing changes unless the player allows setting track selection parameters.
                if (controlled != null && controlled.isCommandAvailable(29)) {
                    TrackSelectionParameters.Builder builder = controlled.getTrackSelectionParameters().buildUpon();
                    builder.clearOverridesOfType(C.TRACK_TYPE_AUDIO);
                    builder.setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, false);
                    TrackSelectionParameters parameters = builder.build();
                    controlled.setTrackSelectionParameters(parameters);
                }
                break;
            }
            case 3: {
                PlayerControlView player = ((TrackAdapter) target).playerView;
                Player controlled = player.getPlayer();
                if (controlled != null && controlled.isCommandAvailable(29)) {
                    TrackSelectionParameters.Builder builder = controlled.getTrackSelectionParameters().buildUpon();
                    builder.clearOverridesOfType(C.TRACK_TYPE_TEXT);
                    builder.setIgnoredTextSelectionFlags(~C.SELECTION_FLAG_FORCED);
                    TrackSelectionParameters parameters = builder.build();
                    controlled.setTrackSelectionParameters(parameters);
                }
                break;
            }
            case 5: {
                var dialog = ((TimePickerDialogFragment) target);
                DateModel startData = ((TimePickerDialogFragment) target).selectedDate;
                if (startData != null) {
                    // The chosen timestamp goes to the parent fragment manager under
                    // "selected_time_result" with key "timestamp"; a listener registered there for
                    // that key receives it.
                    Bundle timeInMillis = new Bundle();
                    timeInMillis.putLong("timestamp", startData.timestamp);
                    dialog.getParentFragmentManager().setFragmentResult("selected_time_result", timeInMillis);

                    dialog.dismiss();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("startData");
                    throw null;
                }
                dialog.dismiss();

                break;
            }
            case 6: {
                int defaultValue = ConfirmLicenseActivity.DEFAULT_VALUE;
                ConfirmLicenseActivity confirmLicenseActivity = (ConfirmLicenseActivity) target;
                // save license state info
                PreferenceStore.getInstance().preferences.edit().putString("license", "1.0.0").commit();
                Intent intent = new Intent();
                // -1 is Activity.RESULT_OK, sent with an empty intent.
                confirmLicenseActivity.setResult(-1, intent);
                confirmLicenseActivity.finish();
                break;
            }
            case 7: {
                CameraViewHolder holder = (CameraViewHolder) target;
                SettingsSchedulerActivity settingsSchedulerActivity = holder.adapter.activity;
                int position = holder.getAdapterPosition();
                DayAdapter daysAdapter = settingsSchedulerActivity.dayAdapter;
                // The selection is stored before d() so rebinding rows already sees the new
                // position; the schedule view gets the position shifted by one, so row 0 passes 1.
                daysAdapter.selectedPosition = position;
                daysAdapter.notifyDataSetChanged();
                settingsSchedulerActivity.scheduleAdapter.applyFilter(position + 1);
                break;
            }
            case 8: {
                // Demo accounts only get a message and no rename dialog.
                if (MobileRetrofitService.getInstance().isDemo()) {
                    var fragment = ((CameraSettingsFragment) target);
                    fragment.showMessage(fragment.resolveString(R.string.demo_mode_action));
                } else {
                    var fragment = ((CameraSettingsFragment) target);
                    // Rename is refused only when "dev_edit" is present and equals "0"; missing
                    // permissions or a missing key let the dialog open.
                    if (fragment.cameraInfo.getPermissions() != null &&
                            fragment.cameraInfo.getPermissions().get("dev_edit") != null &&
                            Intrinsics.areEqual(fragment.cameraInfo.getPermissions().get("dev_edit"), "0")) {
                        fragment.showMessage(fragment.resolveString(R.string.camera_rename_permission_error));
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireActivity(), R.style.CameraSettings_DialogTheme);
                        View dialogView = fragment.getLayoutInflater().inflate(R.layout.enter_name_dialog, (ViewGroup) fragment.requireView().findViewById(R.id.rename_camera));
                        Intrinsics.checkNotNullExpressionValue(dialogView, "inflate(...)");
                        builder.setView(dialogView);
                        AlertDialog dialog = builder.create();
                        EditText editText = dialogView.findViewById(R.id.new_camera_name);
                        String str = fragment.cameraInfo.name;
                        // A null camera name shows as an empty field, not the text "null".
                        if (str == null) {
                            str = "";
                        }
                        editText.setText(str);

                        dialogView.findViewById(R.id.cancel_button).setOnClickListener(new DismissClickListener(dialog, 1));
                        View confirmButton = dialogView.findViewById(R.id.set_player_button);
                        confirmButton.setOnClickListener(new ActionClickListener(editText, fragment, dialog, confirmButton, 2));
                        dialog.show();
                    }
                }
                break;
            }
            case 9: {
                int zero = SettingsMotionAreaActivity.ZERO;
                RelativeLayout relativeLayout = (RelativeLayout) target;

                // 8 is View.GONE, so the layout stops taking space as well as being hidden.
                relativeLayout.setVisibility(8);

                break;
            }
            case 10: {
                if (MobileRetrofitService.getInstance().isDemo()) {
                    var fragment = ((TariffsFragment) target);
                    fragment.showMessage(fragment.getStringSafe(R.string.demo_mode_action));
                } else {
                    var fragment = ((TariffsFragment) target);
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireActivity(), R.style.CameraSettings_DialogTheme);
                    View dialogView = View.inflate(fragment.requireActivity(), R.layout.cloud_purchace_dialog_title, null);
                    View messageView = dialogView.findViewById(R.id.cloud_purchase_message_text_view);
                    Intrinsics.checkNotNullExpressionValue(messageView, "findViewById(...)");
                    TextView textView = (TextView) messageView;

                    TariffDetail tariff = fragment.currentTariff;
                    // A null tariff or a null tariff name both give an empty name in the message.
                    String tariffName = (tariff == null || (tariffName = tariff.getTariffName()) == null) ? "" : tariffName;

                    TariffDetail tariffForLimit = fragment.currentTariff;
                    // parseInt throws NumberFormatException if the limit or cost text is not a
                    // whole number. With a limit of "7" and pendingCount 2 the dialog shows 9;
                    // cost adds tariffCost in the same way.
                    String dvrLimit = tariffForLimit == null ? "" : String.valueOf(Integer.parseInt(tariffForLimit.getTariffDvrLimit()) + fragment.pendingCount);

                    TariffDetail tariffForCost = fragment.currentTariff;
                    String tariffCost = tariffForCost == null ? "" : String.valueOf(Integer.parseInt(tariffForCost.getTariffCost()) + fragment.tariffCost);

                    TariffDetail tariffForId = fragment.currentTariff;
                    // Tariff id "2" uses the personal message, which takes only the camera name
                    // and tariff name; other ids also show limit and cost. Flag 0 is the legacy
                    // HTML mode.
                    textView.setText(Html.fromHtml(Intrinsics.areEqual(tariffForId == null ? null : tariffForId.getTariffId(), "2")
                            ? fragment.getString(R.string.cloud_recording_purchase_confirmation_message_personal, fragment.camera == null ? null : fragment.camera.name, tariffName)
                            : fragment.getString(R.string.cloud_recording_purchase_confirmation_message, fragment.camera == null ? null : fragment.camera.name, tariffName, dvrLimit, tariffCost)
                    , 0));

                    builder.setCustomTitle(dialogView);
                    AlertDialog dialog = builder.create();

                    View confirmButton = dialogView.findViewById(R.id.cloud_purchase_confirm_button);
                    Intrinsics.checkNotNullExpressionValue(confirmButton, "findViewById(...)");
                    ((TextView) confirmButton).setOnClickListener(new ClickHandler(fragment, 1, dialog));

                    View cancelButton = dialogView.findViewById(R.id.cancel_button);
                    Intrinsics.checkNotNullExpressionValue(cancelButton, "findViewById(...)");
                    ((TextView) cancelButton).setOnClickListener(new DismissClickListener(dialog, 2));

                    dialog.show();
                }
                break;
            }
            case 11: {
                TimeTableActivity timeTableActivity = ((TimeTableActivity) target);

                // The flag and the panel visibility change together, so the panel stays visible
                // exactly while panelVisible is true.
                boolean panelVisible = timeTableActivity.daysContainer.getVisibility() != View.VISIBLE;
                timeTableActivity.daysContainer.setVisibility(panelVisible ? View.VISIBLE : View.GONE);

                break;
            }
            case 12: {
                ProfileFragment deleteAccountFragment = (ProfileFragment) target;
                {
                    if (MobileRetrofitService.getInstance().isDemo()) {
                        Toast.makeText(deleteAccountFragment.getContext(), R.string.demo_mode_action, Toast.LENGTH_SHORT).show();
                    } else {
                        View progressView = deleteAccountFragment.progressBar;
                        // The progress view is shown before the request starts, so it is visible
                        // while the check runs; a null view is skipped.
                        if (progressView != null) {
                            progressView.setVisibility(View.VISIBLE);
                        }
                        MobileRetrofitService.getInstance().checkBeforeDeleteAccount(new ApiResponseCallback(deleteAccountFragment, 0));
                    }
                    break;
                }
            }
            case 13:
                int flags = WebActivity.DEFAULT_FLAGS;
                ((WebActivity) target).onBackPressed();
                break;
            default:
                break;
        }
    }
}
