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

import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.api.pojo.TariffDetail;
import ru.sytator.mobile.sytator.ui.ConfirmLicenseActivity;
import ui.auth.ApiResponseCallback;
import ui.auth.ProfileFragment;
import ru.sytator.mobile.sytator.ui.camera.settings.SettingsSchedulerActivity;
import ru.sytator.mobile.sytator.ui.camera.settings.TimeTableActivity;
import ru.sytator.mobile.sytator.ui.web.WebActivity;

import kotlin.jvm.internal.Intrinsics;

/* media3-ui's PlayerControlView and material's date picker and text field end icons do the work of the kinds kept below as copied text; they use these:
import B4.F0_2;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;

import androidx.media3.ui.PlayerControlView;

import java.util.Objects;

import w1.W_2;
*/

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
            /* media3-ui's PlayerControlView does this work: its fullscreen button, track rows, settings rows and overflow, copied here, read the view's hidden fields.
            case 0: {
                PlayerControlView player = (PlayerControlView) target;
                // The flag always flips, so each click toggles; buttons E and F both get the same
                // drawable and description pair, and a null button is skipped.
                boolean showPlaying = !player.R0;
                if (player.R0 != showPlaying) {
                    player.R0 = showPlaying;
                    if (player.E != null) {
                        if (showPlaying) {
                            player.E.setImageDrawable(player.M0);
                            player.E.setContentDescription(player.O0_3);
                        } else {
                            player.E.setImageDrawable(player.N0);
                            player.E.setContentDescription(player.P0);
                        }
                    }
                    if (player.F != null) {
                        if (showPlaying) {
                            player.F.setImageDrawable(player.M0);
                            player.F.setContentDescription(player.O0_3);
                        } else {
                            player.F.setImageDrawable(player.N0);
                            player.F.setContentDescription(player.P0);
                        }
                    }
                }
                break;
            }
            case 1: {
                PlayerControlView player = ((TrackAdapter) target).playerView;
                // Nothing changes and the popup r stays open unless Q0 is set and m(29) reports
                // true.
                if (player.Q0 != null && ((F0_2) player.Q0).m(29)) {
                    R1.j_2 trackSelectionParameters = (R1.j_2) ((E1.F_2) player.Q0).R();
                    R1.i builder = new R1.i(trackSelectionParameters);
                    builder.b(1);
                    builder.i(1, false);
                    W_2 parameters = builder.a();
                    ((E1.F_2) player.Q0).c0(parameters);
                    String str = player.getResources().getString(R.string.exo_track_selection_auto);
                    // Slot 1 of m.e gets the auto label, so the settings list shows the automatic
                    // choice after the parameters are applied.
                    player.m.e[1] = str;
                    player.r.dismiss();
                }
                break;
            }
            case 2: {
                OptionViewHolder holder = (OptionViewHolder) target;
                // Adapter position picks the action: 0 opens list n and 1 opens list p, both
                // anchored at G; any other row only dismisses r.
                int index = ((OptionViewHolder) target).b();
                View anchor = holder.controlView.G;
                if (index == 0) {
                    // G must be non-null here; otherwise this throws a NullPointerException before
                    // d is called.
                    Objects.requireNonNull(anchor);
                    holder.controlView.d(holder.controlView.n, anchor);
                } else if (index == 1) {
                    Objects.requireNonNull(anchor);
                    holder.controlView.d(holder.controlView.p, anchor);
                } else {
                    holder.controlView.r.dismiss();
                }
                break;
            }
            case 3: {
                PlayerControlView player = ((TrackAdapter) target).playerView;
                if (player.Q0 != null && ((F0_2) player.Q0).m(29)) {
                    R1.j_2 trackSelectionParameters = (R1.j_2) ((E1.F_2) player.Q0).R();
                    R1.i builder = new R1.i(trackSelectionParameters);
                    builder.b(3);
                    builder.d();
                    builder.f();
                    builder.h();
                    W_2 parameters = builder.a();
                    ((E1.F_2) player.Q0).c0(parameters);
                    player.r.dismiss();
                }
                break;
            }
            case 4: {
                FragmentState fragmentState = (FragmentState) target;
                {
                    // onInteraction runs for every click, even on a view whose id matches neither
                    // text view.
                    fragmentState.onInteraction();
                    if (v.getId() == R.id.sytator_text_view) {
                        fragmentState.primaryAnimator.start();
                    } else {
                        if (v.getId() == R.id.sytator_rec_text_view) {
                            fragmentState.secondaryAnimator.start();
                        }
                    }
                    break;
                }
            }
            */
            case 5: {
                var dialog = ((TimePickerDialogFragment) target);
                DateModel startData = ((TimePickerDialogFragment) target).selectedDate;
                if (startData != null) {
                    // The chosen timestamp goes to the parent fragment manager under
                    // "selected_time_result" with key "timestamp"; a listener registered there for
                    // that key receives it.
                    Bundle result = new Bundle();
                    result.putLong("timestamp", startData.timestamp);
                    dialog.getParentFragmentManager().setFragmentResult("selected_time_result", result);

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
                SettingsSchedulerActivity settingsSchedulerActivity = holder.presenter.activity;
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
                        String name = fragment.cameraInfo.name;
                        // A null camera name shows as an empty field, not the text "null".
                        if (name == null) {
                            name = "";
                        }
                        editText.setText(name);

                        dialogView.findViewById(R.id.cancel_button).setOnClickListener(new DismissClickListener(dialog, 1));
                        View confirmButton = dialogView.findViewById(R.id.set_player_button);
                        confirmButton.setOnClickListener(new ActionClickListener(editText, fragment, dialog, confirmButton, 2));
                        dialog.show();
                    }
                }
                break;
            }
            case 9: {
                RelativeLayout relativeLayout = (RelativeLayout) target;

                // GONE, so the layout stops taking space as well as being hidden.
                relativeLayout.setVisibility(View.GONE);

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
                ProfileFragment profileFragment = (ProfileFragment) target;
                {
                    if (MobileRetrofitService.getInstance().isDemo()) {
                        Toast.makeText(profileFragment.getContext(), R.string.demo_mode_action, Toast.LENGTH_SHORT).show();
                    } else {
                        View progressView = profileFragment.progressBar;
                        // The progress view is shown before the request starts, so it is visible
                        // while the check runs; a null view is skipped.
                        if (progressView != null) {
                            progressView.setVisibility(View.VISIBLE);
                        }
                        MobileRetrofitService.getInstance().checkBeforeDeleteAccount(new ApiResponseCallback(profileFragment, 0));
                    }
                    break;
                }
            }
            case 13:
                ((WebActivity) target).onBackPressed();
                break;
            /* material's date picker and TextInputLayout end icons (clear text, dropdown, password toggle) do this work: these kinds, copied here, read their hidden fields.
            case 14:
                ((com.google.android.material.datepicker.k_2) target).e();
                throw null;
            case 15:
                g5.c_2 controller = (g5.c_2) target;
                {
                    // With no edit text set, neither the clear nor q() runs.
                    EditText editText = controller.i;
                    if (editText != null) {
                        Editable textEditText = editText.getText();
                        if (textEditText != null) {
                            textEditText.clear();
                        }
                        controller.q();
                    }
                    break;
                }
            case 16:
                ((g5.h) target).u();
                break;
            default: {
                g5.s_2 toggle = (g5.s_2) target;
                {

                    TextView textView = toggle.f;
                    if (textView != null) {
                        // The caret position is read before the transformation swaps, then
                        // restored so it stays put; -1 means no selection and is not restored.
                        int selectionEnd = textView.getSelectionEnd();
                        TextView textView2 = toggle.f;
                        if (textView2 != null && (textView2.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                            toggle.f.setTransformationMethod(null);
                        } else {
                            toggle.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }
                        if (selectionEnd >= 0) {
                            toggle.f.setSelection(selectionEnd);
                        }
                        toggle.q();
                    }
                    break;
                }
            }
            */
        }
    }
}
