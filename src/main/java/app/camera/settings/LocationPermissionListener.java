package app.camera.settings;

import android.app.AlertDialog;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.View;
import android.widget.TextView;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

import app.callbacks.CallbackWrapper;
import app.compat.PermissionCompat;
import app.errors.RemoteFailureException;
import app.location.LocationSession;
import app.mapcore.MapDelegateProxy;
import app.mapevents.LocationChangeListenerStub;
import app.parcel.ParcelHelper;
import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.ui.camera.settings.CameraAddLocationActivity;

/**
 * Starts location tracking once location permissions are granted; otherwise offers a dialog to
 * open location settings or leave the screen.
 */
public final class LocationPermissionListener implements MultiplePermissionsListener {
    public final CameraAddLocationActivity activity;
    public final LocationSession session;

    public LocationPermissionListener(CameraAddLocationActivity activity, LocationSession session) {
        this.activity = activity;
        this.session = session;
    }

    @Override
    public final void onPermissionRationaleShouldBeShown(List list, PermissionToken permissionToken) {
    }

    @Override
    public final void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
        if (multiplePermissionsReport.areAllPermissionsGranted()) {
            // Even with every requested permission granted, fine or coarse location must check as
            // granted (0); if neither does, nothing happens.
            if (PermissionCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") == 0 || PermissionCompat.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                LocationSession locationSession = this.session;
                com.google.android.gms.internal.measurement.F_2 delegate = (MapDelegateProxy) locationSession.delegate;
                // Transaction 22 with a true flag
                try {
                    Parcel parcel = delegate.J();
                    parcel.writeInt(1);
                    delegate.M(parcel, 22);
                } catch (RemoteException e) {
                    // A RemoteException from either transaction is rethrown unchecked, ending the
                    // callback.
                    throw new RemoteFailureException(e, 17);
                }
                locationSession.getClient().connect();
                locationSession.getClient().requestUpdates();
                // Address lookups go through LocationUpdateCallback, which acts once while the
                // activity's locationPending flag is set.
                locationSession.setListener(new LocationUpdateCallback(activity, locationSession));
                CallbackWrapper callback = new CallbackWrapper(1, activity);
                // Transaction 97 registers the listener binder
                try {
                    LocationChangeListenerStub stub = new LocationChangeListenerStub(locationSession, callback);
                    Parcel parcel = delegate.J();
                    ParcelHelper.writeBinder(parcel, stub);
                    delegate.M(parcel, 97);
                } catch (RemoteException e) {
                    throw new RemoteFailureException(e, 17);
                }
                return;
            }
            return;
        }
        // Any denied permission leads here: the yes button opens location settings, the no button
        // closes the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogCustom);
        View inflate = View.inflate(activity, R.layout.dialog_choice, null);
        builder.setCustomTitle(inflate);
        AlertDialog create = builder.create();
        TextView yesButton = (TextView) inflate.findViewById(R.id.yes_button);
        yesButton.setOnClickListener(new DialogButtonListener(activity, create, 0));
        TextView noButton = (TextView) inflate.findViewById(R.id.no_button);
        noButton.setOnClickListener(new DialogButtonListener(activity, create, 1));
        create.show();
    }
}
