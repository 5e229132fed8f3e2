/*
 * Serves both stages of the firmware check built by CameraBaseFragment.loadFirmwareVersions. As
 * the Function in the Rx chain, apply scans the firmware list for the fragment's radioType and
 * raises the fragment's latestVersionTime. It emits the name of the newest entry beyond that time,
 * or an empty string. As the Consumer on the main thread, accept turns a non-empty name into a
 * dialog: one button starts a flash through DialogClickListener mode 0 and the other closes the
 * dialog.
 */
package app.camera.settings;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import ru.sytator.mobile.sytator.api.pojo.AvailableFirmwaresResponse;

public final class FirmwareCheckHandler implements Function, Consumer {

    public final CameraBaseFragment fragment;

    public FirmwareCheckHandler(CameraBaseFragment cameraBaseFragment) {
        this.fragment = cameraBaseFragment;
    }

    @Override
    public void accept(Object value) {
        String versionName = (String) value;
        Fragment fragment = this.fragment;
        fragment.getClass();
        // An empty name means no entry was newer than latestVersionTime, so no dialog appears.
        if (!versionName.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity(), 2132017458);
            View titleView = View.inflate(fragment.getActivity(), 2131558451, null);
            builder.setCustomTitle(titleView);
            AlertDialog dialog = builder.create();
            ((TextView) titleView.findViewById(2131363174)).setOnClickListener(new DialogClickListener(fragment, versionName, dialog, 0));
            ((TextView) titleView.findViewById(2131362176)).setOnClickListener(new DismissClickListener2(dialog, 0));
            dialog.show();
        }
    }

    @Override
    public Object apply(Object response) {
        CameraBaseFragment cameraBaseFragment = this.fragment;
        cameraBaseFragment.getClass();
        String newestName = "";
        // Dates come as yyMMdd; keep the name of the newest firmware
        for (AvailableFirmwaresResponse.Message message : Objects.requireNonNull(((AvailableFirmwaresResponse) response).message.get(cameraBaseFragment.radioType))) {
            String name = message.name;
            String date = message.date;
            // The two-digit year gets a "20" prefix; a date shorter than six characters, or one
            // with non-digits, throws and ends the stream in its error handler.
            int year = Integer.parseInt("20" + date.substring(0, 2));
            int month = Integer.parseInt(date.substring(2, 4));
            int day = Integer.parseInt(date.substring(4, 6));
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            // Calendar months count from zero, so the text month 01 becomes 0.
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            // Time-of-day fields are zeroed so entries compare by date alone, in the device's time
            // zone.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            long timeInMillis = calendar.getTimeInMillis();
            // The comparison is strictly greater, so among entries with the same date the first
            // one in the list is kept.
            if (timeInMillis > cameraBaseFragment.latestVersionTime) {
                cameraBaseFragment.latestVersionTime = timeInMillis;
                newestName = name;
            }
        }
        // Wrapped in an Observable because the chain uses this as a flatMap function.
        return Observable.just(newestName);
    }
}
