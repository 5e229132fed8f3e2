/*
 * Lets the user set a location for the camera passed in the "camera_info" extra, using a Google
 * map, an address line, a location switch and a confirm button. onCreate binds the views, checks
 * Google Play services and disables the confirm button. It hands switch and button events to
 * CheckedChangeListener and ActionClickListener, then requests the map asynchronously. Only when
 * the map is ready does onMapReady ask for fine and coarse location permission through Dexter, so
 * the permission listener always receives an existing map.
 */
package ru.sytator.mobile.sytator.ui.camera.settings;

import app.player.ActionClickListener;

import app.camera.settings.CheckedChangeListener;
import app.camera.settings.LocationPermissionListener;

import android.Manifest;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.karumi.dexter.Dexter;

import java.util.Objects;

import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.pojo.CameraInfo;
import ru.sytator.mobile.sytator.custom.SYTATORApplication;

public class CameraAddLocationActivity extends AppCompatActivity implements OnMapReadyCallback {
    public double latitude;
    public double longitude;
    public String address;
    public CameraInfo cameraInfo;
    public TextView addressText;
    public boolean locationSet = false;
    public boolean locationPending = true;
    public Button confirmButton;


    // Карта готова: запрашиваем разрешения на доступ к местоположению
    @Override
    public final void onMapReady(GoogleMap googleMap) {
        // Both permissions are checked in one request with the application context;
        // LocationPermissionListener gets this activity and the ready map, so the outcome is
        // handled against this screen.
        Dexter
                .withContext(SYTATORApplication.instance)
                .withPermissions(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                )
                .withListener(new LocationPermissionListener(
                        this,
                        googleMap
                )).check();
    }

    /**
     * The null check lets this run before confirmButton is bound. Besides greying the background
     * and text, setEnabled(false) stops clicks from reaching the ActionClickListener set in
     * onCreate.
     */
    public final void disableConfirmButton() {
        if (confirmButton != null) {
            confirmButton.setBackground(ContextCompat.getDrawable(
                    SYTATORApplication.instance,
                    R.drawable.button_disabled_bg
            ));
            confirmButton.setTextColor(ContextCompat.getColor(SYTATORApplication.instance, R.color.disabled_text));
            confirmButton.setEnabled(false);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.location_layout);

        // getParcelableExtra returns null when the extra is missing, so cameraInfo may be null.
        cameraInfo = getIntent().getParcelableExtra("camera_info");

        // Проверяем, что Google Play Services доступны на устройстве
        int errorCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        // A failed check does not stop onCreate: the views and the map request below are set up
        // either way, and an error the user cannot resolve shows no dialog.
        if (errorCode != ConnectionResult.SUCCESS) {
            // Если Google Play Services не доступны или устарели, отображаем диалоговое окно для обновления
            if (GoogleApiAvailability.getInstance().isUserResolvableError(errorCode)) {
                Dialog googlePlayDialog = GoogleApiAvailability.getInstance().getErrorDialog(this, errorCode, 2404, null);
                // requireNonNull throws NullPointerException if getErrorDialog gives no dialog.
                Objects.requireNonNull(googlePlayDialog).show();
            }
        }


        addressText = findViewById(R.id.location_address_text);
        confirmButton = findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(new ActionClickListener(2, this));

        // Called right after the click listener is attached, so the screen opens with confirmation
        // unavailable.
        disableConfirmButton();

        SwitchCompat locationEnabled = findViewById(R.id.location_switch);
        locationEnabled.setOnCheckedChangeListener(new CheckedChangeListener(0, this));

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady is called back later; findFragmentById must find the map fragment in
        // location_layout, because the cast result is dereferenced at once.
        mapFragment.getMapAsync(this);
    }
}
