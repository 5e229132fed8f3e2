/*
 * Turns the map's resting position into a street address for the add-location screen. When the
 * camera stops and a lookup is pending, it reverse-geocodes the map centre with the platform
 * Geocoder in the default locale. It then stores the address and coordinates on the activity and
 * re-enables the confirm button. The pending flag is cleared afterwards, so further idle events do
 * nothing until it is set again.
 */
package app.camera.settings;

import android.location.Address;
import android.location.Geocoder;
import android.util.Log;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.custom.SYTATORApplication;
import ru.sytator.mobile.sytator.ui.camera.settings.CameraAddLocationActivity;

public final class LocationUpdateCallback implements GoogleMap.OnCameraIdleListener {
    public final CameraAddLocationActivity activity;
    public final GoogleMap map;

    public LocationUpdateCallback(CameraAddLocationActivity activity, GoogleMap map) {
        this.activity = activity;
        this.map = map;
    }

    @Override
    public final void onCameraIdle() {
        CameraAddLocationActivity activity = this.activity;
        if (activity.locationPending) {
            LatLng latlng = this.map.getCameraPosition().target;
            double latitude = latlng.latitude;
            double longitude = latlng.longitude;
            Geocoder geocoder = new Geocoder(this.activity, Locale.getDefault());
            try {
                // Only the best match is requested. The coordinates are stored only together with
                // an address, so a lookup with no results keeps the last saved ones even though
                // the button is still enabled.
                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                if (addresses != null && !addresses.isEmpty()) {
                    String addressLine = addresses.get(0).getAddressLine(0);
                    this.activity.address = addressLine;
                    activity.latitude = latitude;
                    activity.longitude = longitude;
                    activity.addressText.setVisibility(View.VISIBLE);
                    this.activity.addressText.setText(addressLine);
                }
            } catch (IOException e) {
                activity.addressText.setVisibility(View.GONE);
                Log.e("CameraAddLocation", "Error getUserLocationDetails", e);
            }
            activity.locationPending = false;
            View view = activity.confirmButton;
            if (view != null) {
                view.setBackground(ContextCompat.getDrawable(SYTATORApplication.instance, R.drawable.button_accept_background));
                activity.confirmButton.setTextColor(ContextCompat.getColor(SYTATORApplication.instance, R.color.sytator_blue));
                activity.confirmButton.setEnabled(true);
            }
        }
    }
}
