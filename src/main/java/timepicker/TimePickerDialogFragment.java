/*
 * Dialog that lets the user pick a time for a camera, in that camera's zone. onCreate reads the
 * camera info and start time from the arguments and looks up the zone. onCreateView builds a
 * TimePickerView around a TimeSelector, swaps the process-wide DateTimeUtils.timeZone to the
 * camera zone, and wires the apply button and the change listener. onDestroyView puts the old zone
 * back. selectedDate is written from outside through the change-listener path, and onStart
 * installs a touch listener that dismisses the dialog on presses outside the window.
 */
package timepicker;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.util.TimeZone;

import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.pojo.CameraInfo;

import app.player.PlayerClickHandler;
import datetime.DateTimeUtils;
import kotlin.jvm.internal.Intrinsics;
import listeners.DispatchingListener;
import utils.NetworkUtils;

public final class TimePickerDialogFragment extends DialogFragment {
    public CameraInfo cameraInfo;

    public DateModel selectedDate;
    public TimePickerView selectedTimePicker;
    public TimeZone timeZone;
    // the shared zone before the picker opened, given back when its view goes
    public TimeZone previousTimeZone;
    /**
     * Holds the current time only until onCreate replaces it with the argument.
     */
    public long startTime = DateTimeUtils.currentTime();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = requireArguments();
        Intrinsics.checkNotNullExpressionValue(arguments, "requireArguments(...)");
        // The camera info argument is required; without it checkNotNull throws and onCreate does
        // not finish.
        Parcelable parcelableExtra = arguments.getParcelable("arg_camera_info");
        Intrinsics.checkNotNull(parcelableExtra);
        this.cameraInfo = (CameraInfo) parcelableExtra;
        // A missing start time reads as 0, the default of Bundle.getLong.
        this.startTime = arguments.getLong("arg_start_time");
        CameraInfo cameraInfo = this.cameraInfo;
        if (cameraInfo == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cameraInfo");
            throw null;
        }
        // onCreateView depends on this zone, so onCreate must run first.
        this.timeZone = NetworkUtils.getTimeZone(cameraInfo.devcode);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        FragmentActivity requireActivity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity(...)");
        long startTime = this.startTime;
        TimeZone timeZone = this.timeZone;
        if (timeZone == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tZ");
            throw null;
        }
        TimePickerView timePickerView = new TimePickerView(requireActivity, null, 0);
        timePickerView.timeSelector = new TimeSelector(requireActivity, startTime, timeZone);
        TimeSelector timeSelector = timePickerView.timeSelector;
        if (timeSelector != null) {
            timeSelector.setSelectorEffectEnabled(true);
        }
        TimeSelector timeSelector2 = timePickerView.timeSelector;
        if (timeSelector2 != null) {
            // The view's listener field is still unset here, so this passes null. The
            // setTimeChangeListener call on the view further down installs the real listener.
            timeSelector2.setTimeChangeListener(timePickerView.timeChangeListener);
        }
        timePickerView.addView(timePickerView.timeSelector);
        this.selectedTimePicker = timePickerView;
        // Captured before the shared zone is replaced, so onDestroyView can restore exactly what
        // was there.
        previousTimeZone = DateTimeUtils.timeZone;
        TimeZone timeZone3 = this.timeZone;
        if (timeZone3 != null) {
            // Sets the shared zone that every DateModel reads when converting. Until the picker's
            // view is destroyed, dates built anywhere in the process use the camera's zone.
            DateTimeUtils.timeZone = timeZone3;
            View rootView = LayoutInflater.from(getContext()).inflate(R.layout.picker_time_dialog, container);
            Dialog dialog = getDialog();
            Intrinsics.checkNotNull(dialog);
            Window window = dialog.getWindow();
            Intrinsics.checkNotNull(window);
            // Colour 0 is fully transparent, so only the layout's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
            ViewGroup viewGroup = (LinearLayout) rootView.findViewById(R.id.containerPicker);
            // Clears whatever the layout put in the container, so the picker becomes its only
            // child.
            viewGroup.removeAllViews();
            TimePickerView timePickerView2 = this.selectedTimePicker;
            if (timePickerView2 != null) {
                viewGroup.addView(timePickerView2);
                ((TextView) rootView.findViewById(R.id.tv_apply)).setOnClickListener(new PlayerClickHandler(5, this));
                TimePickerView timePickerView3 = this.selectedTimePicker;
                if (timePickerView3 != null) {
                    // This listener's target is this fragment, which is the shape
                    // DelegatingFunction's first case casts to when it stores selectedDate.
                    timePickerView3.setTimeChangeListener(new DispatchingListener(13, this));
                    return rootView;
                }
                Intrinsics.throwUninitializedPropertyAccessException("selectedTimePicker");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("selectedTimePicker");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tZ");
        throw null;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Restores the zone saved in onCreateView; dates built after this read their fields in
        // that zone again.
        DateTimeUtils.timeZone = previousTimeZone;
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    // The decor view receives touches anywhere on the window, so the listener can
                    // compare each press with the window's bounds.
                    decorView.setOnTouchListener(new TouchDismissListener(0, this));
                }
            }
        }
    }
}
