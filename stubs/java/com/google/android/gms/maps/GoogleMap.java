// Stand-in for Google Maps (play-services-maps): the real map needs Google Play services to render; the model
// classes LatLng, CameraPosition and MarkerOptions are the real ones.
// The map keeps the camera, markers and listeners, and MapView draws and hit-tests them.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnInfoWindowCloseListener {
        void onInfoWindowClose(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    final MapView view;
    final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnInfoWindowCloseListener infoWindowCloseListener;
    private OnMarkerClickListener markerClickListener;
    private OnCameraIdleListener cameraIdleListener;
    private OnCameraMoveStartedListener cameraMoveStartedListener;
    private Marker infoWindowMarker;
    boolean myLocationEnabled;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        moveCamera(update.change.apply(cameraPosition), OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    /**
     * Applies the update at once and reports REASON_API_ANIMATION; the library animates the camera
     * over time and reports REASON_DEVELOPER_ANIMATION for calls from the app.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update.change.apply(cameraPosition), OnCameraMoveStartedListener.REASON_API_ANIMATION);
    }

    void moveCamera(CameraPosition position, int reason) {
        if (cameraMoveStartedListener != null) cameraMoveStartedListener.onCameraMoveStarted(reason);
        cameraPosition = new CameraPosition(position.target, Math.max(2f, Math.min(21f, position.zoom)), position.tilt, position.bearing);
        invalidate();
        if (reason != OnCameraMoveStartedListener.REASON_GESTURE) view.post(this::cameraIdle);
    }

    void cameraIdle() {
        if (cameraIdleListener != null) cameraIdleListener.onCameraIdle();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Only draws a dot at the view's centre and checks no permission; the library throws
     * SecurityException without location permission and shows the device's position.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        invalidate();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        invalidate();
        return marker;
    }

    public void removeMarker(Marker marker) {
        if (infoWindowMarker == marker) showInfoWindow(null);
        markers.remove(marker);
        invalidate();
    }

    public void invalidate() {
        view.invalidate();
    }

    public Marker shownInfoWindow() {
        return infoWindowMarker;
    }

    /** Shows the adapter's window for the marker (null closes the current one). */
    public void showInfoWindow(Marker marker) {
        if (infoWindowMarker != null && infoWindowCloseListener != null) infoWindowCloseListener.onInfoWindowClose(infoWindowMarker);
        infoWindowMarker = marker;
        View window = null;
        // With no adapter, or both adapter methods giving null, no window appears; the library
        // then shows its default window with the marker's title and snippet.
        if (marker != null && infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) window = infoWindowAdapter.getInfoContents(marker);
        }
        view.showInfoWindow(marker, window);
    }

    void markerTapped(Marker marker) {
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
            showInfoWindow(marker);
            // Recentres at once as a developer move; the library animates there and reports marker
            // clicks as REASON_API_ANIMATION.
            moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        }
    }

    void infoWindowTapped() {
        if (infoWindowMarker != null && infoWindowClickListener != null) infoWindowClickListener.onInfoWindowClick(infoWindowMarker);
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnInfoWindowCloseListener(OnInfoWindowCloseListener listener) {
        infoWindowCloseListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        cameraMoveStartedListener = listener;
    }

    /** The stand-in has no tiles to fetch: the map counts as loaded once it is laid out. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        if (callback != null) view.post(callback::onMapLoaded);
    }
}
