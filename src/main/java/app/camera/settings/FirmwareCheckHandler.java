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

/**
 * Serves both ends of the firmware chain: apply picks a version name, and accept offers that name
 * in a dialog.
 */
public final class FirmwareCheckHandler implements Function, Consumer {

    public final CameraBaseFragment fragment;

    public FirmwareCheckHandler(CameraBaseFragment cameraBaseFragment) {
        this.fragment = cameraBaseFragment;
    }

    @Override
    public void accept(Object obj) {
        String str = (String) obj;
        Fragment fragment = this.fragment;
        fragment.getClass();
        // An empty name means nothing newer was found, so no dialog is shown.
        if (!str.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity(), 2132017458);
            View inflate = View.inflate(fragment.getActivity(), 2131558451, null);
            builder.setCustomTitle(inflate);
            builder.setCustomTitle(inflate);
            AlertDialog create = builder.create();
            ((TextView) inflate.findViewById(2131363174)).setOnClickListener(new DialogClickListener(fragment, str, create, 0));
            ((TextView) inflate.findViewById(2131362176)).setOnClickListener(new DismissClickListener2(create, 0));
            create.show();
        }
    }

    @Override
    public Object apply(Object obj) {
        CameraBaseFragment cameraBaseFragment = this.fragment;
        cameraBaseFragment.getClass();
        // Stays empty if the list is empty or no entry beats latestVersionTime. A missing list for
        // radioType throws NullPointerException.
        String str = "";
        // Dates come as yyMMdd; keep the name of the newest firmware
        for (AvailableFirmwaresResponse.Message message : Objects.requireNonNull(((AvailableFirmwaresResponse) obj).message.get(cameraBaseFragment.radioType))) {
            String str2 = message.name;
            String str3 = message.date;
            // For example, "230415" gives year 2023, month 3 (Calendar months start at 0, so
            // April) and day 15. Dates shorter than six characters or containing non-digits throw.
            int parseInt = Integer.parseInt("20" + str3.substring(0, 2));
            int parseInt2 = Integer.parseInt(str3.substring(2, 4));
            int parseInt3 = Integer.parseInt(str3.substring(4, 6));
            Calendar calendar = Calendar.getInstance();
            calendar.set(1, parseInt);
            calendar.set(2, parseInt2 - 1);
            calendar.set(5, parseInt3);
            calendar.set(11, 0);
            calendar.set(12, 0);
            calendar.set(13, 0);
            calendar.set(14, 0);
            long timeInMillis = calendar.getTimeInMillis();
            // latestVersionTime lives on the fragment and is not reset here. A later run only
            // returns a name strictly newer than any seen before, otherwise "".
            if (timeInMillis > cameraBaseFragment.latestVersionTime) {
                cameraBaseFragment.latestVersionTime = timeInMillis;
                str = str2;
            }
        }
        return Observable.just(str);
    }
}
